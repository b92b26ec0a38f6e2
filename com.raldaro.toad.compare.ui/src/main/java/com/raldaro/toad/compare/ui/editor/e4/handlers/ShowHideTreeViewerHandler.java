/*
 * Ties a toggle tool item to the editor context value 'SHOW_DIFFERENCE_TREE_VIEWER' with the sense
 * inverted: the item is selected when the value is false. The item is captured on the first
 * canExecute call, injection of update keeps its selection in step, and execute writes the negated
 * selection back.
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

public class ShowHideTreeViewerHandler extends AbstractCompareEditorHandler {
	/**
	 * Captured on the first canExecute call, which also applies the current value to it.
	 */
	private MToolItem element;

	@CanExecute
	public boolean canExecute(@Optional @Named("SHOW_DIFFERENCE_TREE_VIEWER") Boolean showViewer, FeatureSupport featureSupport, SchemaCompareEditorInput input, MToolItem element) {
		// Later calls skip the capture and keep the command enabled.
		if (this.element == null) {
			this.element = element;
			update(showViewer);
		}
		return true;
	}

	@Execute
	public void execute(CompareEditorPart editor, MToolItem element, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		if (!checkLicense(featureSupport, input)) {
			return;
		}
		// For example, the user selects the item, so isSelected() is true and false is stored;
		// update then receives false and keeps the item selected.
		editor.getContext().set("SHOW_DIFFERENCE_TREE_VIEWER", !element.isSelected());
	}
	
	/**
	 * Re-run by injection on each change of the value; a null value or an item not yet captured
	 * does nothing.
	 */
	@Inject
	public void update(@Optional @Named("SHOW_DIFFERENCE_TREE_VIEWER") Boolean showViewer) {
		java.util.Optional.ofNullable(showViewer).ifPresent(show -> {
			java.util.Optional.ofNullable(element).ifPresent(el -> {
				el.setSelected(!show);
			});
		});
	}
}
