/*
 * Links table differences to function differences in both directions by inspecting generated SQL.
 * For every table or foreign table, the matching generator renders its create script with the
 * settings for that object type, and ModelDefinitionsProvider finds the function references in it.
 * For every function, its create script is searched for table and foreign table references. A
 * reference becomes a dependency when an object with the same name is among the other input map's
 * objects, and both per-kind maps are merged into one result.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FindTableAndFunctionDependenciesAction {

    private final GeneratorProviderHelper generatorProvider;
    /**
     * Settings per object type; the entries for FOREIGN_TABLE, TABLE and FUNCTION are read when
     * rendering create scripts.
     */
    private final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> generatorSettings;
    private final ModelDefinitionsProvider defintinitionsProvider;

    public FindTableAndFunctionDependenciesAction(
            GeneratorProviderHelper generatorProvider,
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings,
            ModelDefinitionsProvider defintinitionsProvider) {
        this.generatorProvider = generatorProvider;
        this.generatorSettings = settings;
        this.defintinitionsProvider = defintinitionsProvider;
    }

    public Map<IModelDifference, Set<IModelDifference>> findDependencies
            (Map<IModelDifference, IContainedObject> tableDiffsWithModifiedObjects,
             Map<IModelDifference, IContainedObject> functionDiffsWithModifiedObjects) {

        Map<IModelDifference, Set<IModelDifference>> tableDiffsWithDependencies = initializeDependenciesMap(tableDiffsWithModifiedObjects);
        Map<IModelDifference, Set<IModelDifference>> functionDiffsWithDependencies = initializeDependenciesMap(functionDiffsWithModifiedObjects);

        tableDiffsWithModifiedObjects.forEach((diff, model) -> {
            if (model instanceof IPostgreForeignTable) {
                ScriptBuilder source;
                // A ValueMissingException from script generation is swallowed: the difference
                // keeps the empty set it got at initialization, and processing continues with the
                // next entry.
                try {
                    source = generatorProvider.getGenerator(model).getCreateScript(generatorSettings.get(DatabaseObjectType.FOREIGN_TABLE));
                    findTableOnFunctionDependencies(source.toString(), tableDiffsWithDependencies, diff, functionDiffsWithModifiedObjects);
                } catch (ValueMissingException e) {

                }
            }

            if (model instanceof IPostgreTable) {
                ScriptBuilder source;
                try {
                    source = generatorProvider.getGenerator(model).getCreateScript(generatorSettings.get(DatabaseObjectType.TABLE));
                    findTableOnFunctionDependencies(source.toString(), tableDiffsWithDependencies, diff, functionDiffsWithModifiedObjects);
                } catch (ValueMissingException e) {

                }
            }
        });

        // Functions are handled without a type check, so every entry of the function map is
        // rendered with the FUNCTION settings.
        functionDiffsWithModifiedObjects.forEach((diff, model) -> {
            ScriptBuilder source;
            try {
                source = generatorProvider.getGenerator(model).getCreateScript(generatorSettings.get(DatabaseObjectType.FUNCTION));
                findFunctionOnTableDependencies(source.toString(), functionDiffsWithDependencies, diff, tableDiffsWithModifiedObjects);
            } catch (ValueMissingException e) {

            }
        });


        Map<IModelDifference, Set<IModelDifference>> result = new HashMap<>();
        result.putAll(tableDiffsWithDependencies);
        // Function entries are added last, so if one difference is a key in both input maps, its
        // function-side set replaces the table-side one.
        result.putAll(functionDiffsWithDependencies);

        return result;
    }

    private void findFunctionOnTableDependencies(String source, Map<IModelDifference, Set<IModelDifference>> functionDiffsWithDependencies, IModelDifference diff, Map<IModelDifference, IContainedObject> tableDiffsWithModifiedObjects) {
        List<ModelDefinition> tableRefs = defintinitionsProvider.getModelDefinitions(source, Arrays.asList(ModelType.TABLE, ModelType.FOREIGN_TABLE));

        // The set found here replaces this difference's entry instead of being added to it; each
        // difference is visited once, so nothing earlier is lost. Matching uses only the name of
        // the reference and of the modified object. Example: a function whose script mentions
        // tables t1 and t2, where only t1 has a difference d1, maps to {d1}.
        functionDiffsWithDependencies.put(diff, tableRefs.stream()
                .flatMap(fr -> tableDiffsWithModifiedObjects.entrySet().stream()
                        .filter(f -> f.getValue().getName().equals(fr.getName()))
                        .map(f -> f.getKey())
                ).collect(Collectors.toSet()));
    }

    private void findTableOnFunctionDependencies(String source, Map<IModelDifference, Set<IModelDifference>> tableDiffsWithDependencies, IModelDifference diff, Map<IModelDifference, IContainedObject> functionDiffsWithModifiedObjects) {
        List<ModelDefinition> functionRefs = defintinitionsProvider.getModelDefinitions(source, Arrays.asList(ModelType.FUNCTION));

        // Same matching as for functions, reversed: the table's generated script is searched for
        // function names, and each function difference whose object name equals a reference is
        // collected.
        tableDiffsWithDependencies.put(diff, functionRefs.stream()
                .flatMap(fr -> functionDiffsWithModifiedObjects.entrySet().stream()
                        .filter(f -> f.getValue().getName().equals(fr.getName()))
                        .map(f -> f.getKey())
                ).collect(Collectors.toSet()));
    }

    private Map<IModelDifference, Set<IModelDifference>> initializeDependenciesMap(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects) {
        Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies = new HashMap<>();
        diffsWithModifiedObjects.keySet().forEach(d -> diffsWithDependencies.put(d, new HashSet<>()));
        return diffsWithDependencies;
    }
}
