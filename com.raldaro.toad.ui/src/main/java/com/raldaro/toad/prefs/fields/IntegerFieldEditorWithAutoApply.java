/*
 * Integer preference field that, after each value-change event, can write its value to the
 * preference store and save it, provided the field is valid and auto-apply was requested. Errors
 * are shown on the text control as a tooltip and an error decoration, which clearErrorMessage
 * removes again.
 */
package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.decorators.FieldErrorControlDecorator;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class IntegerFieldEditorWithAutoApply extends IntegerFieldEditor {

    private final ControlDecoration dec;
    private final boolean autoApply;

    /**
     * Constructor for IntegerFieldEditor.
     */
    public IntegerFieldEditorWithAutoApply(String name, String labelText, Composite parent, int textLimit, boolean autoApply) {
        super(name, labelText, parent, textLimit);
        this.autoApply = autoApply;
        this.dec = new FieldErrorControlDecorator(getTextControl());
        // The parent must use a GridLayout, or this cast throws ClassCastException; the spacing
        // applies to all of the parent's columns.
        GridLayout layout = (GridLayout) parent.getLayout();
        layout.horizontalSpacing = 50;
        // Fixed width hint of 100 pixels; -1 keeps the default height.
        getTextControl().setLayoutData(new GridData(100, -1));
    }

    @Override
    protected void fireValueChanged(String property, Object oldValue, Object newValue) {
        super.fireValueChanged(property, oldValue, newValue);
        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class).isInstanceOf(isf -> fireValueChanged(isf));
    }

    private void fireValueChanged(IEdgePreferenceStore ps) {
        if (isValid() && autoApply) {
            store();
            try {
                ps.save();
            } catch (IOException ex) {
                Logger.getLogger(this.getClass()).error(ex);
            }
        }
    }

    @Override
    protected void clearErrorMessage() {
        super.clearErrorMessage();
        getTextControl().setToolTipText("");
        dec.hide();
    }

    @Override
    public void showErrorMessage() {
        super.showErrorMessage();
        getTextControl().setToolTipText(getErrorMessage());
        dec.setDescriptionText(getErrorMessage());
        dec.show();
    }
}
