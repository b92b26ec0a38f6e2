/*
 * Keeps a toggle tool item and the editor context value 'HIDE_EXCLUDED_ITEMS_STATE' in step: the
 * item's selection mirrors the value, and running the command writes the selection back into the
 * editor's context.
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

public class ShowExcludedItemsHandler extends AbstractCompareEditorHandler {
	/**
	 * Tool item captured on the first canExecute call; until then, update has nothing to select.
	 */
	private MToolItem element;

	/**
	 * Injected again whenever the context value changes. A null value, or an item not yet
	 * captured, leaves the selection unchanged.
	 */
	@Inject
	public void update(@Optional @Named("HIDE_EXCLUDED_ITEMS_STATE") Boolean showExcluded) {
		java.util.Optional.ofNullable(showExcluded).ifPresent(show -> {
			java.util.Optional.ofNullable(element).ifPresent(el -> {
				el.setSelected(show);
			});
		});
	}
	
	@CanExecute
	public boolean canExecute(@Optional @Named("HIDE_EXCLUDED_ITEMS_STATE") Boolean showExcluded, FeatureSupport featureSupport, SchemaCompareEditorInput input, MToolItem element) {
		// Only the first call captures the item and applies the current value; later calls just
		// keep the command enabled.
		if (this.element == null) {
			this.element = element;
			update(showExcluded);
		}
		return true;
	}

	@Execute
	public void execute(CompareEditorPart editor, MToolItem element, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		if (!checkLicense(featureSupport, input)) {
			return;
		}
		// Setting the value re-injects update, which applies the same selection to the item, so
		// the two stay equal.
		editor.getContext().set("HIDE_EXCLUDED_ITEMS_STATE", element.isSelected());
	}
}
