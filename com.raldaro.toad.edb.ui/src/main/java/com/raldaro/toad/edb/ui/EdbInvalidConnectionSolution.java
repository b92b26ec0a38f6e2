/*
 * Handles invalid-connection events for EDB by reusing the PostgreSQL solution with the database
 * system fixed to EDB.
 */
package com.raldaro.toad.edb.ui;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.solutions.PgInvalidConnectionSolution;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class EdbInvalidConnectionSolution extends
    PgInvalidConnectionSolution {

    public EdbInvalidConnectionSolution(IEclipseContext context) {
        super(DatabaseSystem.EDB, context);
    }

}
