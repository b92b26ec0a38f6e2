/*
 * Produces the alter fact for procedures by running the generic alter builder with PROCEDURE as
 * the type, with no drop-and-recreate predicate set.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.List;

import org.jeasy.rules.api.Facts;

public class AlterProcedureFactsBuilder {

  private final List<IModelDifference> differences;
  private final boolean isSource;

  public AlterProcedureFactsBuilder(boolean isSource, List<IModelDifference> differences) {
    this.isSource = isSource;
    this.differences = differences;
  }

  public Facts build() {
    AlterModelFactsBuilder alterProcedure = new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.PROCEDURE);
    return alterProcedure.build();
  }

}
