/*
 * Produces the create fact for procedures by running CreateModelFactsBuilder with PROCEDURE as the
 * type.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.List;

import org.jeasy.rules.api.Facts;

public class CreateProcedureFactsBuilder {

  private final List<IModelDifference> differences;
  private final boolean isSource;

  public CreateProcedureFactsBuilder(boolean isSource, List<IModelDifference> differences) {
    this.isSource = isSource;
    this.differences = differences;
  }

  public Facts build() {
    CreateModelFactsBuilder createProcedureFactsBuilder = new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.PROCEDURE);
    return createProcedureFactsBuilder.build();
  }

}
