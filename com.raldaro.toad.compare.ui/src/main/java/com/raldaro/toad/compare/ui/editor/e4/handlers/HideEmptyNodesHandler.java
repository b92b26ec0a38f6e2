/*
 * Keeps a toggle tool item for hiding empty nodes in step with the HIDE_EMPTY_NODES_STATE context
 * value. On execution, once the license check passes, it writes the item's selection back to the
 * compare editor's context under that same key.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.core.license.feature.FeatureSupport;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class HideEmptyNodesHandler extends AbstractCompareEditorHandler {

    /**
     * Null until the first canExecute call supplies the tool item.
     */
    private MToolItem element;

    /**
     * Does nothing when the state is absent or no tool item is cached yet.
     */
    @Inject
    public void update(@Optional @Named("HIDE_EMPTY_NODES_STATE") final Boolean hideEmpty) {
        java.util.Optional.ofNullable(hideEmpty)
                .ifPresent(hide -> java.util.Optional.ofNullable(element)
                        .ifPresent(el -> el.setSelected(hide)));
    }

    @CanExecute
    public boolean canExecute(@Optional @Named(
        "HIDE_EMPTY_NODES_STATE") final Boolean hideEmpty, final FeatureSupport featureSupport, final SchemaCompareEditorInput input,
            final MToolItem element) {
        // Only the first call caches the item and pushes the current state onto it.
        if (this.element == null) {
            this.element = element;
            update(hideEmpty);
        }
        return true;
    }

    @Execute
    public void execute(final CompareEditorPart editor, final MToolItem element, final FeatureSupport featureSupport, final SchemaCompareEditorInput input) {
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        editor.getContext()
                .set("HIDE_EMPTY_NODES_STATE", Boolean.valueOf(element.isSelected()));
    }
}
