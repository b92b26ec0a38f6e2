/*
 * Preference page with a single directory editor for the documentsData path, identified by its
 * class name.
 */
package com.raldaro.toad.edge.common.preferences.pages;

import com.raldaro.toad.prefs.fields.DirectoryFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.pages.AbstractToadextFieldEditorPreferencePage;

import org.eclipse.swt.widgets.Composite;

public class EdgeFolderPathsPreferencePage extends AbstractToadextFieldEditorPreferencePage {
	/**
	 * Fully qualified class name, which getPageId returns as this page's id.
	 */
	private static final String ID = EdgeFolderPathsPreferencePage.class.getName();
	
	@Override
	protected void createFieldEditors(Composite container) {

        addField(new DirectoryFieldEditorWithAutoApply("documentsData", "Document path:", container, false, false));
	}

	@Override
	protected String getPageId() {
		return ID;
	}

}
