/*
 * Produces the alter facts for package bodies by handing the stored source flag and differences to
 * the shared alter-facts builder with the `PACKAGE_BODY` type.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.AlterModelFactsBuilder;

import java.util.List;

import org.jeasy.rules.api.Facts;

public class AlterPackageBodyFactsBuilder {

    private final List<IModelDifference> differences;
    private final boolean isSource;

    public AlterPackageBodyFactsBuilder(boolean isSource, List<IModelDifference> differences) {
        this.isSource = isSource;
        this.differences = differences;
    }

    /**
     * Each call builds a new facts object from the list as it is at call time.
     */
    public Facts build() {
        return new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.PACKAGE_BODY).build();
    }
}
