/*
 * Generates create, change and drop SQL script text for a table model object. Creation uses a
 * table-specific generator singleton, while drop reuses the Postgre drop-table generator. Change
 * scripts are produced by a rule engine fed with the model differences and one side's settings. No
 * state is kept beyond the table stored in the superclass.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.PostgreDropTableGenerator;
import com.raldaro.toad.generator.edb.change.ruleengine.EdbChangeGeneratingEngineBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreateTableGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class EdbTableGeneratorHelper extends AbstractEdbGeneratorHelper<IPostgreTable> {

    /**
     * The table is stored by the superclass, and all three script kinds are generated from that
     * single inherited object field.
     */
    public EdbTableGeneratorHelper(IPostgreTable object) {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        // The create generator singleton builds the script from the table and the per-object
        // settings, passing any ValueMissingException on to the caller.
        return EdbCreateTableGenerator.getInstance().getScript(object, settings);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSrcContainer,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcObjectsSettingMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtObjectsSettingMap) {
        // This overload delegates with a null database name, so both overloads share one
        // implementation.
        return getChangeScript(differences, container, isSrcContainer, srcObjectsSettingMap, tgtObjectsSettingMap, null);
    }
    
    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSrcContainer,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcObjectsSettingMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtObjectsSettingMap, String currentDBName) {
        // For example, a call with isSrcContainer set to false generates from tgtObjectsSettingMap
        // and leaves the source map untouched.
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingMap = isSrcContainer ? srcObjectsSettingMap : tgtObjectsSettingMap;
        // Compare settings come from the first difference, so an empty list throws
        // IndexOutOfBoundsException before the builder runs. The engine assembled by the builder
        // returns the change script as a StringBuilder.
        return new EdbChangeGeneratingEngineBuilder(settingMap, isSrcContainer, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings()).build().getChangeScript();
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
        // Dropping a table goes through the Postgre drop generator with the table cast to
        // IContainedObject, which throws ClassCastException if the model does not implement that
        // interface.
        return PostgreDropTableGenerator.getInstance().getDropScript((IContainedObject)object, settings);
    }

}
