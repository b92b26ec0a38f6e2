package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Boolean editor that can write and save its value as soon as it changes, not only when the page
 * is applied.
 */
public class BooleanFieldEditorWithAutoApply extends BooleanFieldEditor {

    private final boolean autoApply;

    /**
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param style the style, either <code>DEFAULT</code> or <code>SEPARATE_LABEL</code>
     * @param parent the parent composite
     */
    public BooleanFieldEditorWithAutoApply(final String name, final String labelText, final int style, final Composite parent, final boolean autoApply) {
        super(name, labelText, style, parent);
        this.autoApply = autoApply;
    }

    public BooleanFieldEditorWithAutoApply(final String name, final String label, final Composite parent, final boolean autoApply) {
        this(name, label, DEFAULT, parent, autoApply);
    }

    @Override
    protected void fireValueChanged(final String property, final Object oldValue, final Object newValue) {

        super.fireValueChanged(property, oldValue, newValue);

        // The auto-save below runs only when the preference store is an IEdgePreferenceStore.
        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class)
            .isInstanceOf(this::fireValueChanged);
    }

    private void fireValueChanged(final IEdgePreferenceStore store) {
        // Invalid values are never saved. Save errors are logged and do not reach the caller.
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
}
