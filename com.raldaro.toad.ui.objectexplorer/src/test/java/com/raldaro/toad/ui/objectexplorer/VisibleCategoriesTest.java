/*
 * Builds a root folder with Schemas holding Tables and Views, and saves only Tables as hidden in
 * nested dialog settings sections. DefineVisibleCategoriesHandler.restoreState then applies them.
 * Only Tables ends up hidden. Restoring also adds a section for Views, which had none saved.
 */
package com.raldaro.toad.ui.objectexplorer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ui.objectexplorer.handlers.e4.DefineVisibleCategoriesHandler;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.junit.jupiter.api.Test;

class VisibleCategoriesTest {

	@Test
	void savedVisibilityIsAppliedPerFolderPathAndUnsavedFoldersStayVisible() {
		FolderStructure root = new FolderStructure("MYSQL#root");
		LabelFolderStructure schemas = new LabelFolderStructure("Schemas", "schemas", false, true, false, true);
		LabelFolderStructure tables = new LabelFolderStructure("Tables", "tables", true, true, false, false);
		LabelFolderStructure views = new LabelFolderStructure("Views", "views", true, true, false, false);
		root.add(schemas);
		schemas.add(tables);
		schemas.add(views);

		IDialogSettings settings = new DialogSettings("MYSQL#root");
		// Sections are named like the folders' first constructor argument and nested along the
		// path, Schemas then Tables.
		settings.addNewSection("Schemas").addNewSection("Tables").put("visible", false);
		DefineVisibleCategoriesHandler.restoreState(root, settings);

		assertTrue(schemas.isVisible());
		assertFalse(tables.isVisible());
		assertTrue(views.isVisible());
		// sections of folders never saved are created on the way
		assertNotNull(settings.getSection("Schemas").getSection("Views"));
	}
}
