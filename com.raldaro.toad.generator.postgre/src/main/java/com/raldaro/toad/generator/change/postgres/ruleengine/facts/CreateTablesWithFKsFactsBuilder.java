/*
 * Produces a single rule-engine fact listing the differences that DifferenceIsCreateTablesWithFKs
 * accepts for the given isSource.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceIsCreateTableWithFKs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

/**
 * Builds facts for the differences which create tables with foreign keys.
 */
public class CreateTablesWithFKsFactsBuilder {

  private final List<IModelDifference> differences = new ArrayList<>();
  private final boolean isSource;
  
  public CreateTablesWithFKsFactsBuilder(boolean isSource, List<IModelDifference> differences) {
    // A null list fails here with NullPointerException; the list is then copied, so build() works
    // on a snapshot.
    Objects.requireNonNull(differences);
    this.isSource = isSource;
    this.differences.addAll(differences);
  }
  
  public Facts build() {
    Facts facts = new Facts();
    List<IModelDifference> modelDifferences = differences.
        stream().
        filter(new DifferenceIsCreateTableWithFKs(isSource)).
        collect(Collectors.toList());
    // The value is a plain collected List, not a LinkedList.
    facts.put("create_tables_with_foreign_keys", modelDifferences);
    return facts;
  }

}
