/*
 * Holds two package-private structure definitions. USER is built like MySqlDboDefinitions.USER but
 * uses MySqlUserListLoader57 as its list loader. SUB_COLUMN is a recursive sub-column definition.
 */
package com.raldaro.toad.mysql.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.core.structure.RecursiveDboStructure;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.loader.MySqlSubColumnDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlUserListLoader57;
import com.raldaro.toad.mysql.core.loader.MySqlUserObjectLoader;

public class MySqlDboDefinitions57 {

    /**
     * Package-private, unlike the constants in MySqlDboDefinitions, so only code in this package
     * can read them.
     */
    static final IDbStructDef USER = new DboStructure(ModelType.USER, new MySqlUserListLoader57(),
            new MySqlUserObjectLoader());

    /**
     * Built as a RecursiveDboStructure with only a list loader, and no object loader or detail
     * flag.
     */
    static final IDbStructDef SUB_COLUMN = new RecursiveDboStructure(ModelType.SUB_COLUMN,
            new MySqlSubColumnDetailListLoader());
}
