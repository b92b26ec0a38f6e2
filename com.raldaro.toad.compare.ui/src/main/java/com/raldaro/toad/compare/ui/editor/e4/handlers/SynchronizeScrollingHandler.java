/*
 * Mirrors the editor context value 'SYNCHRONIZED_SCROLLING_STATE' on a toggle tool item, and
 * writes the item's selection back when the command runs.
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

public class SynchronizeScrollingHandler extends AbstractCompareEditorHandler {

	/**
	 * Captured on the first canExecute call; update ignores changes that arrive before then.
	 */
	private MToolItem element;

	@CanExecute
	public boolean canExecute(@Optional @Named("SYNCHRONIZED_SCROLLING_STATE") Boolean scrollingSync, FeatureSupport featureSupport, SchemaCompareEditorInput input, MToolItem element) {
		// Only the first call stores the item and applies the current value; the command stays
		// enabled.
		if (this.element == null) {
			this.element = element;
			update(scrollingSync);
		}
		return true;
	}

	@Execute
	public void execute(CompareEditorPart editor, MToolItem element, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		if (!checkLicense(featureSupport, input)) {
			return;
		}
		// Storing the value re-injects update, which sets the same selection on the item.
		editor.getContext().set("SYNCHRONIZED_SCROLLING_STATE", element.isSelected());
	}
	
	/**
	 * Re-run by injection whenever the value changes; a null value leaves the item as it is.
	 */
	@Inject
	public void update(@Optional @Named("SYNCHRONIZED_SCROLLING_STATE") Boolean scrollingSync) {
		java.util.Optional.ofNullable(scrollingSync).ifPresent(scrolling -> {
			java.util.Optional.ofNullable(element).ifPresent(el -> {
				el.setSelected(scrolling);
			});
		});
	}
}
