/*
 * Collects views and materialized views that are altered, dropped and recreated, or created, and
 * returns them in one dependency-sorted order inside a Facts object. Each kind is split into three
 * groups by predicates tied to isSource, and the recreate test also uses the change type provider.
 * Altered and recreated differences are paired with a changed model built by the view or
 * materialized view applicator with that type's settings. Created ones are paired with the model
 * from the side opposite the drop builders. A view dependency finder turns these pairs into
 * dependency sets and SortDifferencesAction orders them; unlike the drop builders, the list is
 * stored unreversed.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeMaterializedViewModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeViewModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindViewAndMatViewDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.ModelDefinitionsProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SortDifferencesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.AlterObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.CreateObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateViewDifferencesPredicate;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class ViewAndMatViewRecreateAndCreateSortedDifferencesFactsBuilder {
    
    /**
     * Private copy of the caller's list; the constructor throws NullPointerException on a null
     * list.
     */
    private final List<IModelDifference> differences = new ArrayList<>();
    private final boolean isSource;
    private final SortDifferencesAction sortAction;
    /**
     * Only read when building the recreate predicates in the filters below.
     */
    private final IChangeTypeProvider changeProvider;
    private final Language language;
    /**
     * Settings per object type; a type with no entry yields null, which is then handed to the
     * applicator.
     */
    private final Map<DatabaseObjectType,Map<GeneratorSettingsConstants,Object>> settingsMap;

    
    public ViewAndMatViewRecreateAndCreateSortedDifferencesFactsBuilder(
                                 boolean isSource,
                                 final List<IModelDifference> differences,
                                 final SortDifferencesAction sortAction,
                                 final IChangeTypeProvider changeProvider,
                                 final Language language,
                                 final Map<DatabaseObjectType,Map<GeneratorSettingsConstants,Object>> settingsMap) {
        Objects.requireNonNull(differences);
        this.isSource = isSource;
        this.differences.addAll(differences);
        this.sortAction = sortAction;
        this.changeProvider = changeProvider;
        this.language = language;
        this.settingsMap = settingsMap;
    }

    public Facts build() {

        final List<IModelDifference> viewDiffs = this.differences.stream().filter(new DifferencesObjectTypePredicate(DatabaseObjectType.VIEW)).collect(Collectors.toList());
        final List<IModelDifference> matViewDiffs = this.differences.stream().filter(new DifferencesObjectTypePredicate(DatabaseObjectType.MATERIALIZED_VIEW)).collect(Collectors.toList());

        final List<IModelDifference> alterViewDiffs = getAlterViewDiffs(viewDiffs);
        final List<IModelDifference> recreateViewDiffs = getRecreateViewDiffs(viewDiffs);
        final List<IModelDifference> createViewDiffs = getCreateDiffs(viewDiffs);

        final List<IModelDifference> alterMatViewDiffs = getAlterMatViewDiffs(matViewDiffs);
        final List<IModelDifference> recreateMatViewDiffs = getRecreateMatViewDiffs(matViewDiffs);
        final List<IModelDifference> createMatViewDiffs = getCreateDiffs(matViewDiffs);

        final Map<IModelDifference,IContainedObject> diffsWithModifiedObjects = new HashMap<>();
        // The type's settings are passed for both settings arguments of createChangedModel; the
        // changed model, not either stored side, is what the dependency finder reads for altered
        // views.
        alterViewDiffs.stream().forEach(d -> diffsWithModifiedObjects.put(d,PostgreChangeViewModelApplicator.getInstance().createChangedModel(d, this.isSource,settingsMap.get(DatabaseObjectType.VIEW),settingsMap.get(DatabaseObjectType.VIEW))));
        alterMatViewDiffs.stream().forEach(d -> diffsWithModifiedObjects.put(d,PostgreChangeMaterializedViewModelApplicator.getInstance().createChangedModel(d, this.isSource,settingsMap.get(DatabaseObjectType.MATERIALIZED_VIEW),settingsMap.get(DatabaseObjectType.MATERIALIZED_VIEW))));
        // Puts run alter, recreate, then create, so a difference that passed more than one filter
        // keeps the model of the last put.
        recreateViewDiffs.stream().forEach(d -> diffsWithModifiedObjects.put(d,PostgreChangeViewModelApplicator.getInstance().createChangedModel(d, this.isSource,settingsMap.get(DatabaseObjectType.VIEW),settingsMap.get(DatabaseObjectType.VIEW))));
        recreateMatViewDiffs.stream().forEach(d -> diffsWithModifiedObjects.put(d,PostgreChangeMaterializedViewModelApplicator.getInstance().createChangedModel(d, this.isSource,settingsMap.get(DatabaseObjectType.MATERIALIZED_VIEW),settingsMap.get(DatabaseObjectType.MATERIALIZED_VIEW))));

        createViewDiffs.stream().forEach(d -> getCreateModels(diffsWithModifiedObjects, d));
        createMatViewDiffs.stream().forEach(d -> getCreateModels(diffsWithModifiedObjects, d));

        ModelDefinitionsProvider definitionProvider = new ModelDefinitionsProvider(language);
        FindViewAndMatViewDependenciesAction depFinder = new FindViewAndMatViewDependenciesAction(definitionProvider);
        // Altered, recreated and created differences of both kinds go into one map, so the finder
        // can link any of them.
        final Map<IModelDifference,Set<IModelDifference>> diffsWithDependencies = depFinder.findDependencies(diffsWithModifiedObjects);
        
        // Not reversed, unlike the drop builders, so the list is kept in the order sort returns; a
        // sorted [A, B, C] stays [A, B, C].
        final List<IModelDifference> sortedDiffs = sortAction.sort(diffsWithDependencies);

        final Facts facts = new Facts();
        // Rules read the result under this exact key.
        facts.put("sorted_view_and_mat_view_differences", sortedDiffs);
        return facts;
    }

    /**
     * Takes the target model when isSource is true and the source model otherwise, the opposite of
     * the drop builders' choice.
     */
    private void getCreateModels(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects, IModelDifference d) {
        IContainedObject model = this.isSource ? d.getTargetModel() : d.getSourceModel();
        diffsWithModifiedObjects.put(d, model);
    }

    private List<IModelDifference> getCreateDiffs(
            final List<IModelDifference> viewDiffs) {
        return viewDiffs.stream().filter(new CreateObjectDifferencesPredicate(this.isSource)).collect(Collectors.toList());
    }

    /**
     * Keeps view differences that pass the drop-and-recreate test for the isSource side and change
     * type provider.
     */
    private List<IModelDifference> getRecreateViewDiffs(final List<IModelDifference> viewDiffs) {
        return viewDiffs.stream().filter(
                new DropAndRecreateViewDifferencesPredicate(this.isSource, this.changeProvider))
                .collect(Collectors.toList());
    }

    /**
     * Uses the same drop-and-recreate view predicate as getRecreateViewDiffs, applied to the
     * materialized view list.
     */
    private List<IModelDifference> getRecreateMatViewDiffs(final List<IModelDifference> viewDiffs) {
        return viewDiffs.stream().filter(
                new DropAndRecreateViewDifferencesPredicate(this.isSource, this.changeProvider))
                .collect(Collectors.toList());
    }

    /**
     * The alter predicate receives a recreate predicate wrapped in an Optional, so its verdict can
     * also depend on that test.
     */
    private List<IModelDifference> getAlterViewDiffs(
            final List<IModelDifference> viewDiffs) {
        return viewDiffs.stream()
                .filter(new AlterObjectDifferencesPredicate(this.isSource,
                        Optional.of(new DropAndRecreateViewDifferencesPredicate(this.isSource,
                                this.changeProvider))))
                .collect(Collectors.toList());
    }

    /**
     * Builds the same filter as getAlterViewDiffs, applied to the materialized view list.
     */
    private List<IModelDifference> getAlterMatViewDiffs(
            final List<IModelDifference> viewDiffs) {
        return viewDiffs.stream()
                .filter(new AlterObjectDifferencesPredicate(this.isSource,
                        Optional.of(new DropAndRecreateViewDifferencesPredicate(this.isSource,
                                this.changeProvider))))
                .collect(Collectors.toList());
    }


}
