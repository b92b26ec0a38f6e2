/*
 * Holds the structure definitions that the 10.2 tree uses in place of MySQL ones: a user node with
 * MySQL loaders, a recursive sub-column node, and a column node whose list loader is
 * MariaColumnDetailListLoader102.
 */
package com.raldaro.toad.maria.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.core.structure.RecursiveDboStructure;
import com.raldaro.toad.maria.core.loader.MariaColumnDetailListLoader102;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.loader.MySqlColumnObjectLoader;
import com.raldaro.toad.mysql.core.loader.MySqlSubColumnDetailListLoader;
import com.raldaro.toad.mysql.core.loader.MySqlUserListLoader57;
import com.raldaro.toad.mysql.core.loader.MySqlUserObjectLoader;

public class MariaDboDefinitions102 {
    /**
     * The MySQL user definition implemented for mariaDB.
     */
    static final IDbStructDef USER = new DboStructure(ModelType.USER,
            new MySqlUserListLoader57(), new MySqlUserObjectLoader());

    /**
     * A child of the column definitions.
     */
    static final IDbStructDef SUB_COLUMN = new RecursiveDboStructure(ModelType.SUB_COLUMN,
            new MySqlSubColumnDetailListLoader());

    /**
     * Used for both table and view columns in the 10.2 tree; for servers at 10.2.7 or later its
     * loader gives no default when the expression is absent or reads null in any letter case.
     */
    public static final IDbStructDef DETAIL_COLUMN =
        new DboStructure(ModelType.COLUMN, new MariaColumnDetailListLoader102(), new MySqlColumnObjectLoader());

}
