/*
 * Filters the differences to one object type and then to those that
 * CreateObjectDifferencesPredicate judges as new objects for the given isSource, storing them
 * under a fact name formed from the lowercased type.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.CreateObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

/**
 * Builds create model facts for the new models of the given type.
 */
public class CreateModelFactsBuilder {

  /**
   * A defensive copy is taken, so the input list can change after construction without changing
   * the result of build().
   */
  private final List<IModelDifference> differences = new ArrayList<>();
  private final boolean isSource;
  private final DatabaseObjectType type;
  /**
   * With TYPE this gives create_type and with FUNCTION it gives create_function, the keys that the
   * type and function builders read back.
   */
  private final String FACT_ID_PATTERN = "create_%s";
  
  public CreateModelFactsBuilder(boolean isSource, List<IModelDifference> differences, DatabaseObjectType type) {
    // Both arguments are checked immediately, so a null list or type fails at construction rather
    // than inside build().
    Objects.requireNonNull(differences);
    Objects.requireNonNull(type);
    this.isSource = isSource;
    this.differences.addAll(differences);
    this.type = type;
  }
  
  public Facts build() {
    Facts facts = new Facts();
    List<IModelDifference> modelDifferences = differences.
        stream().
        filter(new DifferencesObjectTypePredicate(type)).collect(Collectors.toList());
    // Collecting into a LinkedList lets readers treat the fact either as a List or as a Queue.
    List<IModelDifference> createModelDifferences = modelDifferences.
        stream().
        filter(new CreateObjectDifferencesPredicate(isSource)). //filter by new objects
        collect(Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
    // Locale.ROOT keeps the key independent of the default locale.
    facts.put(String.format(FACT_ID_PATTERN, type.toString().toLowerCase(Locale.ROOT)), createModelDifferences);
    return facts;
  }

}
