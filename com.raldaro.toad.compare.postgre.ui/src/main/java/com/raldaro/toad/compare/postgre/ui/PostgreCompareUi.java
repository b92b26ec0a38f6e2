/*
 * Supplies the Postgre pieces of the schema compare UI: the difference provider, settings widget
 * and settings object, object selection structure and widget, icon helper, difference class list,
 * label provider, container label and the settings section for ignored difference types. Apart
 * from the shared difference provider and the two string getters, each getter builds a new object
 * per call. resolve turns class names back into classes by loading them from the bundle whose
 * package they contain.
 */
package com.raldaro.toad.compare.postgre.ui;

import com.raldaro.toad.compare.helper.IDiffClassesProvider;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.postgre.ui.settings.PostgreCompareUISettings;
import com.raldaro.toad.compare.postgre.ui.widget.CompareSettingsWidget;
import com.raldaro.toad.compare.postgre.ui.wizard.PostgreObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.postgre.ui.wizard.PostgreObjectDifferenceSelectionWidget;
import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.ICompareImageHelper;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.editor.ObjectLabelProvider;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class PostgreCompareUi implements ICompareUI {
    /**
     * Names the settings section for ignored difference types; getIgnoreDifferenceTypeSettingsId
     * returns it.
     */
    public static final String POSTGRE_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION = "postgre.ignored.difference.types";

    @Override
    public IDifferenceProvider getDifferenceProvider() {
        return PostgreDifferenceProvider.getInstance();
    }

    @Override
    public Composite getSettingsWidget(Composite parent, CompareSettings settings, SchemaCompareEditorInput input, Menu contextMenu) {
        return new CompareSettingsWidget(parent, settings, input, contextMenu);
    }

    @Override
    public IObjectDifferenceSelectionStructure getSelectionStructure() {
        return new PostgreObjectDifferenceSelectionStructure();
    }

    @Override
    public ICompareImageHelper getImageHelper() {
        return new PostgreCompareImageHelper();
    }

    @Override
    public IDiffClassesProvider getDiffClassesProvider() {
        return new PostgreDiffClassesProvider();
    }

    @Override
    public Class<?> resolve(String className) throws ClassNotFoundException {
        if (className.contains("com.raldaro.toad.dbmodel.postgre")) {
            return Platform.getBundle("com.raldaro.toad.dbmodel.postgre").loadClass(className);
        }
        if (className.contains("com.raldaro.toad.compare.postgre.ui")) {
            // Finds this plug-in's own bundle through the symbolic name of the running plug-in
            // rather than a fixed string.
            return Platform.getBundle(PostgreCompareUiPlugin.getDefault().getBundle().getSymbolicName()).loadClass(className);
        }
        throw new ClassNotFoundException();
    }

    @Override
    public CompareUISettings getCompareSettings(boolean init) {
        return new PostgreCompareUISettings();
    }

    @Override
    public IObjectDifferenceSelectionWidget createObjectDifferenceSelectionWidget(Composite settingComposite, IObjectDifferenceSelectionStructure differenceSelectionStructure, final Menu contextMenu) {
        return new PostgreObjectDifferenceSelectionWidget(settingComposite, differenceSelectionStructure, contextMenu);
    }

    @Override
    public String getContainerLabel() {
        // Label used for the compared container, which for Postgre is a schema.
        return "Schema";
    }

    @Override
    public String getIgnoreDifferenceTypeSettingsId() {
        return PostgreCompareUi.POSTGRE_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION;
    }

    @Override
    public ObjectLabelProvider getObjectLabelProvider() {
        return new PostgreObjectLabelProvider();
    }
}
