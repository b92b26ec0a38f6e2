/*
 * Marks the difference type of the highlighted difference item as ignored in the platform's dialog
 * settings, then reruns the comparison and clears the highlight. It runs only when the editor
 * input allows resolving single items, a difference is highlighted and the license check passes.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.mergeviewers.AbstractCompareMergeViewer;
import com.raldaro.toad.core.license.feature.FeatureSupport;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.IDialogSettings;

public class IgnoreDifferenceTypeHandler extends AbstractCompareEditorHandler {

    @CanExecute
    public boolean canExecute(final SchemaCompareEditorInput input, final AbstractCompareMergeViewer viewer) {
        if (input.isSingleDiffItemResolveAllowed() && viewer.getHighlightedDifferenceItem() != null) {
            return true;
        }
        return false;
    }

    @Execute
    public void doExecute(final SchemaCompareEditorInput input, final AbstractCompareMergeViewer viewer, final FeatureSupport featureSupport) {
        if (!checkLicense(featureSupport, input)) {
            return;
        }

        // The settings section is chosen by the compare UI registered for the source container's
        // database platform.
        final ICompareUI compareUI = CompareUiRegistry.getInstance()
                .getCompareUI(input.getSourceContainer()
                        .getDbModel()
                        .getPlatform());
        final IDialogSettings diffTypeSettings = CompareUiPlugin.getSettings(compareUI.getIgnoreDifferenceTypeSettingsId());

        final IDifferenceItem highlightedDiffItem = viewer.getHighlightedDifferenceItem();

        // The key is the enum constant name of the difference type, stored as true.
        diffTypeSettings.put(highlightedDiffItem.getDifferenceType()
                .name(), true);

        input.getCompareManager()
                .recompare(false);
        // With the highlight cleared, canExecute returns false until another item is highlighted.
        viewer.setHighlightedDifferenceItem(null);
    }

}
