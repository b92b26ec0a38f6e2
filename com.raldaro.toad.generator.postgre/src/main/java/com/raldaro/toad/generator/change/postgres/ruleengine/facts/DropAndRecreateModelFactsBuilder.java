/*
 * Selects the differences of one object type that DropAndRecreateObjectDifferencesPredicate judges
 * to need a drop and recreate, given isSource, the change type marking that case, and the change
 * type provider. The matches are stored under a fact name formed from the lowercased type.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateObjectDifferencesPredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

/**
 * Builds facts for models of the given type, which were modified and require the drop and recreate.
 */
public class DropAndRecreateModelFactsBuilder {

  private final List<IModelDifference> differences = new ArrayList<>();
  private final boolean isSource;
  private final DatabaseObjectType type;
  /**
   * With a type whose toString is TABLE this gives drop_and_recreate_table.
   */
  private final String FACT_ID_PATTERN = "drop_and_recreate_%s";
  /**
   * This change type is only passed on to the predicate, which uses it together with the provider
   * to decide whether a difference qualifies.
   */
  private final ChangeType dropAndRecreateChangeType;
  private final IChangeTypeProvider provider;

  public DropAndRecreateModelFactsBuilder(boolean isSource, List<IModelDifference> differences, DatabaseObjectType type,
      ChangeType dropAndRecreateChangeType, IChangeTypeProvider provider) {
    this.isSource = isSource;
    // The caller's list is copied at construction time, so build() filters a fixed snapshot.
    this.differences.addAll(differences);
    this.type = type;
    this.dropAndRecreateChangeType = dropAndRecreateChangeType;
    this.provider = provider;
  }

  public Facts build() {
    Facts facts = new Facts();
    List<IModelDifference> modelDifferences = differences
        .stream()
        .filter(new DifferencesObjectTypePredicate(type))
        .collect(
            Collectors.toList());
    // The type filter runs before the more specific predicate, so that predicate only receives
    // differences of the chosen type.
    Queue<IModelDifference> dropAndRecreateModelDifferences = modelDifferences
        .stream()
        .filter(new DropAndRecreateObjectDifferencesPredicate(isSource, dropAndRecreateChangeType, provider))
        .collect(
            Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
    // Locale.ROOT keeps the fact key stable whatever the default locale is, and the LinkedList
    // value can be cast to Queue by the rules that read it.
    facts.put(String.format(FACT_ID_PATTERN, type.toString().toLowerCase(Locale.ROOT)), dropAndRecreateModelDifferences);
    return facts;
  }

}
