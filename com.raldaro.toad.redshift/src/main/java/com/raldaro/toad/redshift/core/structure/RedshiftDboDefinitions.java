/*
 * Pairs each Redshift model type with the loaders that fetch it. RedshiftStructure then places
 * these definitions in its object tree.
 */
package com.raldaro.toad.redshift.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.redshift.loader.RedshiftFunctionListLoader;
import com.raldaro.toad.redshift.loader.RedshiftFunctionObjectLoader;
import com.raldaro.toad.redshift.loader.RedshiftParamterListLoader;
import com.raldaro.toad.redshift.loader.RedshiftProcedureListLoader;
import com.raldaro.toad.redshift.loader.RedshiftTableListLoader;
import com.raldaro.toad.redshift.loader.RedshiftTableObjectLoader;

public class RedshiftDboDefinitions {

    /**
     * Parameters, like procedures, have a list loader only, so they have no separate loader for a
     * single object.
     */
    public static final IDbStructDef PARAMETER = new DboStructure(ModelType.PARAMETER, new RedshiftParamterListLoader());
    /**
     * Functions and tables take a second, object loader besides the list loader.
     */
    public static final IDbStructDef FUNCTION = new DboStructure(ModelType.FUNCTION,  new RedshiftFunctionListLoader(), new RedshiftFunctionObjectLoader());
    public static final IDbStructDef PROCEDURE = new DboStructure(ModelType.PROCEDURE,  new RedshiftProcedureListLoader());
    public static final IDbStructDef TABLE = new DboStructure(ModelType.TABLE,  new RedshiftTableListLoader(),new RedshiftTableObjectLoader());

    private RedshiftDboDefinitions() {
        // no-op
    }


}
