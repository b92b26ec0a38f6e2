package com.raldaro.toad.prefs.fields;

/**
 * Something that can be disabled as a dependent pref field.
 */
public interface IDependentFieldEditor {

    /**
     * Enable or disable the preference field.
     *
     * @param enabled Enable or disable field.
     */
    public abstract void setEnabled(boolean enabled);
}
