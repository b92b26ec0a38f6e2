/*
 * Collects dropped views and materialized views from a list of model differences and returns them
 * in one sorted drop order inside a Facts object. Each drop difference is paired with its model
 * from the side chosen by isSource. A view dependency finder built from the language turns these
 * pairs into dependency sets, and the SortDifferencesAction orders them. As in the table and
 * function drop builder, the sorted list is reversed before it is stored.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindViewAndMatViewDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.ModelDefinitionsProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SortDifferencesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropObjectDifferencesPredicate;
import com.raldaro.toad.qp5.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class ViewAndMatViewDropSortedDifferencesFactsBuilder {

    /**
     * Private copy of the caller's list; a null list is rejected in the constructor with a
     * NullPointerException.
     */
    private final List<IModelDifference> differences = new ArrayList<>();
    private final boolean isSource;
    private final SortDifferencesAction sortAction;
    private final Language language;

    public ViewAndMatViewDropSortedDifferencesFactsBuilder(
                                 boolean isSource,
                                 final List<IModelDifference> differences,
                                 final SortDifferencesAction sortAction,
                                 final Language language) {
        Objects.requireNonNull(differences);
        this.isSource = isSource;
        this.differences.addAll(differences);
        this.sortAction = sortAction;
        this.language = language;
    }

    public Facts build() {

        final List<IModelDifference> viewDiffs = this.differences.stream().filter(new DifferencesObjectTypePredicate(DatabaseObjectType.VIEW)).collect(Collectors.toList());
        final List<IModelDifference> matViewDiffs = this.differences.stream().filter(new DifferencesObjectTypePredicate(DatabaseObjectType.MATERIALIZED_VIEW)).collect(Collectors.toList());

        final List<IModelDifference> dropViewDiffs = getDropDiffs(viewDiffs);
        final List<IModelDifference> dropMatViewDiffs = getDropDiffs(matViewDiffs);

        // Views and materialized views share one map, so dependencies between the two kinds are
        // visible to the finder.
        final Map<IModelDifference,IContainedObject> diffsWithModifiedObjects = new HashMap<>();
        dropViewDiffs.stream().forEach(d -> getDroppedModels(diffsWithModifiedObjects, d));
        dropMatViewDiffs.stream().forEach(d -> getDroppedModels(diffsWithModifiedObjects, d));

        // A new provider and finder are built on each build call from the stored language.
        ModelDefinitionsProvider definitionProvider = new ModelDefinitionsProvider(language);
        FindViewAndMatViewDependenciesAction depFinder = new FindViewAndMatViewDependenciesAction(definitionProvider);
        final Map<IModelDifference,Set<IModelDifference>> diffsWithDependencies = depFinder.findDependencies(diffsWithModifiedObjects);

        final List<IModelDifference> sortedDiffs = sortAction.sort(diffsWithDependencies);
        // Reverses in place, so the sorted list must be modifiable; [A, B, C] from sort is stored
        // as [C, B, A].
        Collections.reverse(sortedDiffs);

        final Facts facts = new Facts();
        facts.put("sorted_view_and_mat_view_drop_differences", sortedDiffs);
        return facts;
    }

    /**
     * Takes the source model when isSource is true, else the target model; the map keeps one entry
     * per difference.
     */
    private void getDroppedModels(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects, IModelDifference d) {
        IContainedObject model = this.isSource ? d.getSourceModel() : d.getTargetModel();
        diffsWithModifiedObjects.put(d, model);
    }

    /**
     * Despite the parameter name, used for both view and materialized view lists.
     */
    private List<IModelDifference> getDropDiffs(
            final List<IModelDifference> tableDiffs) {
        return tableDiffs.stream().filter(new DropObjectDifferencesPredicate(this.isSource)).collect(Collectors.toList());
    }

}
