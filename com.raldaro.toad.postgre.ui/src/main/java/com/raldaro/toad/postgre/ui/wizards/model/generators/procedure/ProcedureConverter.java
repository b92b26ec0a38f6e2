/*
 * Builds a database-model procedure from the procedure a wizard has been editing. createProcedure
 * reads the wizard's new object as a WPgProcedure and resolves the PostgreSQL platform that
 * matches the connector's version. It asks that platform for a fresh model and for a parent
 * container named by the procedure's scope, then converts the wizard parameters. Name, container,
 * body, language and parameters then go to the platform's procedure builder.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators.procedure;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreProcedureBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.platform.PostgrePlatform;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.wizards.model.WPgProcedure;
import com.raldaro.toad.postgre.ui.wizards.model.generators.functions.RoutineParameterConverter;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.SortedSet;

public class ProcedureConverter {

    /**
     * This method builds a database model procedure from the wizard's new object.
     *
     * @param wizardStructure the wizardStructure
     * @return an instance of a IPostgreProcedure
     */
    public IPostgreProcedure createProcedure(NewDbObjectWizardStructure wizardStructure) {
        // Throws ClassCastException if the wizard's new object is not a WPgProcedure, so this
        // converter suits only procedure wizards.
        final WPgProcedure procedure = (WPgProcedure) wizardStructure.getNewObject();

        PostgrePlatform platform = getPlatform(wizardStructure.getConnector());

        IDbModel dbModel = platform.createDbModel(wizardStructure.getConnector());
        IContainer parent = dbModel.newContainer(procedure.getScopeName());

        IPostgreBuilderFactory dboCreatorFactory = platform.getDboBuilderFactory();

        // Parameters come out of RoutineParameterConverter as a sorted set, so the builder
        // receives them in that set's order.
        SortedSet<IPostgreRoutineParameter> params = new RoutineParameterConverter(procedure)
            .getParameters();

        return build(dboCreatorFactory, procedure, parent, params);
    }

    private PostgrePlatform getPlatform(IConnector connector) {
        Version version = connector.getVersion();
        DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
        // The connector's own database system and version go only into the mapper; the mapper's
        // version, not the raw one, selects the platform below.
        DbModelMapper mapper = new DbModelMapper(databaseSystem, version);

        // The lookup always asks for POSTGRESQL and casts the result to PostgrePlatform.
        return (PostgrePlatform) PlatformProvider.getInstance()
            .getPlatform(DatabaseSystem.POSTGRESQL, mapper.getVersion());
    }

    private IPostgreProcedure build(IPostgreBuilderFactory dboCreatorFactory, WPgProcedure procedure,
        IContainer parent, SortedSet<IPostgreRoutineParameter> params) {
        String language = procedure.getLanguage();
        String body = procedure.getBody();

        IPostgreProcedureBuilder postgreProcedureBuilder = dboCreatorFactory.procedure(
                procedure.getName(), parent, body)
            .language(language).parameters(params);
        return postgreProcedureBuilder.build();
    }
}
