/*
 * Generates scripts for a whole database container. getCreateScript emits only the database's own
 * create statement unless GENERATE_FULL_CONTAINER_SCRIPT is Boolean TRUE. In that case it
 * generates a create script for every contained object, orders the objects with
 * MariaDependencySorter and joins them. The joined text sits between pre-scripts and post-scripts:
 * the pre-scripts save and relax foreign key checks, unique checks and SQL mode, and the
 * post-scripts restore them. Change scripts go to ChangeManager and drops go to
 * MariaDropContainerGenerator. The wrapper builders are public static and need no instance.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.generator.MariaDependencySorter;
import com.raldaro.toad.generator.change.mysql.ChangeManager;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria.scriptbuilder.MariaScriptBuilder;
import com.raldaro.toad.generator.create.maria101.MariaCreateDatabaseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropContainerGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MariaContainerGeneratorHelper extends AbstractMariaGeneratorHelper<IMariaContainer> {

    public MariaContainerGeneratorHelper(IMariaContainer object) {
        super(object);
    }

    @Override
    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings settings) {
        return null;
    }

    
    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> generatorSettingsMap) {        
        // This overload always throws; change scripts for containers are produced only by the two
        // overloads that delegate to ChangeManager.
        throw new UnsupportedOperationException("This operation is not supported for container");
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSettings) {
        return MariaDropContainerGenerator.getInstance().getDropScript(object, generatorSettings);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        ScriptBuilder createScript = new MariaScriptBuilder();
        // Only a Boolean TRUE selects the full script. A missing key, null, FALSE or any
        // non-Boolean value falls back to the single database create statement.
        Object fullContainerScriptSettingValue = generatorSettings.get(GeneratorSettingsConstants.GENERATE_FULL_CONTAINER_SCRIPT);
        if (Boolean.TRUE.equals(fullContainerScriptSettingValue)) {
            // In this branch the empty MariaScriptBuilder created above receives the complete
            // container text built by getDbosScript.
            createScript.append(getDbosScript(generatorSettings));
        } else {
            // Replaces the builder outright, so the empty MariaScriptBuilder made above is used
            // only in the full-script branch.
            createScript = MariaCreateDatabaseGenerator.getInstance().getScript(object, generatorSettings); 
        }
        return createScript;
    }
    
    /**
     * Builds one create script per contained object, keyed by the object, then obtains a
     * dependency order for those keys before joining them into the wrapped container text.
     */
    private ScriptBuilder getDbosScript(Map<GeneratorSettingsConstants, Object> generatorSettings) throws ValueMissingException {
        // A HashMap keeps no order; the order of the output comes only from the sorted set, and
        // this map serves purely to look up each object's script.
        Map<IContainedObject, String> dbos = new HashMap<IContainedObject, String>();

        for (DbModelCollection<? extends IObject> collection : object.getComparableModelCollections()) {
            for (IContainedObject dbo : collection.values()) {
                // Each object's generator is resolved by GeneratorProviderHelper and called with
                // the container's own settings map, so every child generator sees the same
                // entries. A ValueMissingException from any child aborts the whole container
                // script.
                dbos.put(dbo, GeneratorProviderHelper.getInstance().<IObject> getGenerator(dbo).getCreateScript(generatorSettings).getScript());
            }
        }

        // Sorting uses default MySqlCompareSettings and a new empty HashMap rather than the
        // caller's compare settings, so the dependency order does not vary with how the comparison
        // was configured.
        Set<IContainedObject> sortedDbos = MariaDependencySorter.getInstance().getSortedDbos(dbos, new MySqlCompareSettings().getDefaultSettings(), new HashMap<>());

        // A USE statement is requested only when GENERATE_USE_CLAUSE holds Boolean TRUE; a missing
        // key or any other value means no USE.
        return getDbosScript(sortedDbos, dbos, Boolean.TRUE.equals(generatorSettings.get(GeneratorSettingsConstants.GENERATE_USE_CLAUSE)));
    }

    /**
     * Joins the pre-scripts, each object's script in sorted order followed by a newline, and the
     * post-scripts into one string wrapped in a new MariaScriptBuilder. Example: objects A then B
     * with USE requested give three SET lines and a USE line, then A, B, and then the three
     * restoring SET lines.
     */
    private ScriptBuilder getDbosScript(Set<IContainedObject> sortedDbos, Map<IContainedObject, String> dbos, boolean generateUse) {
        StringBuilder scripts = new StringBuilder();
        
        scripts.append(CollectionUtil.toString(Str.NEW_LINE, getPreScripts(object, generateUse)));

        for (IObject model : sortedDbos) {
            // Scripts are looked up by object; an object in the sorted set but absent from the map
            // would make StringBuilder append the text null.
            scripts.append(dbos.get(model));
            scripts.append(Str.NEW_LINE);
        }

        // currentDBName is passed as null, so no USE back to another database is added here; only
        // the three restoring SET statements follow the objects.
        scripts.append(CollectionUtil.toString(Str.NEW_LINE, getPostScripts(null, object, false)));
        scripts.append(Str.NEW_LINE);

        return new MariaScriptBuilder(scripts.toString());
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettingsMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettingsMap) {
        
        // Differences are resolved by ChangeManager for the container as a whole, using separate
        // source and target settings per object type.
        return ChangeManager.getInstance().getChangeScripts(differences, container, isSource, sourceSettingsMap, targetSettingsMap);            
    }
    
    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> generatorSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings,
            String currentDBName) {      
        // Same delegation as the overload above, with currentDBName also handed on to
        // ChangeManager.
        return ChangeManager.getInstance().getChangeScripts(differences, container, isSource, generatorSettings, sourceSettings, currentDBName);                
    }
    
    public static List<String> getPreScripts(IContainer container, boolean generateUse) {
        List<String> scripts = new ArrayList<String>();
        scripts.add("SET @ORIGINAL_FOREIGN_KEY_CHECKS=@@FOREIGN_KEY_CHECKS, FOREIGN_KEY_CHECKS=0;");
        scripts.add("SET @ORIGINAL_UNIQUE_CHECKS=@@UNIQUE_CHECKS, UNIQUE_CHECKS=0;");
        scripts.add("SET @ORIGINAL_SQL_MODE=@@SQL_MODE, SQL_MODE='ALLOW_INVALID_DATES,NO_AUTO_VALUE_ON_ZERO';");

        // A USE statement is added only when there is a non-null container and generateUse is
        // true; the container name is formatted by MySqlTextHelper.makeScriptName.
        if (container != null && generateUse) {
            scripts.add(new StringBuilder().append("USE ").append(MySqlTextHelper.getInstance().makeScriptName(container.getName())).append(";").toString());
        }

        return scripts;
    }

    public static List<String> getPostScripts(String currentDBName, IContainer container, boolean generateUse) {
        List<String> scripts = new ArrayList<String>();

        // The null check comes first, so container is dereferenced only when currentDBName is
        // non-null. Example: currentDBName "app", container "shop" and generateUse true add USE
        // with the formatted "app" name; currentDBName "shop" adds nothing.
        if (currentDBName != null && !currentDBName.equals(container.getName()) && generateUse) {
            scripts.add(new StringBuilder().append("USE ").append(MySqlTextHelper.getInstance().makeScriptName(currentDBName)).append(";").toString());
        }
        scripts.add("SET FOREIGN_KEY_CHECKS=@ORIGINAL_FOREIGN_KEY_CHECKS;");
        scripts.add("SET UNIQUE_CHECKS=@ORIGINAL_UNIQUE_CHECKS;");
        scripts.add("SET SQL_MODE=@ORIGINAL_SQL_MODE;");
        return scripts;
    }

}
