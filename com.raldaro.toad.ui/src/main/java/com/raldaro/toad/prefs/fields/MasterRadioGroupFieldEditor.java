package com.raldaro.toad.prefs.fields;

import org.eclipse.swt.widgets.Composite;

/**
 * Radio group that can enable/disable dependent fields.
 *
 */
public class MasterRadioGroupFieldEditor extends RadioGroupEditorWithAutoApply implements IDependentFieldEditor {

    // default to enabled
    private boolean isEnabled = true;

    // the current value of the field
    private Object currentValue = null;

    private final Composite parent;

    /**
     * Creates a radio group field editor.
     *
     * @param name Name or ID of the pref field
     * @param labelText Text for the radio group.
     * @param numColumns Number of column for the radio group.
     * @param labelAndValues Pairs of labels and values for the button.
     * @param parent Parent compisite for the field.
     * @param useGroup True if radios should belong to group.
     * @param autoApply Apply changes instantly.
     */
    public MasterRadioGroupFieldEditor(String name, String labelText, int numColumns, String[][] labelAndValues, Composite parent, boolean useGroup, boolean autoApply) {
        super(name, labelText, numColumns, labelAndValues, parent, useGroup, autoApply);
        this.parent = parent;
    }

    /**
     * Updates dependent field enablement based on the value of the field.
     *
     * @param value the current value, or <code>null</code> if the field is disabled
     */
    protected void validateDependentFields(Object value) {
    }

    @Override
    protected void doLoad() {
        super.doLoad();
        Object value = getPreferenceStore().getString(getPreferenceName());
        // The value is kept so setEnabled can later restore dependents without reading the store
        // again.
        currentValue = value;
        validateDependentFields(isEnabled() ? value : null);
    }

    @Override
    protected void doLoadDefault() {
        super.doLoadDefault();
        Object value = getPreferenceStore().getDefaultString(getPreferenceName());
        currentValue = value;
        validateDependentFields(isEnabled() ? value : null);
    }

    @Override
    protected void fireValueChanged(String property, Object oldValue, Object newValue) {
        super.fireValueChanged(property, oldValue, newValue);
        currentValue = newValue;
        // Unlike load and setEnabled, this passes the value even when the field is disabled.
        validateDependentFields(newValue);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is set before the update so isEnabled() returns the new state during it.
        this.isEnabled = enabled;
        super.setEnabled(enabled, parent);
        // Passing null tells subclasses the field is disabled, whatever value is selected.
        validateDependentFields(enabled ? currentValue : null);
    }

    private boolean isEnabled() {
        return isEnabled;
    }
}
