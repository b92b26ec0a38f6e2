package com.raldaro.toad.prefs.fields;

import org.eclipse.swt.widgets.Composite;

/**
 * Boolean editor whose enable state can be switched as a whole by a field it depends on.
 */
public class DependentBooleanFieldEditor extends BooleanFieldEditorWithAutoApply implements IDependentFieldEditor {

    private final Composite parent;

    /**
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param style the style, either <code>DEFAULT</code> or <code>SEPARATE_LABEL</code>
     * @param parent the parent composite
     */
    public DependentBooleanFieldEditor(final String name, final String labelText, final int style, final Composite parent, final boolean autoApply) {
        super(name, labelText, style, parent, autoApply);
        this.parent = parent;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Passes the parent it was built with, since FieldEditor.setEnabled needs the parent
        // composite.
        super.setEnabled(enabled, parent);
    }
}
