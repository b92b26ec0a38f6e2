package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Radio button group field that can auto apply changes.
 *
 */
public class RadioGroupEditorWithAutoApply extends RadioGroupFieldEditor {

    private final boolean autoApply;

    /**
     * Creates a radio group field.
     *
     * @param name Name or ID of the pref field.
     * @param labelText Label for the group.
     * @param numColumns Number of columns for the radios.
     * @param labelAndValues Pairs of labels and values for the radio buttons.
     * @param parent Parent component for the field.
     * @param useGroup True if radio group.
     * @param autoApply True if changes should be instantly applied.
     */
    public RadioGroupEditorWithAutoApply(String name, String labelText, int numColumns, String[][] labelAndValues, Composite parent, boolean useGroup, boolean autoApply) {
        super(name, labelText, numColumns, labelAndValues, parent, useGroup);
        this.autoApply = autoApply;
    }

    @Override
    protected void createControl(Composite parent) {
        // Sets layout data on the parent, not on this editor's own controls, so it widens the
        // whole parent composite.
        super.createControl(parent);
        //try to fill available width
        parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }

    @Override
    protected void fireValueChanged(String property, Object oldValue, Object newValue) {
        super.fireValueChanged(property, oldValue, newValue);

        // Saving happens only for an IEdgePreferenceStore and after the super event has been sent.
        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class).isInstanceOf(isf -> fireValueChanged(isf));
    }

    private void fireValueChanged(IEdgePreferenceStore ps) {
        if (isValid() && autoApply) {
            // store() runs before save() so the file holds the new value; an IOException is only
            // logged.
            store();
            try {
                ps.save();
            } catch (IOException ex) {
                Logger.getLogger(this.getClass()).error(ex);
            }
        }
    }
}
