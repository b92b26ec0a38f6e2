/*
 * Works out inheritance ordering among table and foreign table differences by linking each entry
 * of the input map to the differences whose objects are its parent tables. Parents are read from
 * the object's inheritance extension and kept only when they lie in the same container as the
 * child. They are then looked up by name among the objects of the same input map. The result has a
 * key for every input difference, with an empty set when no parent was found, so callers can read
 * any key without a null check.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class FindTableAndForeignTableDependenciesAction {

    public Map<IModelDifference, Set<IModelDifference>> findDependencies(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects) {
        Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies = initializeDependenciesMap(diffsWithModifiedObjects);

        diffsWithModifiedObjects.forEach((diff, model) -> {

            if (model instanceof IPostgreForeignTable) {
                IPostgreForeignTable foreignTable = (IPostgreForeignTable)model;
                IPostgreInheritedTable inherited = foreignTable.getExtension(IPostgreInheritedTable.class);
                findInheritedTableDependencies(diffsWithModifiedObjects, diffsWithDependencies, diff, model, inherited);
            }

            if (model instanceof IPostgreTable) {
                IPostgreTable table = (IPostgreTable) model;
                IPostgreInheritedTable inherited = table.getExtension(IPostgreInheritedTable.class);
                findInheritedTableDependencies(diffsWithModifiedObjects, diffsWithDependencies, diff, model, inherited);
            }
        });

        return diffsWithDependencies;
    }

    private Map<IModelDifference, Set<IModelDifference>> initializeDependenciesMap(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects) {
        Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies = new HashMap<>();
        // Pre-filling an empty set per difference lets findInheritedTableDependencies add to the
        // set without creating it, and leaves objects with no parents mapped to an empty set.
        diffsWithModifiedObjects.keySet().forEach(d -> diffsWithDependencies.put(d, new HashSet<>()));
        return diffsWithDependencies;
    }

    private void findInheritedTableDependencies(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects, Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies, IModelDifference diff, IContainedObject model, IPostgreInheritedTable inherited) {
        // Objects without the inheritance extension get no dependencies.
        if (inherited != null){
            inherited.getInheritsFrom().stream().forEach(i -> {
                // Parents declared in another container are ignored, so a child in container a
                // that inherits from b.parent gets no link, even if a difference for an object
                // named parent exists.
                if (Objects.equals(i.getContainerName(), model.getContainer().getName())){
                    Optional<IModelDifference> difference = findParentTableDiff(i.getName(), diffsWithModifiedObjects);
                    difference.ifPresent(d -> {
                        Set<IModelDifference> dependencies = diffsWithDependencies.get(diff);
                        dependencies.add(d);
                        diffsWithDependencies.put(diff, dependencies);
                    });
                }
            });
        }
    }

    /**
     * Compares only the object name and returns the key of the first table or foreign table whose
     * name equals it, in the map's iteration order; other object types never match. Example: for
     * the name "orders", with differences for tables "orders" and "items", the difference of
     * "orders" is returned.
     */
    private Optional<IModelDifference> findParentTableDiff(String name, Map<IModelDifference, IContainedObject> diffsWithModifiedObjects) {

        for(Map.Entry<IModelDifference, IContainedObject> e : diffsWithModifiedObjects.entrySet()){
            if (e.getValue() instanceof IPostgreForeignTable){
                IPostgreForeignTable foreignTable = (IPostgreForeignTable)e.getValue();

                if (name.equals(foreignTable.getName())) {
                    return Optional.of(e.getKey());
                }
            }

            if (e.getValue() instanceof IPostgreTable){
                IPostgreTable table = (IPostgreTable)e.getValue();

                if (name.equals(table.getName())) {
                    return Optional.of(e.getKey());
                }
            }
        }

        return Optional.empty();
    }
}
