/*
 * Produces create, change and drop scripts for a stored procedure by handing the procedure wrapped
 * by this helper to singleton MariaDB generators. The create path casts the object to a routine so
 * the routine create generator can take it. The change path reads only the first model difference
 * and builds separate source and target settings from the per-type maps. The drop path reads the
 * parent-name flag from the settings it is given.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.generator.change.maria.MariaChangeRoutineGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateProcedureGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.drop.MariaDropProcedureGenerator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;

public class MariaProcedureGeneratorHelper extends AbstractMariaGeneratorHelper<IMySqlProcedure>
{
    public MariaProcedureGeneratorHelper(IMySqlProcedure object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {
        // The cast to IMySqlRoutine lets the routine create generator accept a procedure; a
        // ValueMissingException from that generator is not caught here and reaches the caller
        // unchanged.
        return MariaCreateProcedureGenerator.getInstance().getScript((IMySqlRoutine)object, generatorSetting);
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean ddl,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> SrcSettingsMap,
        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap)
    {
        // Forwards to the six-argument form with a null current database name, so both overloads
        // give the same result when no database name is known.
        return getChangeScript(differences, container, ddl, SrcSettingsMap, tgtSettingsMap, null);
    }

    public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean ddl, 
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> SrcSettingsMap,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName)
    {
        // Only differences.get(0) is read, so the list needs at least one entry or get throws
        // IndexOutOfBoundsException. Its compare settings feed both the source and target settings
        // lookups, each keyed by this object's model type, and the helper's own procedure is
        // passed whatever the ddl flag is.
        return MariaChangeRoutineGenerator.getInstance().getChangeScript(differences.get(0), object,
            ddl, getGeneratorSettings(object.getDbModelType(), SrcSettingsMap, differences.get(0).getCompareSettings()),
            getGeneratorSettings(object.getDbModelType(), tgtSettingsMap, differences.get(0).getCompareSettings()), currentDBName);
    }

    public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> generatorSetting)
    {
        // The GENERATE_PARENT_NAME entry is cast to Boolean and passed on as the drop generator's
        // parent-name flag.
        return MariaDropProcedureGenerator.getInstance().getDropScript((IContainedObject) object,
                (Boolean) generatorSetting.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME));
    }
}
