/*
 * Supplies the MariaDB pieces of the schema compare UI. Each getter hands the generic compare code
 * one piece it asks for: the difference provider, settings widgets and structures, the image
 * helper, the label provider or a settings id. Most getters build a new object on each call, but
 * the difference provider is one shared instance. resolve turns stored class names back into
 * classes through the bundle that owns them.
 */
package com.raldaro.toad.compare.maria.ui;

import com.raldaro.toad.compare.helper.IDiffClassesProvider;
import com.raldaro.toad.compare.helper.IDifferenceProvider;
import com.raldaro.toad.compare.maria.ui.settings.MariaCompareUISettings;
import com.raldaro.toad.compare.maria.ui.widget.MariaCompareSettingsWidget;
import com.raldaro.toad.compare.maria.ui.wizard.MariaObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.maria.ui.wizard.MariaObjectDifferenceSelectionWidget;
import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.ICompareImageHelper;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.editor.ObjectLabelProvider;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.maria.MariaDbModelPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class MariaCompareUi implements ICompareUI {

    /**
     * getIgnoreDifferenceTypeSettingsId returns this as the key of the settings section that holds
     * ignored difference types.
     */
    public  static final String MARIADB_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION="maria.ignored.difference.types";

    @Override
    public IDifferenceProvider getDifferenceProvider(){
        // Every call returns the same lazily created provider instead of a new one.
        return MariaDifferenceProvider.getInstance();
    }
    
    @Override
    public Composite getSettingsWidget(Composite parent, CompareSettings settings,SchemaCompareEditorInput input, Menu contextMenu){
        return new MariaCompareSettingsWidget(parent, settings,input, contextMenu);
    }
    
    @Override
    public IObjectDifferenceSelectionStructure getSelectionStructure(){
        return new MariaObjectDifferenceSelectionStructure();
    }

    @Override
    public ICompareImageHelper getImageHelper(){
        return new MariaCompareImageHelper();
    }

    @Override
    public IDiffClassesProvider getDiffClassesProvider(){
        return new MariaDiffClassesProvider();
    }
    
    /**
     * Names are matched by substring rather than prefix, and the data model package is tested
     * first. For example, com.raldaro.toad.compare.maria.ui.difference.model.MariaViewDifference
     * lacks the first substring, so this plugin's own bundle loads it. A name matching neither
     * package throws ClassNotFoundException with no message.
     */
    @Override
    public Class<?> resolve(String className) throws ClassNotFoundException{
        if(className.contains("com.raldaro.toad.dbmodel.maria")){
            // The bundle is looked up by the plugin's own symbolic name, and loadClass searches
            // that bundle's class space.
            return Platform.getBundle(MariaDbModelPlugin.getDefault().getBundle().getSymbolicName()).loadClass(className);
        }else if(className.contains("com.raldaro.toad.compare.maria.ui")){
            return Platform.getBundle(MariaCompareUiPlugin.getDefault().getBundle().getSymbolicName()).loadClass(className);
        }else{
            throw new ClassNotFoundException();
        }

    }
    
    @Override
    public CompareUISettings getCompareSettings(boolean init){
        
        // The init flag is not read, and each call returns a new settings object.
        return new MariaCompareUISettings();
    }

    @Override
    public IObjectDifferenceSelectionWidget createObjectDifferenceSelectionWidget(Composite settingComposite,
            IObjectDifferenceSelectionStructure differenceSelectionStructure, Menu contextMenu){
        return new MariaObjectDifferenceSelectionWidget(settingComposite, differenceSelectionStructure, contextMenu);
    }

    @Override
    public String getContainerLabel(){
        return "Database";
    }

    @Override
    public String getIgnoreDifferenceTypeSettingsId(){
        return MARIADB_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION;
    }
    
    @Override
    public ObjectLabelProvider getObjectLabelProvider(){
        return new ObjectLabelProvider();
    }
    
}
