/*
 * Turns a routine described in the wizard into a MySQL routine model and its CREATE script.
 * generate asks createRoutine for the model. createRoutine picks the MySQL platform for the
 * connector's system and version, makes a container for the routine's schema and converts the
 * parameters with a shared position counter. build then takes the subclass's builder and copies
 * the common attributes onto it. The model goes to the MySQL generator helper with settings that
 * force the parent name and, when the definer is complete, a definer clause.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators.routine;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlRoutineBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.platform.MySqlPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.UniversalMetadata;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DbDataTypeSqlRepresentationFactory;
import com.raldaro.toad.model.type.IDbDataTypeSqlRepresentation;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutine;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutineParameter;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlDbObjectGenerator;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public abstract class MySqlRoutineGenerator extends MySqlDbObjectGenerator {

    protected abstract IMySqlRoutineBuilder getBuilder(final IMySqlCommonBuilderFactory dboBuilderFactory, final IConnector connector, final IContainer parent, final WMySqlRoutine routine);

    /**
     * Subclasses supply the kind-specific builder, name and body. Every setter here applies to
     * functions and procedures alike, and params must already be converted and numbered.
     */
    private IMySqlRoutine build(final IMySqlCommonBuilderFactory dboCreatorFactory, final IConnector connector, final WMySqlRoutine function,
            final IContainer parent, final List<IMySqlRoutineParameter> params) {
        IMySqlRoutineBuilder builder = getBuilder(dboCreatorFactory, connector, parent, function);
        builder.dataUse(function.getDataAccess());
        builder.sqlSecurity(function.getSqlSecurity());
        builder.definer(function.getDefiner());
        builder.deterministic(function.getDeterministic());
        builder.comment(function.getComment());
        builder.params(params);
        return builder.build();
    }

    /**
     * Positions come from the shared counter, where getAndIncrement hands out the current value.
     * With a counter starting at 1, the first parameter gets 1 and the second gets 2. The mode
     * text must name a ParameterModeEnum constant, or valueOf throws IllegalArgumentException.
     */
    protected IMySqlRoutineParameter convertparam(final WRoutineParameter parameter, final NewDbObjectWizardStructure wizardStructure,
            final AtomicLong pos) {

        DbDataType dataType = wizardStructure.getConnector().getDataTypeHelper().getType(parameter.getDataType(), false);

        String suffix = parameter.getDataType();

        // The cast to WMySqlRoutineParameter happens only when the type resolves. Its size and
        // scale, such as 10 and 2, then shape the SQL name, while an unresolved type keeps its raw
        // text.
        if (dataType != null) {

            WMySqlRoutineParameter mysqlParameter = (WMySqlRoutineParameter) parameter;

            IDbDataTypeSqlRepresentation sqlRepresentation = new DbDataTypeSqlRepresentationFactory(dataType,
                    new UniversalMetadata(mysqlParameter.getDataTypeSize(), mysqlParameter.getDataTypeScale())).create();
            suffix = sqlRepresentation.getSqlGeneratingName();
        }

        return new MySqlRoutineParameter(parameter.getName(), suffix, pos.getAndIncrement(),
                new IMySqlRoutineParameter.ParameterMode(IMySqlRoutineParameter.ParameterMode.ParameterModeEnum.valueOf(parameter.getInOut())));
    }

    protected IMySqlRoutine createRoutine(final NewDbObjectWizardStructure wizardStructure) {
        IConnector connector = wizardStructure.getConnector();
        Version version = connector.getVersion();
        DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();

        // The connector's database system and version are mapped through DbModelMapper to a model
        // version. The builder factory and the new model both come from the platform chosen for
        // that version.
        MySqlPlatform platform = (MySqlPlatform) PlatformProvider.getInstance().getPlatform(DatabaseSystem.MYSQL,
                new DbModelMapper(databaseSystem, version).getVersion());
        IMySqlCommonBuilderFactory dboCreatorFactory = platform.getDboBuilderFactory();
        IDbModel dbModel = platform.createDbModel(connector);

        WMySqlRoutine function = (WMySqlRoutine) wizardStructure.getNewObject();

        IContainer parent = dbModel.newContainer(function.getScopeName());

        // One counter per routine, starting at 1, so parameter positions are 1-based and follow
        // list order.
        AtomicLong pos = new AtomicLong(1);

        List<IMySqlRoutineParameter> params = getParams(wizardStructure, function, pos);

        return build(dboCreatorFactory, wizardStructure.getConnector(), function, parent, params);
    }



    /**
     * createRoutine runs outside the try block, so its failures propagate. Only a
     * ValueMissingException from script generation is caught and logged, and then the returned
     * script has no commands.
     */
    public DbObjectDdlScript generate(final NewDbObjectWizardStructure wizardStructure) {
        WMySqlRoutine function = (WMySqlRoutine) wizardStructure.getNewObject();
        IMySqlRoutine proc = createRoutine(wizardStructure);
        DbObjectDdlScript result = new DbObjectDdlScript();
        try {
            Map<GeneratorSettingsConstants, Object> settings = GeneratorSettingsFactory.getSettings();
            settings.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.TRUE);
            // The definer clause is requested only when a definer exists with both host and user
            // names set. For example, a set user with a null host leaves the clause out.
            settings.put(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE, function.getDefiner() != null && function.getDefiner().getHostName() != null
                    && function.getDefiner().getUserName() != null);
            addNotEmpty(result.getDdlCommands(), new MySqlGeneratorProvider().getGeneratorHelper(proc).getCreateScript(settings).getScript());
        } catch (ValueMissingException e) {
            Logger.getLogger(getClass()).error(e);
        }
        return result;
    }

    protected abstract String getSource();

    /**
     * Parameters are converted in list order on a sequential stream, so the shared counter's
     * positions match the wizard's order. An empty list yields no parameters.
     */
    protected List<IMySqlRoutineParameter> getParams(final NewDbObjectWizardStructure wizardStructure, final WMySqlRoutine routine, final AtomicLong pos) {
        return routine.getParameters().stream().map(parameter -> convertparam(parameter, wizardStructure, pos)).collect(Collectors.toList());
    }
}
