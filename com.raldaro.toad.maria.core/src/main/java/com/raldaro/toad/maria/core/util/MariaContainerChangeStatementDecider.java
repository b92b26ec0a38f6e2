/*
 * Reuses the MySQL container change statement decider unchanged except that it reports MariaDB as
 * its database system.
 */
package com.raldaro.toad.maria.core.util;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.util.MySqlContainerChangeStatementDecider;

public class MariaContainerChangeStatementDecider extends MySqlContainerChangeStatementDecider {

    public Enum<DatabaseSystem> getDatabaseSystem() {
        return DatabaseSystem.MARIADB;
    }
}
