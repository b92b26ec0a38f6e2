/*
 * Reuses the Postgre procedural SQL difference applicator for EDB, passing the routine path
 * straight to it.
 */
package com.raldaro.toad.generator.edb.change.applicator;

import com.raldaro.toad.generator.change.postgres.PostgreProceduralSqlDiffApplicator;

public class EdbProceduralSqlDiffApplicator extends PostgreProceduralSqlDiffApplicator {

    public EdbProceduralSqlDiffApplicator(String routinePath) {
        super(routinePath);
    }
}
