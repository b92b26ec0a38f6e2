/*
 * Produces SQL script text for a procedure model object by handing each kind of script to a
 * dedicated generator. Creation and drop go to singleton generators that receive the wrapped
 * procedure and a settings map. Change scripts go to a rule engine built from the list of model
 * differences. The helper keeps no state of its own beyond the procedure it passes to its
 * superclass.
 */
package com.raldaro.toad.generator.edb.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.EdbChangeGeneratingEngineBuilder;
import com.raldaro.toad.generator.edb.create.EdbCreateProcedureGenerator;
import com.raldaro.toad.generator.edb.drop.EdbDropProcedureGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class EdbProcedureGeneratorHelper extends AbstractEdbGeneratorHelper<IPostgreProcedure> {
    
    /**
     * The procedure is handed to the superclass, and the script methods below read it back through
     * the inherited object field.
     */
    public EdbProcedureGeneratorHelper(IPostgreProcedure object) {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        // The create generator singleton reads the procedure together with its per-object
        // settings, and any ValueMissingException it raises propagates to the caller.
        return EdbCreateProcedureGenerator.getInstance().getScript(object, settings);
    }

    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSrcContainer,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcObjectsSettingMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtObjectsSettingMap) {
        // This shorter overload forwards with a null database name, so both entry points build
        // their script through the same engine path.
        return getChangeScript(differences, container, isSrcContainer, srcObjectsSettingMap, tgtObjectsSettingMap, null);
    }
    
    @Override
    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSrcContainer,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcObjectsSettingMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtObjectsSettingMap, String currentDBName) {
        // isSrcContainer chooses which side's per-type settings drive generation: true selects
        // srcObjectsSettingMap and false selects tgtObjectsSettingMap. The same flag is also
        // handed to the engine builder.
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingMap = isSrcContainer ? srcObjectsSettingMap : tgtObjectsSettingMap;
        // Compare settings are read from the first difference only, so the list must be non-empty,
        // since get(0) on an empty list throws IndexOutOfBoundsException. The built engine's
        // change script is returned unchanged.
        return new EdbChangeGeneratingEngineBuilder(settingMap, isSrcContainer, differences, GeneratorProviderHelper.getInstance(), differences.get(0).getCompareSettings()).build().getChangeScript();
    }

    @Override
    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
        // The drop generator takes an IContainedObject, so the procedure is cast first, and a
        // procedure model that does not implement that interface fails here with
        // ClassCastException.
        return EdbDropProcedureGenerator.getInstance().getDropScript((IContainedObject)object, settings);
    }
    
}
