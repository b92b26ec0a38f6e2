/*
 * Holds which object kinds (tables, views, functions, procedures, triggers and events) the user
 * wants compared, as six boolean bean properties that fire property-change events so bound
 * controls can follow them. The constructor fills each flag from a shared dialog-settings section.
 * The flags are written back only when save is called, so the setters change memory and not the
 * stored settings. Each flag is keyed by its difference class, and load and save must use the same
 * class for a given flag.
 */
package com.raldaro.toad.compare.maria.ui.wizard;

import com.raldaro.toad.compare.maria.ui.difference.model.MariaEventDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaFunctionDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaProcedureDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaTableDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaTriggerDifference;
import com.raldaro.toad.compare.maria.ui.difference.model.MariaViewDifference;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.util.BeanObject;

import org.eclipse.jface.dialogs.IDialogSettings;

public class MariaObjectDifferenceSelectionStructure extends BeanObject implements IObjectDifferenceSelectionStructure {

    /**
     * Static, so every instance reads and writes the same section, and a flag saved by one
     * instance is what the next new instance loads.
     */
    private static final IDialogSettings settings = CompareUiPlugin.getSettings("com.raldaro.toad.compare.ui.ObjectDifference");

    private boolean tableDifference;

    private boolean viewDifference;

    private boolean functionDifference;

    private boolean procedureDifference;

    private boolean triggerDifference;

    private boolean eventDifference;

    /**
     * Flags are filled during construction, so a widget bound to a new instance starts with the
     * stored choices.
     */
    public MariaObjectDifferenceSelectionStructure() {
        load();
    }

    private void load() {
        functionDifference = isEnabled(MariaFunctionDifference.class);
        procedureDifference = isEnabled(MariaProcedureDifference.class);
        tableDifference = isEnabled(MariaTableDifference.class);
        viewDifference = isEnabled(MariaViewDifference.class);
        triggerDifference = isEnabled(MariaTriggerDifference.class);
        eventDifference = isEnabled(MariaEventDifference.class);
    }

    /**
     * This is the only place this class writes settings, so changes made through the setters or
     * setAllSettings are lost unless it runs.
     */
    public void save() {
        store(MariaFunctionDifference.class, functionDifference);
        store(MariaProcedureDifference.class, procedureDifference);
        store(MariaTableDifference.class, tableDifference);
        store(MariaViewDifference.class, viewDifference);
        store(MariaTriggerDifference.class, triggerDifference);
        store(MariaEventDifference.class, eventDifference);
    }

    private void store(final Class<? extends IObjectDifference> clazz, final boolean value) {
        settings.put(getCompareEnableSettingsId(clazz), value);
    }

    // A difference type with no stored setting is enabled by default
    private boolean isEnabled(final Class<? extends IObjectDifference> clazz) {
        final boolean enabled;
        // The raw get tells a kind that was never saved apart from one saved as false, and only
        // the former defaults to enabled.
        if (settings.get(getCompareEnableSettingsId(clazz)) == null) {
            enabled = true;
        } else {
            enabled = settings.getBoolean(getCompareEnableSettingsId(clazz));
        }
        return enabled;
    }

    /**
     * The key is the class's fully qualified name plus ".enable", for example
     * com.raldaro.toad.compare.maria.ui.difference.model.MariaTableDifference.enable. Renaming or
     * moving a difference class leaves its old value unused, and the flag falls back to enabled.
     */
    private String getCompareEnableSettingsId(final Class<? extends IObjectDifference> clazz) {
        return new StringBuilder(clazz.getName()).append(".enable").toString();
    }

    public boolean getFunctionDifference() {
        return functionDifference;
    }

    public void setFunctionDifference(final boolean functionDifference) {
        // The old value is captured before assignment so the event carries both old and new
        // values. The property name string must match the name bound in the selection widget, or
        // the bound checkbox stops tracking this flag.
        final Boolean b = this.functionDifference;
        this.functionDifference = functionDifference;
        super.firePropertyChange("functionDifference", b, functionDifference);
    }

    public boolean getProcedureDifference() {
        return procedureDifference;
    }

    public void setProcedureDifference(final boolean procedureDifference) {
        final Boolean b = this.procedureDifference;
        this.procedureDifference = procedureDifference;
        super.firePropertyChange("procedureDifference", b, procedureDifference);
    }

    public boolean getTableDifference() {
        return tableDifference;
    }

    public void setTableDifference(final boolean tableDifference) {
        final Boolean b = this.tableDifference;
        this.tableDifference = tableDifference;
        super.firePropertyChange("tableDifference", b, tableDifference);
    }

    public boolean getViewDifference() {
        return viewDifference;
    }

    public void setViewDifference(final boolean viewDifference) {
        final Boolean b = this.viewDifference;
        this.viewDifference = viewDifference;
        super.firePropertyChange("viewDifference", b, viewDifference);
    }

    public boolean getTriggerDifference() {
        return triggerDifference;
    }

    public void setTriggerDifference(final boolean triggerDifference) {
        final Boolean b = this.triggerDifference;
        this.triggerDifference = triggerDifference;
        super.firePropertyChange("triggerDifference", b, triggerDifference);
    }

    public boolean getEventDifference() {
        return eventDifference;
    }

    public void setEventDifference(final boolean eventDifference) {
        final Boolean b = this.eventDifference;
        this.eventDifference = eventDifference;
        super.firePropertyChange("eventDifference", b, eventDifference);
    }

    @Override
    public void setAllSettings(final boolean val) {
        setFunctionDifference(val);
        setProcedureDifference(val);
        setTableDifference(val);
        setTriggerDifference(val);
        setViewDifference(val);
        setEventDifference(val);
    }
}
