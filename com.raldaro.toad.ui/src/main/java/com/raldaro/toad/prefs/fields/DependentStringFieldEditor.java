package com.raldaro.toad.prefs.fields;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * String editor with auto-apply that follows the enable state of the field it depends on.
 */
public class DependentStringFieldEditor extends StringFieldEditorWithAutoApply implements IDependentFieldEditor {

    private final Composite parent;

    /**
     * Construct a <code>StringFieldEditor</code>
     * 
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param width the width of the text input field in characters, or <code>UNLIMITED</code> for no
     *            limit
     * @param parent the parent of the field editor's control
     */
    public DependentStringFieldEditor(final String name, final String labelText, final int width, final Composite parent, final boolean autoApply) {
        super(name, labelText, width, parent, autoApply);
        this.parent = parent;
        // Fixes the text box at 100 pixels wide with default height, replacing the layout the
        // superclass set.
        getTextControl().setLayoutData(new GridData(100, -1));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Uses the stored parent, since the FieldEditor overload needs the parent composite.
        super.setEnabled(enabled, parent);
    }
}
