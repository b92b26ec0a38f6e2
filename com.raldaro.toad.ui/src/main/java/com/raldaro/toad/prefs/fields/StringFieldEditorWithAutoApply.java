package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.decorators.FieldErrorControlDecorator;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class StringFieldEditorWithAutoApply extends StringFieldEditor {

    private final ControlDecoration dec;
    private final boolean autoApply;

    /**
     * Creates a string field editor of the given width. Use the method
     * <code>setTextLimit</code> to limit the text.
     *
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param width the width of the text input field in characters, or
     * <code>UNLIMITED</code> for no limit
     * @param strategy either <code>VALIDATE_ON_KEY_STROKE</code> to perform on
     * the fly checking, or <code>VALIDATE_ON_FOCUS_LOST</code> to
     * perform validation only after the text has been typed in
     * @param parent the parent of the field editor's control
     */
    public StringFieldEditorWithAutoApply(String name, String labelText, int width, int strategy, Composite parent, boolean autoApply) {
        // The validation strategy is passed to super, so it takes effect when the controls are
        // created.
        super(name, labelText, width, strategy, parent);
        this.autoApply = autoApply;
        // Built after super() because the text control only exists once the super constructor has
        // run.
        this.dec = new FieldErrorControlDecorator(getTextControl());
    }

    /**
     * Creates a string field editor of the given width. Use the method
     * <code>setTextLimit</code> to limit the text.
     *
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param width the width of the text input field in characters, or
     * <code>UNLIMITED</code> for no limit
     * @param parent the parent of the field editor's control
     */
    public StringFieldEditorWithAutoApply(String name, String labelText, int width, Composite parent, boolean autoApply) {
        // Defaults to validating on every keystroke.
        this(name, labelText, width, VALIDATE_ON_KEY_STROKE, parent, autoApply);
    }

    /**
     * Creates a string field editor of unlimited width. Use the method
     * <code>setTextLimit</code> to limit the text.
     *
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param parent the parent of the field editor's control
     */
    public StringFieldEditorWithAutoApply(String name, String labelText, Composite parent, boolean autoApply) {
        // UNLIMITED width, so the text field's size does not depend on a character count.
        this(name, labelText, UNLIMITED, parent, autoApply);
    }

    @Override
    protected void fireValueChanged(String property, Object oldValue, Object newValue) {
        super.fireValueChanged(property, oldValue, newValue);

        // Auto-apply needs an IEdgePreferenceStore, because saving goes through its save().
        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class).isInstanceOf(isf -> fireValueChanged(isf));
    }

    private void fireValueChanged(IEdgePreferenceStore ps) {
        if (isValid() && autoApply) {
            // Invalid values are never stored; the saved file keeps the last valid value.
            store();
            try {
                ps.save();
            } catch (IOException ex) {
                // Save errors are logged and not rethrown, so the UI keeps going with the value
                // still in the store.
                Logger.getLogger(this.getClass()).error(ex);
            }
        }
    }

    /**
     * Returns the number of base controls in the context of this field editor.
     *
     * @return 2 (label control, text control)
     */
    @Override
    public int getNumberOfControls() {
        // The editor uses just a label and a text control, so it spans two grid columns.
        return 2;
    }

    @Override
    protected void clearErrorMessage() {
        super.clearErrorMessage();
        // Clears the tooltip together with the decoration so no old error text stays visible.
        getTextControl().setToolTipText("");
        dec.hide();
    }

    @Override
    public void showErrorMessage() {
        super.showErrorMessage();
        // Copies the message set by super into the tooltip and decoration so all three agree.
        getTextControl().setToolTipText(getErrorMessage());
        dec.setDescriptionText(getErrorMessage());
        dec.show();
    }
}
