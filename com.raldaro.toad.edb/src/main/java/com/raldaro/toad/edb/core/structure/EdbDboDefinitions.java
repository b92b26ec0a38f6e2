/*
 * Defines shared entries for synonyms, packages, procedures and functions, each built from a model
 * type, a list loader and an object loader. Edb11Structure takes SYNONYM and PACKAGE from here for
 * its schema tree. Its procedure and function entries come from Edb11DboDefinitions instead, which
 * uses the same procedure loaders and function object loader but a different function list loader.
 */
package com.raldaro.toad.edb.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.edb.core.loaders.EdbPackageListLoader;
import com.raldaro.toad.edb.core.loaders.EdbPackageObjectLoader;
import com.raldaro.toad.edb.core.loaders.EdbSynonymListLoader;
import com.raldaro.toad.edb.core.loaders.EdbSynonymObjectLoader;
import com.raldaro.toad.edb.loader.EdbFunctionListLoader;
import com.raldaro.toad.edb.loader.EdbProcedureListLoader;
import com.raldaro.toad.edb.loader.EdbProcedureObjectLoader;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.loader.PgFunctionObjectLoader;

public class EdbDboDefinitions {

    public static final IDbStructDef SYNONYM = new DboStructure(ModelType.SYNONYM, new EdbSynonymListLoader(), new EdbSynonymObjectLoader());
    public static final IDbStructDef PACKAGE = new DboStructure(ModelType.PACKAGE, new EdbPackageListLoader(), new EdbPackageObjectLoader());
    public static final IDbStructDef PROCEDURE = new DboStructure(ModelType.PROCEDURE, new EdbProcedureListLoader(), new EdbProcedureObjectLoader());
    public static final IDbStructDef FUNCTION = new DboStructure(ModelType.FUNCTION, new EdbFunctionListLoader(), new PgFunctionObjectLoader());
}
