package com.raldaro.toad.edge.common.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The PreferencePageHolder Bean to hold PreferencePage and its controls states
 */
public class PreferencePageHolder {

	/**
	 * Holded PreferencePage
	 */
	private final ToadPreferencePage page;

	/**
	 * The parent container of PAGE
	 */
	private final Composite parent;

	/**
	 * The parent toolbar
	 */
	private final ToolBar parentToolbar;

	/**
	 * The PAGE main composite
	 */
	private Composite composite;

	/**
	 * The PAGE toolbar item
	 */
	private ToolItem item;

	/**
	 * Create new PreferencePage Holder
	 * 
	 * @param page the PreferencePage
	 * @param parent the PAGE parent container
	 * @param parentToolbar the parent toolbar
	 */
	public PreferencePageHolder(ToadPreferencePage page, Composite parent, ToolBar parentToolbar) {
		// The composite and item stay null until createComposite and createItem are called.
		this.page = page;
		this.parent = parent;
		this.parentToolbar = parentToolbar;
	}

	/**
	 * Getter for composite field
	 * 
	 * @return {@link Composite}
	 */
	public Composite getComposite() {
		return composite;
	}

	/**
	 * Getter for item field
	 * 
	 * @return {@link ToolItem}
	 */
	public ToolItem getItem() {
		return item;
	}

	/**
	 * Getter for page field
	 * 
	 * @return {@link ToadPreferencePage}
	 */
	public ToadPreferencePage getPage() {
		return page;
	}

	/**
	 * Getter for parent field
	 * 
	 * @return parent
	 */
	public Composite getParent() {
		return parent;
	}

	/**
	 * Getter for parentToolbar field
	 * 
	 * @return parentToolbar
	 */
	public ToolBar getParentToolbar() {
		return parentToolbar;
	}

	/**
	 * Create main composite of PAGE
	 */
	public void createComposite() {
		// Each page gets its own composite in the shared stack container, and only one is shown at
		// a time.
		composite = new Composite(parent, SWT.NONE);
		// The fill layout stretches the single page control across the whole panel.
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
	}

	/**
	 * Create ToolBar item of PAGE
	 */
	public void createItem() {
		// Radio style makes the toolbar items mutually exclusive and sends selection events to the
		// item losing selection too.
		item = new ToolItem(parentToolbar, SWT.RADIO);
		// This text also becomes the shell title when the page is shown.
		item.setText(page.getItemText());
		item.setImage(page.getItemImage());
	}
}
