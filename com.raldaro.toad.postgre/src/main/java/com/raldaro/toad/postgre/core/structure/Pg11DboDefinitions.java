/*
 * Holds the PostgreSQL 11 definitions for procedures, functions and trigger functions, each
 * pairing a model type with a list loader and an object loader, and Pg11Structure builds its
 * routine nodes from these instead of from PgDboDefinitions.
 */
package com.raldaro.toad.postgre.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.loader.Pg11FunctionListLoader;
import com.raldaro.toad.postgre.loader.Pg11TriggerFunctionListLoader;
import com.raldaro.toad.postgre.loader.PgFunctionObjectLoader;
import com.raldaro.toad.postgre.loader.PgProcedureListLoader;
import com.raldaro.toad.postgre.loader.PgProcedureObjectLoader;

public class Pg11DboDefinitions {
    /**
     * PgDboDefinitions has no PROCEDURE entry, so this is the only procedure definition
     * Pg11Structure can reach.
     */
    public static final IDbStructDef PROCEDURE = new DboStructure(ModelType.PROCEDURE,
            new PgProcedureListLoader(),
            new PgProcedureObjectLoader());
    /**
     * Differs from PgDboDefinitions.FUNCTION only in its list loader, Pg11FunctionListLoader in
     * place of PgFunctionListLoader; the object loader class is the same.
     */
    public static final IDbStructDef FUNCTION = new DboStructure(ModelType.FUNCTION,
            new Pg11FunctionListLoader(),
            new PgFunctionObjectLoader());
    /**
     * Reuses PgFunctionObjectLoader like FUNCTION above, so trigger functions and functions are
     * told apart only by their list loaders.
     */
    public static final IDbStructDef TRIGGER_FUNCTION = new DboStructure(ModelType.TRIGGER_FUNCTION,
            new Pg11TriggerFunctionListLoader(),
            new PgFunctionObjectLoader());

    /**
     * The private constructor keeps the class a holder of constants that cannot be created from
     * outside.
     */
    private Pg11DboDefinitions() {
    }
}
