/*
 * Supplies the EDB pieces of the schema compare UI by extending the Postgre compare UI and
 * replacing its difference provider, image helper, selection widget and structure, ignored-type
 * settings section and settings widget. Anything not overridden here is inherited from the Postgre
 * behaviour, including class resolution for names outside the two EDB packages.
 */
package com.raldaro.toad.compare.edb.ui;

import com.raldaro.toad.compare.edb.ui.widget.EdbCompareSettingsWidget;
import com.raldaro.toad.compare.edb.ui.wizard.EdbObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.edb.ui.wizard.EdbObjectDifferenceSelectionWidget;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.postgre.ui.PostgreCompareUi;
import com.raldaro.toad.compare.ui.ICompareImageHelper;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class EdbCompareUi extends PostgreCompareUi {
    /**
     * Settings section for ignored difference types; EdbCompareSettingsWidget reads and writes its
     * flags under this name and getIgnoreDifferenceTypeSettingsId returns it, so both use the same
     * section.
     */
    public static final String EDB_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION = "edb.ignored.difference.types";

    @Override
    public IDifferenceProvider getDifferenceProvider() {
	// Returns the shared singleton, so every caller gets the same provider object.
	return EdbDifferenceProvider.getInstance();
    }

    @Override
    public ICompareImageHelper getImageHelper() {
	return new EdbCompareImageHelper();
    }

    @Override
    public IObjectDifferenceSelectionWidget createObjectDifferenceSelectionWidget(Composite settingComposite,
	    IObjectDifferenceSelectionStructure differenceSelectionStructure, Menu contextMenu) {
	return new EdbObjectDifferenceSelectionWidget(settingComposite, differenceSelectionStructure, contextMenu);
    }

    @Override
    public IObjectDifferenceSelectionStructure getSelectionStructure() {
	return new EdbObjectDifferenceSelectionStructure();
    }

    @Override
    public String getIgnoreDifferenceTypeSettingsId() {
	return EDB_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION;
    }

    @Override
    public Composite getSettingsWidget(Composite parent, CompareSettings settings,
	    SchemaCompareEditorInput schemaCompareEditorInput, Menu contextMenu) {
	return new EdbCompareSettingsWidget(parent, settings, schemaCompareEditorInput, contextMenu);
    }

    @Override
    public Class<?> resolve(String className) throws ClassNotFoundException {
	// Matching is by substring, not prefix: a name containing the EDB model package text loads
	// from that bundle, one containing this UI package loads from this plugin's own bundle, and
	// any other name goes to the Postgre resolver.
	if (className.contains("com.raldaro.toad.dbmodel.edb")) {
	    return Platform.getBundle("com.raldaro.toad.dbmodel.edb").loadClass(className);
	} else if (className.contains("com.raldaro.toad.compare.edb.ui")) {
	    return Platform.getBundle(EdbCompareUiPlugin.getDefault().getBundle().getSymbolicName()).loadClass(className);
	} else {
	    return super.resolve(className);
	}
    }
}
