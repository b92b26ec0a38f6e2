/*
 * Combo preference editor that auto-applies like the other editors in this package and marks
 * errors on the combo with a FieldErrorControlDecorator and a tooltip. ComboFieldEditor keeps its
 * combo private, so getCombo reads it by reflection, and the constructor and both error methods
 * rely on it. Value changes reach listeners first; then, with autoApply set and an
 * IEdgePreferenceStore, the value is stored and saved.
 */
package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.decorators.FieldErrorControlDecorator;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ComboFieldEditorWithAutoApply extends ComboFieldEditor {

    private final ControlDecoration dec;

    private final boolean autoApply;

    public ComboFieldEditorWithAutoApply(final String name, final String labelText,
            final String[][] entryNamesAndValues, final Composite parent, final boolean autoApply) {
        super(name, labelText, entryNamesAndValues, parent);
        this.autoApply = autoApply;
        // The decorator needs the combo, which exists only after super has built the controls. The
        // label's parent layout is then cast to GridLayout and its horizontal spacing widened to
        // 50 pixels.
        dec = new FieldErrorControlDecorator(getCombo());

        ((GridLayout) getLabelControl().getParent().getLayout()).horizontalSpacing = 50;
    }

    @Override
    protected void fireValueChanged(final String property, final Object oldValue, final Object newValue) {

        super.fireValueChanged(property, oldValue, newValue);

        // The store is routed through InstanceOfConditionResolver, typed as IEdgePreferenceStore,
        // to the private overload below.
        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class)
            .isInstanceOf(this::fireValueChanged);
    }

    private void fireValueChanged(final IEdgePreferenceStore store) {
        // Stores and saves only for a valid value with autoApply set; an IOException is logged,
        // not rethrown.
        if (isValid() && autoApply) {
            store();
            try {
                store.save();
            }
            catch (final IOException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

    public Combo getCombo() {
        // Depends on ComboFieldEditor keeping its combo in a field named "fCombo".
        return (Combo) ReflectionHelper.getField(ComboFieldEditor.class, this, "fCombo");
    }

    @Override
    public void clearErrorMessage() {
        super.clearErrorMessage();
        getCombo().setToolTipText(""); //$NON-NLS-1$
        dec.hide();
    }

    @Override
    public void showErrorMessage(final String msg) {
        super.showErrorMessage(msg);
        // Messages that Str.isEmpty accepts update only the superclass message and leave the
        // tooltip and the decoration unchanged.
        if (!Str.isEmpty(msg)) {
            getCombo().setToolTipText(msg);
            dec.setDescriptionText(msg);
            dec.show();
        }
    }
}
