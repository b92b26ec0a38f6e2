/*
 * Collects the differences of a single database object type that count as alterations and stores
 * them as one rule-engine fact. The differences are first filtered by object type and then by
 * AlterObjectDifferencesPredicate, which receives isSource and an optional drop-and-recreate
 * predicate. The fact name is formed from the lowercased type.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.AlterObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class AlterModelFactsBuilder {

  /**
   * The caller's list is copied into this builder's own list, so later changes to the caller's
   * list do not reach build().
   */
  private final List<IModelDifference> differences = new ArrayList<>();
  private final boolean isSource;
  private final DatabaseObjectType type;
  private final String FACT_ID_PATTERN = "alter_%s";
  /**
   * This stays null unless addDropAndRecreatePredicate is called; build() wraps it in
   * Optional.ofNullable, so leaving it unset is allowed.
   */
  private Predicate<IModelDifference> dropAndRecreatePredicate;

  public AlterModelFactsBuilder(boolean isSource, List<IModelDifference> differences, DatabaseObjectType type) {
    this.isSource = isSource;
    this.differences.addAll(differences);
    this.type = type;
  }

  /**
   * Returns this so the call can be chained before build(); calling it again replaces the earlier
   * predicate.
   */
  public AlterModelFactsBuilder addDropAndRecreatePredicate(Predicate<IModelDifference> predicate) {
    this.dropAndRecreatePredicate = predicate;
    return this;
  }

  public Facts build() {
    Facts facts = new Facts();
    List<IModelDifference> modelDifferences = differences.
        stream().
        filter(new DifferencesObjectTypePredicate(type)).collect(Collectors.toList());
    // The alterations are collected into a LinkedList, so readers of the fact can cast it to a
    // Queue, as AlterFunctionFactsBuilder does.
    Queue<IModelDifference> alterModelDifferences = modelDifferences.
        stream().
        filter(new AlterObjectDifferencesPredicate(isSource, Optional.ofNullable(dropAndRecreatePredicate))).
        collect(Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
    // Locale.ROOT keeps the lowercasing independent of the default locale; a type whose toString
    // is FUNCTION gives the key alter_function.
    facts.put(String.format(FACT_ID_PATTERN, type.toString().toLowerCase(Locale.ROOT)), alterModelDifferences);
    return facts;

  }
}
