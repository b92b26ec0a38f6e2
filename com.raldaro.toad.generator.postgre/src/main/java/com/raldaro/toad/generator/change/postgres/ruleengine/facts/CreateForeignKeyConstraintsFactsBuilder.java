/*
 * Produces a single rule-engine fact listing the differences that
 * DifferenceContainsCreateOrDropAndRecreateConstraint accepts for foreign key constraints, judged
 * with isSource and the given change type provider. The provider is only passed on to that
 * predicate.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsCreateOrDropAndRecreateConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class CreateForeignKeyConstraintsFactsBuilder {
  
  private final List<IModelDifference> differences = new ArrayList<>();
  private final boolean isSource;
  private final IChangeTypeProvider changeProvider;
  
  public CreateForeignKeyConstraintsFactsBuilder(boolean isSource, List<IModelDifference> differences, IChangeTypeProvider changeProvider) {
    // A null differences list fails here with NullPointerException rather than later in build();
    // the provider is not checked.
    Objects.requireNonNull(differences);
    this.isSource = isSource;
    // The list is copied, so build() filters the differences as they were when the builder was
    // constructed.
    this.differences.addAll(differences);
    this.changeProvider = changeProvider;
  }
  
  public Facts build() {
    Facts facts = new Facts();
    List<IModelDifference> createForeignKeyDiffs = differences.
        stream().
        filter(new DifferenceContainsCreateOrDropAndRecreateConstraint(isSource, IPostgreForeignKeyConstraint.class, changeProvider)).
        collect(Collectors.toList());
    // Unlike the builders that collect into a LinkedList, this fact is a plain collected List and
    // should not be cast to Queue.
    facts.put("create_foreign_key_constraints", createForeignKeyDiffs);
    return facts;  
  }

}
