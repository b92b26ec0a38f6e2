package com.raldaro.toad.compare.ui;

import com.raldaro.toad.compare.helper.IDiffClassesProvider;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.editor.ObjectLabelProvider;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

/**
 * Platform-specific compare UI contributed through the compareUi extension point and looked up per
 * platform.
 */
public interface ICompareUI {

	IDifferenceProvider getDifferenceProvider();

	Composite getSettingsWidget(Composite parent, CompareSettings settings, SchemaCompareEditorInput editorInput, Menu menu);

	IObjectDifferenceSelectionStructure getSelectionStructure();

	ICompareImageHelper getImageHelper();

	/**
	 * Returns platform specific provider for DiffClass
	 */
	IDiffClassesProvider getDiffClassesProvider();
	
	/**
	 * Loads a class by name in the contributing plugin's context; throws when the name is unknown.
	 */
	Class<?> resolve(String className) throws ClassNotFoundException;

	/**
	 * The flag asks for the settings to be rebuilt instead of reused.
	 */
	CompareUISettings getCompareSettings(boolean recreate);

	/**
	 * The selection structure passed in is expected to come from getSelectionStructure.
	 */
	IObjectDifferenceSelectionWidget createObjectDifferenceSelectionWidget(Composite parent,
			IObjectDifferenceSelectionStructure selectionStructure, Menu menu);

	/**
	 * returns the label that should be displayed in compare editor as container name
	 */
	String getContainerLabel();

	/**
	 * returns "id" of container name for which diff should be completely ignored
	 */
	String getIgnoreDifferenceTypeSettingsId();

	/**
	 * returns ObjectLabelProvider for platform specific tree representation
	 * @return ObjectLabelProvider which will be used in the compare editor
	 */
	ObjectLabelProvider getObjectLabelProvider();
	
}
