/*
 * Deprecated base for items that add a ToadextAction to a toolbar and a context menu. Subclasses
 * implement both, and index stays -1 unless the two-argument constructor sets it.
 */
package com.raldaro.toad.ui.toolbar;

import com.raldaro.toad.ui.actions.ToadextAction;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Menu;

@Deprecated
public abstract class ContributionItem {
	protected ToadextAction action;
	private int index = -1;

	public ContributionItem() {

	}

	public ContributionItem(ToadextAction action, int index) {
		this.action = action;
		this.index = index;
	}

	public abstract void contributeToolbar(ToolBarManager toolbarManager);

	public abstract void contributeContextMenu(Menu menu);

	protected int getIndex() {
		return index;
	}

}
