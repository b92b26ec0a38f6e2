/*
 * Generates a MySQL CREATE PROCEDURE script by giving AbstractMySqlCreateRoutineGenerator the
 * procedure-specific parts: the PROCEDURE keyword, an empty return clause and the procedure
 * parameter clause generator. The shared instance is built lazily with a supplier that creates a
 * ContainerReferencesSourcePreprocessor for MySQL database and schema tokens. The public
 * constructor lets a caller pass a different supplier instead.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreateRoutineGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlProcedureParameterClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

public class MySqlCreateProcedureGenerator extends AbstractMySqlCreateRoutineGenerator<IMySqlRoutine>
{
    /**
     * Cached shared generator; it is null until the first getInstance call and is reused by every
     * later call.
     */
    private static MySqlCreateProcedureGenerator instance;

    public static MySqlCreateProcedureGenerator getInstance()
    {
        if (instance == null)
        {
            // The supplier builds a new preprocessor each time it is invoked, so no preprocessor
            // exists until the base class calls it.
            Supplier<ContainerReferencesSourcePreprocessor> containerReferencesSourcePreprocessorProvider = () -> ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.MYSQL, Arrays.asList(
                    ModelType.DATABASE,
                    ModelType.SCHEMA)));

            instance = new MySqlCreateProcedureGenerator(containerReferencesSourcePreprocessorProvider);
        }
        return instance;
    }

    public MySqlCreateProcedureGenerator(Supplier<ContainerReferencesSourcePreprocessor> containerReferencesSourcePreprocessorProvider)
    {
        super(containerReferencesSourcePreprocessorProvider);
    }

    @Override
    protected ScriptBuilder generateRoutineReturnClause(IMySqlRoutine persistentObject, Map<GeneratorSettingsConstants, Object> settings)
    {
        // A procedure has no RETURNS clause, so an empty builder is returned in place of one.
        return new MySqlScriptBuilder("");
    }

    @Override
    protected KeyWord getTypeName()
    {
        return new KeyWord("PROCEDURE", "PROCEDURE");
    }

    @Override
    protected IScriptGenerator<IMySqlRoutineParameter> getParameterScriptGenerator()
    {
        return MySqlProcedureParameterClauseGenerator.getInstance();
    }
}
