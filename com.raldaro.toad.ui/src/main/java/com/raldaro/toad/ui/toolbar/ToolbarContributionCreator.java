/*
 * Turns one toolbar contribution into a JFace contribution item. A contribution's accept is called
 * with this creator, and getContributionItem then returns what the matching visit built. Each
 * visit replaces the previous result.
 */
package com.raldaro.toad.ui.toolbar;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.services.IServiceLocator;

public class ToolbarContributionCreator implements IToolbarContributionVisitor {
	IContributionItem contributionItem;
	final IServiceLocator serviceLocator;

	public ToolbarContributionCreator(IServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}
	
	public IContributionItem getContributionItem() {
		return contributionItem;
	}
	
	@Override
	public void visit(ToolbarCommand command) {
		// The command id is also used as the item id, and the item is a push button that works
		// through the given service locator.
		CommandContributionItemParameter p = new CommandContributionItemParameter(
				serviceLocator, command.getId(), command.getId(),
				CommandContributionItem.STYLE_PUSH);
		p.icon = getIcon(command.getIcon());
		contributionItem = new CommandContributionItem(p);
	}

	@Override
	public void visit(ToolbarSeparator contribution) {
		contributionItem = new Separator();
	}

	/**
	 * Returns null, which leaves the item without an icon, when the name is null or the adapter
	 * lookup gives null.
	 */
	private ImageDescriptor getIcon(String iconName) {
		if (iconName == null) {
			return null;
		}
		ImageAdapter adapter = ImageAdapter.valueOf(iconName);
		if (adapter != null) {
			return adapter.getImageDescriptor();
		}
		return null;
	}
}
