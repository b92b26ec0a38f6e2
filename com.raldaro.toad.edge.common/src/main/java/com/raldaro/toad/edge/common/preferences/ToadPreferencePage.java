package com.raldaro.toad.edge.common.preferences;

import com.raldaro.toad.edge.common.images.EdgeImageAdapter;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The enum with all toad preference pages
 */
public enum ToadPreferencePage {

	/**
	 * General settings
	 */
	GENERAL("com.raldaro.toad.edge.prefs.General", "General", EdgeImageAdapter.SETTINGS_GENERAL),

	/**
	 * Databases info
	 */
	DATABASES("com.raldaro.toad.edge.prefs.Database", "Database", EdgeImageAdapter.SETTINGS_DATABASES),
	/**
	 * Worksheet settings
	 */
	WORKSHEET("com.raldaro.toad.edge.prefs.Worksheet", "SQL Editor", EdgeImageAdapter.SETTINGS_CONTENT_ASSIST),

	/**
	 * Datagrid settings
	 */
	DATA("com.raldaro.toad.edge.prefs.Data", "Data", EdgeImageAdapter.SETTINGS_GRID_OPTIONS),

	/**
	 * Templates settings
	 */
	TEMPLATES("com.raldaro.toad.edge.prefs.Templates", "Templates", EdgeImageAdapter.SETTINGS_TEMPLATES),

	/**
	 * Data export settings
	 */
	EXPORT("com.raldaro.toad.edge.prefs.Export", "Export", EdgeImageAdapter.SETTINGS_EXPORT),

	/**
	 * Folder paths settings
	 */
	FOLDER_PATHS("com.raldaro.toad.edge.prefs.FolderPaths", "Folder Paths ", EdgeImageAdapter.SETTINGS_FOLDER_PATHS),

	/**
	 * Desktop appearance settings
	 */
	APPEARANCE("com.raldaro.toad.edge.prefs.Appearance", "Appearance", EdgeImageAdapter.SETTINGS_APPEARANCE),

	/**
	 * Feedback
	 */
	FEEDBACK("com.raldaro.toad.edge.prefs.Feedback", "Feedback", EdgeImageAdapter.SETTINGS_FEEDBACK);

	/**
	 * Page's identifier
	 */
	private String pageId;

	/**
	 * Page's toolbar item's text
	 */
	private String itemText;

	/**
	 * Page's toolbar item's image
	 */
	private EdgeImageAdapter imageAdapter;

	/**
	 * Create page with specified identifier, item text and item image
	 * 
	 * @param pageId the page identifier
	 * @param itemText the page item text
	 * @param imageAdapter the page item image
	 */
	private ToadPreferencePage(String pageId, String itemText, EdgeImageAdapter imageAdapter) {
		this.pageId = pageId;
		this.itemText = itemText;
		this.imageAdapter = imageAdapter;
	}

	/**
	 * Getter for pageId field
	 * 
	 * @return pageId
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * Getter for page by pageId
	 * 
	 * @param pageId the pageId of page
	 * @return {@link ToadPreferencePage}
	 */
	public static ToadPreferencePage getPageById(String pageId) {
		// Empty, null or unknown ids all resolve to GENERAL, so callers never receive null.
		if (Str.isEmpty(pageId)) {
			return GENERAL;
		}
		for (ToadPreferencePage page : values()) {
			// Comparison is exact and case-sensitive against the node ids in the preference
			// manager.
			if (page.getPageId()
					.equals(pageId)) {
				return page;
			}
		}
		return GENERAL;
	}

	/**
	 * Getter for itemText field
	 * 
	 * @return itemText
	 */
	public String getItemText() {
		return itemText;
	}

	/**
	 * Getter for item image
	 * 
	 * @return {@link Image}
	 */
	public Image getItemImage() {
		return imageAdapter.getImage();
	}

	/**
	 * Util for opening preference page
	 */
	public void open() {
		// Static guard, so only one preferences dialog is created at a time.
		if (!EdgePreferencesDialog.isOpened()) {
			// Mac builds get the auto-applying variant without buttons; other platforms get the OK
			// and Cancel dialog.
			EdgePreferencesDialog dialog = Util.isMac() ? new EdgeMacPreferencesDialog(Display.getCurrent()
					.getActiveShell()) : new EdgePreferencesDialog(Display.getCurrent()
					.getActiveShell());
			// Injection must happen before create(), because building the pages reads the injected
			// preference manager.
			E4Services.inject(dialog);
			// init must run before create(), which picks the first page shown from the selection
			// it stores.
			dialog.init(this.getPageId());
			dialog.create();
			dialog.open();
		}
	}

}
