/*
 * Holds one boolean per PostgreSQL object type, each choosing whether that type is selected for
 * comparison, and exposes each as a bean property with change events for UI binding. Values are
 * read from a shared dialog settings section when an instance is built and are written back only
 * when save is called, each under a key derived from the matching difference class name. A type
 * that was never stored counts as enabled. Subclasses add flags by overriding load, save and
 * setAllSettings, calling the super versions first and reusing store and isEnabled.
 */
package com.raldaro.toad.compare.postgre.ui.wizard;

import com.raldaro.toad.compare.postgre.ui.difference.model.AggregateDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.CollationDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.DomainDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ForeignTableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.FunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.IndexDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.MaterializedViewDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.SequenceDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerFunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TypeDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ViewDifference;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.util.BeanObject;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * BeanObject supplies firePropertyChange, which every setter uses; the interface is the type the
 * widget accepts.
 */
public class PostgreObjectDifferenceSelectionStructure extends BeanObject implements IObjectDifferenceSelectionStructure {

    /**
     * Static, so every instance and subclass reads and writes the same section; two structures
     * alive at once share stored values, though each keeps its own fields until save.
     */
    private final static IDialogSettings settings = CompareUiPlugin.getSettings("com.raldaro.toad.compare.ui.ObjectDifference");

    /**
     * Each field mirrors one stored key and backs one bean property of the same name; true means
     * that object type is selected.
     */
    private boolean               tableDifference;
    private boolean               viewDifference;
    private boolean               materializedViewDifference;
    private boolean               functionDifference;
    private boolean               triggerFunctionDifference;
    private boolean               typeDifference;
    private boolean               triggerDifference;
    private boolean               indexDifference;
    private boolean               sequenceDifference;
    private boolean               foreignTableDifference;
    private boolean               collationDifference;
    private boolean               domainDifference;
    private boolean               aggregateDifference;

    /**
     * Calls the overridable load, so a subclass override runs here before that subclass's own
     * field initializers and constructor body.
     */
    public PostgreObjectDifferenceSelectionStructure() {
        load();
    }

    /**
     * Replaces every flag with its stored value, discarding any unsaved change; no change events
     * are fired because the fields are assigned directly.
     */
    protected void load() {
        // Each line pairs a field with its difference class; a subclass that adds a type must use
        // a different class so that keys do not collide.
        tableDifference             = isEnabled(TableDifference.class);
        viewDifference              = isEnabled(ViewDifference.class);
        materializedViewDifference  = isEnabled(MaterializedViewDifference.class);
        functionDifference          = isEnabled(FunctionDifference.class);
        triggerFunctionDifference   = isEnabled(TriggerFunctionDifference.class);
        typeDifference              = isEnabled(TypeDifference.class);
        triggerDifference           = isEnabled(TriggerDifference.class);
        indexDifference             = isEnabled(IndexDifference.class);
        sequenceDifference          = isEnabled(SequenceDifference.class);
        foreignTableDifference      = isEnabled(ForeignTableDifference.class);
        collationDifference         = isEnabled(CollationDifference.class);
        domainDifference            = isEnabled(DomainDifference.class);
        aggregateDifference         = isEnabled(AggregateDifference.class);
    }

    /**
     * Writes all thirteen flags into the settings section; how and when the section reaches disk
     * depends on CompareUiPlugin, not on this method.
     */
    public void save() {
        // The class passed to store must match the one used in load for the same field, since the
        // key is built from the class name alone.
        store(TableDifference.class, tableDifference);
        store(ViewDifference.class, viewDifference);
        store(MaterializedViewDifference.class, materializedViewDifference);
        store(FunctionDifference.class, functionDifference);
        store(TriggerFunctionDifference.class, triggerFunctionDifference);
        store(TypeDifference.class, typeDifference);
        store(TriggerDifference.class, triggerDifference);
        store(IndexDifference.class, indexDifference);
        store(SequenceDifference.class, sequenceDifference);
        store(ForeignTableDifference.class, foreignTableDifference);
        store(CollationDifference.class, collationDifference);
        store(DomainDifference.class, domainDifference);
        store(AggregateDifference.class, aggregateDifference);
    }

    /**
     * Stores the boolean under the class-name key, replacing any earlier value for that class.
     */
    protected void store(final Class<? extends IObjectDifference> clazz, final boolean value) {
        settings.put(getCompareEnableSettingsId(clazz), value);
    }

    /**
     * A missing key yields true, so each object type is selected on first use; otherwise
     * getBoolean reads the stored text, and only "true" (in any case) gives true. Example: after
     * store(ViewDifference.class, false), get on the key ending in ViewDifference.enable returns
     * "false", so the result is false.
     */
    protected boolean isEnabled(final Class<? extends IObjectDifference> clazz) {
        return settings.get(getCompareEnableSettingsId(clazz)) == null ? true : settings.getBoolean(getCompareEnableSettingsId(clazz));
    }

    /**
     * Example: TableDifference gives the key
     * "com.raldaro.toad.compare.postgre.ui.difference.model.TableDifference.enable".
     */
    private String getCompareEnableSettingsId(final Class<? extends IObjectDifference> clazz) {
        return new StringBuilder(clazz.getName()).append(".enable").toString();
    }

    /**
     * @return Returns the functionDifference.
     */
    public boolean getFunctionDifference() {
        // Read by the bean bindings through the get prefix, which JavaBeans accepts for boolean
        // properties just as it accepts is.
        return functionDifference;
    }

    /**
     * @param functionDifference
     *            The functionDifference to set.
     */
    public void setFunctionDifference(boolean functionDifference) {
        // Boxing the old value before the assignment keeps it for the event; listeners receive
        // both the old and the new value so bound check boxes can follow.
        Boolean oldValue = this.functionDifference;
        this.functionDifference = functionDifference;
        // The property name string must equal the accessor suffix with a lowercase first letter,
        // or bean bindings on functionDifference will not receive the event.
        super.firePropertyChange("functionDifference",oldValue,functionDifference);
    }


    /**
     * @return Returns the triggerFunctionDifference.
     */
    public boolean getTriggerFunctionDifference() {
        return triggerFunctionDifference;
    }

    /**
     * @param triggerFunctionDifference
     *            The triggerFunctionDifference to set.
     */
    public void setTriggerFunctionDifference(boolean triggerFunctionDifference) {
        Boolean oldValue = this.triggerFunctionDifference;
        this.triggerFunctionDifference = triggerFunctionDifference;
        super.firePropertyChange("triggerFunctionDifference",oldValue,triggerFunctionDifference);
    }
    
    /**
     * @return Returns the tableDifference.
     */
    public boolean getTableDifference() {
        return tableDifference;
    }

    /**
     * @param tableDifference
     *            The tableDifference to set.
     */
    public void setTableDifference(boolean tableDifference) {
        // The field is set before the event fires, so a listener that reads getTableDifference
        // during the event sees the new value.
        Boolean oldValue = this.tableDifference;
        this.tableDifference = tableDifference;
        super.firePropertyChange("tableDifference",oldValue,tableDifference);
    }

    /**
     * @return Returns the viewDifference.
     */
    public boolean getViewDifference() {
        return viewDifference;
    }

    /**
     * @param viewDifference
     *            The viewDifference to set.
     */
    public void setViewDifference(boolean viewDifference) {
        Boolean oldValue = this.viewDifference;
        this.viewDifference = viewDifference;
        super.firePropertyChange("viewDifference",oldValue,viewDifference);
    }
    
    /**
     * @return Returns the materializedViewDifference.
     */
    public boolean getMaterializedViewDifference() {
        return materializedViewDifference;
    }

    /**
     * @param materializedViewDifference
     *            The materializedViewDifference to set.
     */
    public void setMaterializedViewDifference(boolean materializedViewDifference) {
        Boolean oldValue = this.materializedViewDifference;
        this.materializedViewDifference = materializedViewDifference;
        // materializedViewDifference is the name the widget binds, so it must stay identical in
        // both places.
        super.firePropertyChange("materializedViewDifference",oldValue,materializedViewDifference);
    }

    /**
     * @return Returns the indexDifference.
     */
    public boolean getIndexDifference() {
        return indexDifference;
    }

    /**
     * @param indexDifference
     *            The indexDifference to set.
     */
    public void setIndexDifference(boolean indexDifference) {
        Boolean oldValue = this.indexDifference;
        this.indexDifference = indexDifference;
        super.firePropertyChange("indexDifference",oldValue,indexDifference);
    }

    /**
     * @return Returns the triggerDifference.
     */
    public boolean getTriggerDifference() {
        return triggerDifference;
    }

    /**
     * @param triggerDifference
     *            The triggerDifference to set.
     */
    public void setTriggerDifference(boolean triggerDifference) {
        Boolean oldValue = this.triggerDifference;
        this.triggerDifference = triggerDifference;
        super.firePropertyChange("triggerDifference",oldValue,triggerDifference);
    }
    
    /**
     * @return Returns the typeDifference.
     */
    public boolean getTypeDifference() {
        return typeDifference;
    }

    /**
     * @param typeDifference
     *            The typeDifference to set.
     */
    public void setTypeDifference(boolean typeDifference) {
        Boolean oldValue = this.typeDifference;
        this.typeDifference = typeDifference;
        super.firePropertyChange("typeDifference",oldValue,typeDifference);
    }

    /**
     * @return Returns the foreignTableDifference.
     */
    public boolean getForeignTableDifference() {
        return foreignTableDifference;
    }

    /**
     * @param foreignTableDifference
     *            The foreignTableDifference to set.
     */
    public void setForeignTableDifference(boolean foreignTableDifference) {
        Boolean oldValue = this.foreignTableDifference;
        this.foreignTableDifference = foreignTableDifference;
        super.firePropertyChange("foreignTableDifference",oldValue,foreignTableDifference);
    }
    
    /**
     * @return Returns the sequenceDifference.
     */
    public boolean getSequenceDifference() {
        return sequenceDifference;
    }

    /**
     * @param sequenceDifference
     *            The sequenceDifference to set.
     */
    public void setSequenceDifference(boolean sequenceDifference) {
        Boolean oldValue = this.sequenceDifference;
        this.sequenceDifference = sequenceDifference;
        super.firePropertyChange("sequenceDifference",oldValue,sequenceDifference);
    }
    
    /**
     * @return Returns the collationDifference.
     */
    public boolean getCollationDifference() {
        return collationDifference;
    }

    /**
     * @param collationDifference
     *            The collationDifference to set.
     */
    public void setCollationDifference(boolean collationDifference) {
        Boolean oldValue = this.collationDifference;
        this.collationDifference = collationDifference;
        super.firePropertyChange("collationDifference",oldValue,collationDifference);
    }
    
    /**
     * @return Returns the domainDifference.
     */
    public boolean getDomainDifference() {
        return domainDifference;
    }

    /**
     * @param domainDifference
     *            The domainDifference to set.
     */
    public void setDomainDifference(boolean domainDifference) {
        Boolean oldValue = this.domainDifference;
        this.domainDifference = domainDifference;
        super.firePropertyChange("domainDifference",oldValue,domainDifference);
    }
    
    /**
     * @return Returns the aggregateDifference.
     */
    public boolean getAggregateDifference() {
        return aggregateDifference;
    }

    /**
     * @param aggregateDifference
     *            The aggregateDifference to set.
     */
    public void setAggregateDifference(boolean aggregateDifference) {
        Boolean oldValue = this.aggregateDifference;
        this.aggregateDifference = aggregateDifference;
        super.firePropertyChange("aggregateDifference",oldValue,aggregateDifference);
    }

    /**
     * Goes through each setter rather than assigning fields, so one change event fires per
     * property and bound check boxes update; nothing is saved until save is called. Subclasses
     * override it to add their own flags after calling this version.
     */
    public void setAllSettings(final boolean val) {
        setTableDifference(val);
        setViewDifference(val);
        setMaterializedViewDifference(val);
        setFunctionDifference(val);
        setTriggerFunctionDifference(val);
        setTypeDifference(val);
        setTriggerDifference(val);
        setIndexDifference(val);
        setSequenceDifference(val);
        setForeignTableDifference(val);
        setCollationDifference(val);
        setDomainDifference(val);
        // The order only affects the sequence of the events fired; each setter is independent of
        // the others.
        setAggregateDifference(val);
    }
}
