package com.raldaro.toad.edge.common.processors;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.descriptor.basic.MPartDescriptor;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

/**
 * Completes the views that the application model places in its layout by id only: a part with no
 * contribution gets the contribution, label, icon, tags, handlers, menus and tool bar of the part
 * descriptor of its id, which the view's bundle contributes with its model fragment. Parts of the
 * main window and of the snippets (the perspective that Reset Layout clones) are completed.
 */
public class ViewPartsProcessor {
	@Inject
	MApplication application;

	@Inject
	EModelService modelService;

	@Execute
	public void execute() {
		// The list is copied so that snippets can be added without changing the application's own
		// children.
		List<MUIElement> roots = new ArrayList<>(application.getChildren());
		for (MApplicationElement snippet : application.getSnippets()) {
			if (snippet instanceof MUIElement) {
				roots.add((MUIElement) snippet);
			}
		}
		for (MUIElement root : roots) {
			for (MPart part : modelService.findElements(root, null, MPart.class, null)) {
				// Parts that already have a contribution, and parts whose id has no descriptor,
				// are left as they are.
				MPartDescriptor descriptor = part.getContributionURI() == null ? modelService.getPartDescriptor(part.getElementId()) : null;
				if (descriptor != null) {
					// createPart makes a new part each time, so its handlers, menus and toolbar
					// can be moved into the layout's part.
					complete(part, modelService.createPart(descriptor));
				}
			}
		}
	}

	/**
	 * The part's own label, icon and tool tip stay where the layout sets them.
	 */
	private static void complete(MPart part, MPart fromDescriptor) {
		part.setContributionURI(fromDescriptor.getContributionURI());
		part.setContributorURI(fromDescriptor.getContributorURI());
		part.setCloseable(fromDescriptor.isCloseable());
		if (part.getLabel() == null) {
			part.setLabel(fromDescriptor.getLabel());
		}
		if (part.getIconURI() == null) {
			part.setIconURI(fromDescriptor.getIconURI());
		}
		if (part.getTooltip() == null) {
			part.setTooltip(fromDescriptor.getTooltip());
		}
		// Tags are added only when missing, so a tag is never listed twice.
		fromDescriptor.getTags().stream().filter(tag -> !part.getTags().contains(tag)).forEach(part.getTags()::add);
		// putIfAbsent keeps the layout's persisted state over the descriptor's.
		fromDescriptor.getPersistedState().forEach(part.getPersistedState()::putIfAbsent);
		// The lists are copied before adding. Moving a contained model element to part takes it
		// out of fromDescriptor's list while that list is being read.
		part.getBindingContexts().addAll(new ArrayList<>(fromDescriptor.getBindingContexts()));
		part.getHandlers().addAll(new ArrayList<>(fromDescriptor.getHandlers()));
		part.getMenus().addAll(new ArrayList<>(fromDescriptor.getMenus()));
		// A toolbar set by the layout is kept.
		if (part.getToolbar() == null) {
			part.setToolbar(fromDescriptor.getToolbar());
		}
	}
}
