/*
 * Turns a synonym model object into create, change and drop SQL script text. It builds on the
 * Postgre helper base but delegates to the synonym-specific create and drop generator singletons.
 * Change scripts come from the same difference-driven rule engine used for the other object kinds.
 * Each call is independent, and the only state is the synonym held by the superclass.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.helper.AbstractPostgreGeneratorHelper;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.EdbChangeGeneratingEngineBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreateSynonymGenerator;
import com.raldaro.toad.generator.edb.drop.EdbDropSynonymGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

/**
 * The type parameter ties the inherited object field to IEdbSynonym, which lets it be passed
 * straight to the synonym create generator without a cast.
 */
public class EdbSynonymGeneratorHelper extends AbstractPostgreGeneratorHelper<IEdbSynonym> {

    public EdbSynonymGeneratorHelper(IEdbSynonym object) {
        // The superclass stores the synonym, and every script method here reads it through the
        // inherited object field.
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        // The create generator singleton receives the synonym and its settings map, and a required
        // value absent from the model surfaces as ValueMissingException.
        return EdbCreateSynonymGenerator.getInstance().getScript(object, settings);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSrcContainer,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcObjectsSettingMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtObjectsSettingMap) {
        // This overload passes null for the database name, so callers without one get exactly the
        // behaviour of the six-argument version.
        return getChangeScript(differences, container, isSrcContainer, srcObjectsSettingMap, tgtObjectsSettingMap, null);
    }
    
    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSrcContainer,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcObjectsSettingMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtObjectsSettingMap, String currentDBName) {
        // Only one of the two settings maps is used per call: when the synonym sits in the source
        // container the source map is chosen, otherwise the target map.
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingMap = isSrcContainer ? srcObjectsSettingMap : tgtObjectsSettingMap;
        // The list must hold at least one difference, because the compare settings for the whole
        // run are taken from element zero. The builder combines those settings with the chosen
        // map, the flag, the differences and the provider singleton before producing the script.
        return new EdbChangeGeneratingEngineBuilder(settingMap, isSrcContainer, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings()).build().getChangeScript();
    }
        
    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
        // The cast to IContainedObject matches the drop generator's parameter type, and a synonym
        // not implementing it throws ClassCastException.
        return EdbDropSynonymGenerator.getInstance().getDropScript((IContainedObject)object, settings);
    }

}
