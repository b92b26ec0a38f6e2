/*
 * Selects the materialized view differences that DropAndRecreateViewDifferencesPredicate judges to
 * need a drop and recreate, using isSource and the change type provider, and stores them under a
 * single fixed fact name.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateViewDifferencesPredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

/**
 * Builds facts for materialized views which were modified and require the drop and recreate.
 */
public class DropAndRecreateMatViewFactsBuilder {

  private final List<IModelDifference> differences = new ArrayList<>();
  private final boolean isSource;
  private final IChangeTypeProvider provider;

  public DropAndRecreateMatViewFactsBuilder(boolean isSource, List<IModelDifference> differences, IChangeTypeProvider provider) {
    this.isSource = isSource;
    // The list is copied, and unlike some sibling builders it is not null-checked, so a null list
    // fails here inside addAll.
    this.differences.addAll(differences);
    this.provider = provider;
  }

  public Facts build() {
    Facts facts = new Facts();
    // The type filter runs first, so the drop-and-recreate predicate only ever sees materialized
    // view differences.
    List<IModelDifference> modelDifferences = differences
        .stream()
        .filter(new DifferencesObjectTypePredicate(DatabaseObjectType.MATERIALIZED_VIEW))
        .collect(
            Collectors.toList());
    // Collecting into a LinkedList lets rules cast the fact to Queue.
    Queue<IModelDifference> dropAndRecreateModelDifferences = modelDifferences
        .stream()
        .filter(new DropAndRecreateViewDifferencesPredicate(isSource, provider))
        .collect(
            Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
    facts.put("drop_and_recreate_materialized_view", dropAndRecreateModelDifferences);
    return facts;
  }

}
