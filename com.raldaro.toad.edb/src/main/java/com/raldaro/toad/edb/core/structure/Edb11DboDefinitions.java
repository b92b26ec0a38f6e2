/*
 * Holds three shared definitions: procedures, functions and trigger functions. Each pairs a model
 * type with a list loader, which finds the objects, and an object loader, which fetches one
 * object. The function and trigger function entries share the same function object loader and
 * differ only in their list loaders.
 */
package com.raldaro.toad.edb.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.edb.loader.Edb11FunctionListLoader;
import com.raldaro.toad.edb.loader.EdbProcedureListLoader;
import com.raldaro.toad.edb.loader.EdbProcedureObjectLoader;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.loader.Pg11TriggerFunctionListLoader;
import com.raldaro.toad.postgre.loader.PgFunctionObjectLoader;

public class Edb11DboDefinitions {

    public static final IDbStructDef PROCEDURE = new DboStructure(ModelType.PROCEDURE, new EdbProcedureListLoader(), new EdbProcedureObjectLoader());
    public static final IDbStructDef FUNCTION = new DboStructure(ModelType.FUNCTION, new Edb11FunctionListLoader(), new PgFunctionObjectLoader());
    public static final IDbStructDef TRIGGER_FUNCTION = new DboStructure(ModelType.TRIGGER_FUNCTION, new Pg11TriggerFunctionListLoader(), new PgFunctionObjectLoader());

    /**
     * The private constructor keeps this class a holder of constants that is never instantiated.
     */
    private Edb11DboDefinitions() {

    }

}
