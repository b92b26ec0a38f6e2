/*
 * Finds ordering among view and materialized view differences. For each object that carries
 * procedural SQL, ModelDefinitionsProvider parses its source text for references to views or
 * materialized views. Every difference in the same input map whose object has a referenced name is
 * added to the referencing difference's set. Every input difference is a key of the result, with
 * an empty set when nothing matches.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FindViewAndMatViewDependenciesAction {

    private final ModelDefinitionsProvider definitionsProvider;

    public FindViewAndMatViewDependenciesAction(ModelDefinitionsProvider definitionsProvider) {
        this.definitionsProvider = definitionsProvider;
    }

    public Map<IModelDifference, Set<IModelDifference>> findDependencies(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects) {
        Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies = initializeDependenciesMap(diffsWithModifiedObjects);

        diffsWithModifiedObjects.forEach((diff, model) -> {

            // Objects without procedural source are skipped and keep their empty set.
            if (model instanceof IProceduralSqlObject) {
                IProceduralSqlObject view = (IProceduralSqlObject)model;
                findViewDependencies(diffsWithModifiedObjects, diffsWithDependencies, diff, model, view.getSource());
            }
        });

        return diffsWithDependencies;
    }

    private void findViewDependencies(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects,
                                      Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies,
                                      IModelDifference diff,
                                      IContainedObject model,
                                      String source) {
        List<ModelDefinition> definitions = definitionsProvider.getModelDefinitions(source, Arrays.asList(ModelType.VIEW, ModelType.MATERIALIZED_VIEW));
        definitions
            .forEach(md ->
                diffsWithModifiedObjects.entrySet().stream().filter(o -> Objects.equals(o.getValue().getName(), md.getName()))
                        .forEach(e -> {
                            Set<IModelDifference> dependencies = diffsWithDependencies.get(diff);
                            dependencies.add(e.getKey());
                            diffsWithDependencies.put(diff, dependencies);
                        })
            );

    }

    private Map<IModelDifference, Set<IModelDifference>> initializeDependenciesMap(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects) {
        Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies = new HashMap<>();
        // Each difference starts with its own empty set, so findViewDependencies can add to it
        // directly.
        diffsWithModifiedObjects.keySet().forEach(d -> diffsWithDependencies.put(d, new HashSet<>()));
        return diffsWithDependencies;
    }
}
