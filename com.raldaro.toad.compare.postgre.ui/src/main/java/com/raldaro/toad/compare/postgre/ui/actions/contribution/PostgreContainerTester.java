/*
 * Limits the base container tester to PostgreSQL by answering supports with true only for
 * DatabaseSystem.POSTGRESQL.
 */
package com.raldaro.toad.compare.postgre.ui.actions.contribution;

import com.raldaro.toad.compare.ui.actions.contribution.AbstractContainerTester;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Tests PostgreSQL type of container.
 */
public class PostgreContainerTester extends AbstractContainerTester {

    /**
     * @see com.raldaro.toad.compare.ui.actions.contribution.AbstractContainerTester#supports(com.raldaro.toad.model.DatabaseSystem)
     */
    @Override
    public boolean supports(DatabaseSystem databaseSystem) {
        // A null databaseSystem throws NullPointerException here, because equals is called on it.
        if (databaseSystem.equals(DatabaseSystem.POSTGRESQL)) {
            return true;
        }

        return false;
    }
}
