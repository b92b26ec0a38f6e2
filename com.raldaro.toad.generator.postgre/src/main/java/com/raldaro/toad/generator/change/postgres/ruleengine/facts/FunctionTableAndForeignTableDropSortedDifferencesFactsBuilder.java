/*
 * Collects the dropped functions, tables and foreign tables from a list of model differences and
 * returns them in one sorted drop order inside a Facts object. Functions come from a
 * DropFunctionsFactsBuilder, while tables and foreign tables are filtered here by type and then by
 * a drop test for the side chosen by isSource. Each difference is paired with its model from that
 * side. Two dependency actions turn these pairs into dependency sets, which are merged per
 * difference. SortDifferencesAction orders the result, and the sorted list is reversed before it
 * is stored.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndForeignTableDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndFunctionDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndFunctionDependenciesActionProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SortDifferencesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropObjectDifferencesPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class FunctionTableAndForeignTableDropSortedDifferencesFactsBuilder {

    /**
     * Private copy of the caller's list, filled in the constructor, so later changes to that list
     * do not alter what build sees.
     */
    private final List<IModelDifference> differences = new ArrayList<>();
    private final boolean isSource;
    private final SortDifferencesAction sortAction;
    private final FindTableAndFunctionDependenciesActionProvider findFunctionTableDepActionProvider;
    private final FindTableAndForeignTableDependenciesAction findInterTableDepAction;

    public FunctionTableAndForeignTableDropSortedDifferencesFactsBuilder(
                                 boolean isSource,
                                 final List<IModelDifference> differences,
                                 final SortDifferencesAction sortAction,
                                 final FindTableAndFunctionDependenciesActionProvider findFunctionTableDepActionProvider,
                                 final FindTableAndForeignTableDependenciesAction findInterTableDepAction) {
        this.findInterTableDepAction = findInterTableDepAction;
        // Only the list is checked for null; a null action or provider is accepted here and fails
        // only when build uses it.
        Objects.requireNonNull(differences);
        this.isSource = isSource;
        this.differences.addAll(differences);
        this.sortAction = sortAction;
        this.findFunctionTableDepActionProvider = findFunctionTableDepActionProvider;
    }

    public Facts build() {

        // The raw cast relies on DropFunctionsFactsBuilder storing a Queue of differences under
        // "drop_function"; it receives the same isSource flag and list as this builder.
        final Queue<IModelDifference> dropFunctionDiffs = (Queue) new DropFunctionsFactsBuilder(isSource, differences).build().get("drop_function");

        final List<IModelDifference> tableDiffs = this.differences.stream().filter(new DifferencesObjectTypePredicate(DatabaseObjectType.TABLE)).collect(Collectors.toList());
        final List<IModelDifference> foreignTableDiffs = this.differences.stream().filter(new DifferencesObjectTypePredicate(DatabaseObjectType.FOREIGN_TABLE)).collect(Collectors.toList());

        final List<IModelDifference> dropTableDiffs = getDropDiffs(tableDiffs);
        final List<IModelDifference> dropForeignTableDiffs = getDropDiffs(foreignTableDiffs);

        // Tables and foreign tables share one map, so the inter-table finder sees both kinds
        // together; functions are kept in a separate map for the table-function finder.
        final Map<IModelDifference, IContainedObject> tableDiffsWithModifiedObjects = new HashMap<>();
        dropTableDiffs.stream().forEach(d -> getDroppedModels(tableDiffsWithModifiedObjects, d));
        dropForeignTableDiffs.stream().forEach(d -> getDroppedModels(tableDiffsWithModifiedObjects, d));

        final Map<IModelDifference, IContainedObject> functionDiffsWithModifiedObjects = new HashMap<>();
        dropFunctionDiffs.stream().forEach(d -> getDroppedModels(functionDiffsWithModifiedObjects, d));

        final Map<IModelDifference,Set<IModelDifference>> interTableDiffsWithDependencies = findInterTableDepAction.findDependencies(tableDiffsWithModifiedObjects);

        final Map<IModelDifference,Set<IModelDifference>> diffsWithDependencies = new HashMap<>();
        // putAll copies the entries but not the Set values, so the addAll below grows the sets the
        // inter-table finder returned, and those sets must be modifiable.
        diffsWithDependencies.putAll(interTableDiffsWithDependencies);

        final FindTableAndFunctionDependenciesAction funcDepFinder = findFunctionTableDepActionProvider.getAction();
        final Map<IModelDifference,Set<IModelDifference>> tableFuncDiffsWithDependencies = funcDepFinder.findDependencies(tableDiffsWithModifiedObjects,functionDiffsWithModifiedObjects);

        // Merges per difference: a key only the function finder produced is added as is, and a key
        // both finders produced gets the union. For example T1 -> {T2} merged with T1 -> {F1} and
        // F1 -> {} gives T1 -> {T2, F1} and F1 -> {}.
        tableFuncDiffsWithDependencies.entrySet().stream().forEach(
                                    e -> {
                                        if (!diffsWithDependencies.containsKey(e.getKey())) {
                                            diffsWithDependencies.put(e.getKey(), e.getValue());
                                        } else {
                                            diffsWithDependencies.get(e.getKey()).addAll(e.getValue());
                                        }
                                    }
                                );

        final List<IModelDifference> sortedDiffs = sortAction.sort(diffsWithDependencies);

        // Reverses in place, so the list from sort must be modifiable; a sorted [A, B, C] is
        // stored as [C, B, A].
        Collections.reverse(sortedDiffs);

        final Facts facts = new Facts();
        // Rules read the result under this exact key.
        facts.put("sorted_function_table_and_foreign_table_drop_differences", sortedDiffs);
        return facts;
    }

    /**
     * Picks the source model when isSource is true and the target model otherwise; a difference
     * already in the map is replaced, not duplicated.
     */
    private void getDroppedModels(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects, IModelDifference d) {
        IContainedObject model = this.isSource ? d.getSourceModel() : d.getTargetModel();
        diffsWithModifiedObjects.put(d, model);
    }

    private List<IModelDifference> getDropDiffs(
            final List<IModelDifference> tableDiffs) {
        return tableDiffs.stream().filter(new DropObjectDifferencesPredicate(this.isSource)).collect(Collectors.toList());
    }

}
