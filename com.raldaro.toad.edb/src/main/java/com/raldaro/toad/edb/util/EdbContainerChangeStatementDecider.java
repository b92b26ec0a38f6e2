/*
 * Reuses the PostgreSQL container-change decision logic as it is, and reports EDB as the database
 * system it serves.
 */
package com.raldaro.toad.edb.util;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.util.PostgreContainerChangeStatementDecider;

public class EdbContainerChangeStatementDecider extends PostgreContainerChangeStatementDecider {
    @Override
    public Enum<DatabaseSystem> getDatabaseSystem() {
        return DatabaseSystem.EDB;
    }
}
