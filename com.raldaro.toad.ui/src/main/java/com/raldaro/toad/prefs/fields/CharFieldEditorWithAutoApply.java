/*
 * Single-character text preference field built on StringFieldEditorWithAutoApply, which receives
 * the autoApply flag. It shows validation errors both as a FieldErrorControlDecorator on the text
 * control and as that control's tooltip.
 */
package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.decorators.FieldErrorControlDecorator;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.widgets.Composite;

public class CharFieldEditorWithAutoApply extends StringFieldEditorWithAutoApply {

    private final ControlDecoration dec;

    public CharFieldEditorWithAutoApply(final String name, final String labelText, final int width, final int strategy, final Composite parent, final boolean autoApply) {
        super(name, labelText, width, strategy, parent, autoApply);
        // Caps input at one character; the width argument only sizes the field.
        setTextLimit(1);
        this.dec = new FieldErrorControlDecorator(getTextControl());
    }

    public CharFieldEditorWithAutoApply(final String name, final String labelText, final int width, final Composite parent, final boolean autoApply) {
        this(name, labelText, width, VALIDATE_ON_KEY_STROKE, parent, autoApply);
    }

    public CharFieldEditorWithAutoApply(final String name, final String labelText, final Composite parent, final boolean autoApply) {
        // Uses UNLIMITED width with validation on each key stroke.
        this(name, labelText, UNLIMITED, parent, autoApply);
    }

    /**
     * Clears the tooltip and hides the decoration, so no stale error stays visible.
     */
    @Override
    protected void clearErrorMessage() {
        super.clearErrorMessage();
        getTextControl().setToolTipText(""); //$NON-NLS-1$
        this.dec.hide();
    }

    @Override
    public void showErrorMessage() {
        // The tooltip and the decoration both show the current getErrorMessage(), so they match
        // the page message.
        super.showErrorMessage();
        getTextControl().setToolTipText(getErrorMessage());
        this.dec.setDescriptionText(getErrorMessage());
        this.dec.show();
    }
}
