package com.raldaro.toad.maria.ui.factory;

import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.ui.factory.MySqlRenameCommandSupportResolver;

/**
 * The MariaDB Rename command support resolver.
 * Calculates the Rename command support for Model objects in MariaDB.
 *
 */
public class MariaRenameCommandSupportResolver extends MySqlRenameCommandSupportResolver {

    /**
     * Indexes cannot be renamed on MariaDB, whatever the MySQL resolver allows.
     */
    public void visit(IMySqlIndex index) {
        supports = false;
    }

    /**
     * Procedures and functions are always reported as renamable on MariaDB.
     */
    public void visit(IMySqlProcedure procedure) {
        supports = true;
    }

    public void visit(IMySqlFunction function) {
        supports = true;
    }

}
