package com.raldaro.toad.prefs.fields;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Integer editor with auto-apply, whose typed input is checked keystroke by keystroke and whose
 * enable state follows another field.
 */
public class DependentIntegerFieldEditorWithVerification extends IntegerFieldEditorWithAutoApply implements IDependentFieldEditor {

    /**
     * Ten characters, enough for the digits of any int value.
     */
    protected static final int DEFAULT_TEXT_LIMIT = 10;
    private final Composite parent;

    public DependentIntegerFieldEditorWithVerification(final String name, final String labelText, final Composite parent, final boolean autoApply) {
        this(name, labelText, parent, DEFAULT_TEXT_LIMIT, autoApply);
    }

    /**
     * Creates an integer field editor
     * 
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param parent the parent of the field editor's control
     * @param textLimit the maximum number of characters in the text.
     */
    public DependentIntegerFieldEditorWithVerification(final String name, final String labelText,
            final Composite parent, final int textLimit, final boolean autoApply) {
        super(name, labelText, parent, textLimit, autoApply);
        this.parent = parent;

        // The verify listener screens keystrokes before the integer validation runs.
        getTextControl().addVerifyListener(new IntegerFieldValueListener(true));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Enables or disables the label and text inside the parent that was stored at
        // construction.
        super.setEnabled(enabled, parent);
    }

    public Text getTextField() {
        return getTextControl();
    }
}
