package com.raldaro.toad.prefs.fields;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

/**
 * Checkbox field that can control dependent fields.
 *
 */
public class MasterBooleanFieldEditor extends BooleanFieldEditorWithAutoApply implements IDependentFieldEditor {

    /**
     * List of dependent fields.
     */
    private final Set<IDependentFieldEditor> dependentFields = new HashSet<>();

    private final Composite parent;

    /**
     * Creates a boolean filed editor.
     *
     * @param name Name and ID of the pref field.
     * @param labelText Label of the boold field.
     * @param style Style flags.
     * @param parent Parent composite.
     * @param autoApply Auto apply true.
     */
    public MasterBooleanFieldEditor(String name, String labelText, int style, Composite parent, boolean autoApply) {
        super(name, labelText, style, parent, autoApply);
        this.parent = parent;
    }

    /**
     * Adds the specified field as dependent on the pref field.
     *
     * @param field the dependent field
     */
    public boolean addDependentField(IDependentFieldEditor field) {
        return dependentFields.add(field);
    }

    /**
     * Fires the value change event for the boolean value.
     *
     * @param oldValue the old value
     * @param newValue the new value
     */
    @Override
    protected void valueChanged(boolean oldValue, boolean newValue) {
        // Dependent fields follow the new checkbox value, but this ignores whether the checkbox
        // itself is enabled.
        super.valueChanged(oldValue, newValue);

        for (IDependentFieldEditor field : dependentFields) {
            field.setEnabled(newValue);
        }
    }

    @Override
    protected void doLoad() {
        super.doLoad();
        validateDependentFields();
    }

    @Override
    protected void doLoadDefault() {
        super.doLoadDefault();
        validateDependentFields();
    }

    /**
     * Updates the enablement of the dependent fields.
     */
    private void validateDependentFields() {
        for (IDependentFieldEditor field : dependentFields) {
            // Dependents are enabled only when this field is checked and its own control is
            // enabled.
            field.setEnabled(getBooleanValue() && getChangeControl(parent).isEnabled());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dependents are re-evaluated after this field is disabled so they switch off with it.
        super.setEnabled(enabled, parent);
        validateDependentFields();
    }
}
