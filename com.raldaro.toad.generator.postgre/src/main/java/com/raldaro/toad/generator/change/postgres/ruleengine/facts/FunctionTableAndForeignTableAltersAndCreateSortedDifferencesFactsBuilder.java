/*
 * Orders the create and alter work for functions, tables and foreign tables so that dependencies
 * come first, and publishes the order as one fact. build gathers function create and alter
 * differences from two other facts builders. It splits table and foreign-table differences into
 * alter, drop-and-recreate and create groups, then maps each difference to the object it describes
 * after the change. Those maps feed two dependency finders: one between tables and foreign tables,
 * and one between tables and functions. Their results are merged into one graph, which
 * SortDifferencesAction turns into the sorted list.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.postgres.ForeignTableChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.PostgreChangeForeignTableModelApplicator;
import com.raldaro.toad.generator.change.postgres.PostgreChangeFunctionModelApplicator;
import com.raldaro.toad.generator.change.postgres.ruleengine.IChangedModelProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndForeignTableDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndFunctionDependenciesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.FindTableAndFunctionDependenciesActionProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SortDifferencesAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.AlterObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.CreateObjectDifferencesPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateObjectDifferencesPredicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class FunctionTableAndForeignTableAltersAndCreateSortedDifferencesFactsBuilder {

	private final List<IModelDifference> differences = new ArrayList<IModelDifference>();
	
	private final boolean isSource;

	private final SortDifferencesAction sortAction;

	private final IChangeTypeProvider changeProvider;

	private final FindTableAndFunctionDependenciesActionProvider findFunctionTableDepActionProvider;

	private final FindTableAndForeignTableDependenciesAction findInterTableDepAction;

	private final IChangedModelProvider<IPostgreTable> changedTableProvider;
	
	/**
	 * Only differences, sortAction and changeProvider are null-checked. The other three
	 * collaborators are stored as given, and build dereferences each of them.
	 */
	public FunctionTableAndForeignTableAltersAndCreateSortedDifferencesFactsBuilder(boolean isSource, List<IModelDifference> differences, SortDifferencesAction sortAction, IChangeTypeProvider changeProvider,
			FindTableAndFunctionDependenciesActionProvider findFunctionTableDepActionProvider,
			FindTableAndForeignTableDependenciesAction findInterTableDepAction,
			IChangedModelProvider<IPostgreTable> changedTableProvider
			) 
	{
		Objects.requireNonNull(differences);
		Objects.requireNonNull(sortAction);
		Objects.requireNonNull(changeProvider);
		this.isSource = isSource;
		this.differences.addAll(differences);
		this.sortAction  = sortAction;
		this.changeProvider = changeProvider;
		this.findFunctionTableDepActionProvider = findFunctionTableDepActionProvider;
		this.findInterTableDepAction = findInterTableDepAction;
		this.changedTableProvider = changedTableProvider;
	}
	
	@SuppressWarnings("unchecked")
	public Facts build() 
	{
		// The unchecked casts assume these builders store a Queue of differences under these keys.
		// A missing key returns null, and the stream calls below would then throw.
		Queue<IModelDifference> createFunctionDiffs = (Queue<IModelDifference>) new CreateFunctionFactsBuilder(isSource, differences).build().get("create_function");
		Queue<IModelDifference> alterFunctionDiffs = (Queue<IModelDifference>) new AlterFunctionFactsBuilder(isSource, differences).build().get("alter_function");
		
		List<IModelDifference> tableDiffs = differences.stream()
				.filter(new DifferencesObjectTypePredicate(DatabaseObjectType.TABLE))
				.collect(Collectors.toList());
		List<IModelDifference> foreignTableDiffs = differences.stream()
				.filter(new DifferencesObjectTypePredicate(DatabaseObjectType.FOREIGN_TABLE))
				.collect(Collectors.toList());

		// Table groups are taken only from tableDiffs, and foreign-table groups only from
		// foreignTableDiffs.
		List<IModelDifference> alterTableDiffs = getAlterTableDiffs(tableDiffs);
		List<IModelDifference> recreateTableDiffs = getRecreateTableDiffs(tableDiffs);
		List<IModelDifference> createTableDiffs = getCreateDiffs(tableDiffs);
		List<IModelDifference> alterForeignTableDiffs = getAlterForeignTableDiffs(foreignTableDiffs);
		List<IModelDifference> recreateForeignTableDiffs = getRecreateForeignTableDiffs(foreignTableDiffs);
		List<IModelDifference> createForeignTableDiffs = getCreateDiffs(foreignTableDiffs);
		
		// Both maps key each difference to its model after the change. Table and foreign-table
		// entries share one map, so the inter-table finder sees both kinds together.
		Map<IModelDifference, IContainedObject> tableDiffsWithModifiedObjects = new HashMap<>();
		Map<IModelDifference, IContainedObject> functionDiffsWithModifiedObjects = new HashMap<>();
		// Altered and recreated tables get a changed model computed from the difference. Plain
		// tables use changedTableProvider, and foreign tables use
		// PostgreChangeForeignTableModelApplicator.
		alterTableDiffs.stream().forEach(d -> tableDiffsWithModifiedObjects.put(d, changedTableProvider.getChangedModel(d, isSource)));
		alterForeignTableDiffs.stream().forEach(d -> tableDiffsWithModifiedObjects.put(d, PostgreChangeForeignTableModelApplicator.createChangedModel(d, isSource)));
		recreateTableDiffs.stream().forEach(d -> tableDiffsWithModifiedObjects.put(d, changedTableProvider.getChangedModel(d, isSource)));
		recreateForeignTableDiffs.stream().forEach(d -> tableDiffsWithModifiedObjects.put(d, PostgreChangeForeignTableModelApplicator.createChangedModel(d, isSource)));
		// Entries are put in this order, so a difference that matches more than one group keeps
		// the model from the last put. Created objects and altered functions come last.
		createTableDiffs.stream().forEach(d -> getCreateModels(tableDiffsWithModifiedObjects, d));
		createForeignTableDiffs.stream().forEach(d -> getCreateModels(tableDiffsWithModifiedObjects, d));
		createFunctionDiffs.stream().forEach(d -> getCreateModels(functionDiffsWithModifiedObjects, d));
		// Each altered function gets its changed model from a new
		// PostgreChangeFunctionModelApplicator, which is passed two fresh empty maps.
		alterFunctionDiffs.stream().forEach(d -> functionDiffsWithModifiedObjects.put(d, new PostgreChangeFunctionModelApplicator().createChangedModel(d, isSource, new HashMap<>(), new HashMap<>())));
		
		Map<IModelDifference, Set<IModelDifference>> interTableDiffsWithDependencies 
		= this.findInterTableDepAction.findDependencies(tableDiffsWithModifiedObjects);
		
		// A separate map is used so the merge adds no new keys to the map returned by the
		// inter-table finder.
		Map<IModelDifference, Set<IModelDifference>> diffsWithDependencies = new HashMap<>();
		diffsWithDependencies.putAll(interTableDiffsWithDependencies);
		
		FindTableAndFunctionDependenciesAction funcDepFinder = this.findFunctionTableDepActionProvider.getAction();
		Map<IModelDifference, Set<IModelDifference>> tableFuncDiffsWithDependencies
			= funcDepFinder.findDependencies(tableDiffsWithModifiedObjects, functionDiffsWithModifiedObjects);
		
		// Merge table/function dependencies into the inter-table dependencies
		tableFuncDiffsWithDependencies.entrySet().stream()
			.forEach(e -> {
				// For a key present in both results, the table/function dependencies are added
				// into the set that came from the inter-table finder. That set is changed in place
				// and must be mutable. For example, if the inter-table finder maps T to {F1} and
				// the function finder maps T to {G}, T ends with {F1, G}. A key found only on the
				// function side keeps its set as is.
				if (!diffsWithDependencies.containsKey(e.getKey()))
					diffsWithDependencies.put(e.getKey(), e.getValue());
				else
					diffsWithDependencies.get(e.getKey()).addAll(e.getValue());
			});
		
		// All ordering is left to sortAction. The list it returns becomes the fact value
		// unchanged.
		List<IModelDifference> sortedDiffs = sortAction.sort(diffsWithDependencies);
		Facts facts = new Facts();
		facts.put("sorted_function_table_and_foreign_table_differences", sortedDiffs);
		return facts;
	}

	private void getCreateModels(Map<IModelDifference, IContainedObject> diffsWithModifiedObjects, IModelDifference d) {
		// A create reads the object from the side opposite to a drop. With isSource true the
		// target model is used; with false, the source model.
		IContainedObject model = isSource ? d.getTargetModel() : d.getSourceModel();
		diffsWithModifiedObjects.put(d, model);
	}

	/**
	 * Used for both tables and foreign tables, so the parameter may hold either kind.
	 */
	private List<IModelDifference> getCreateDiffs(List<IModelDifference> tableDiffs) {
		return tableDiffs.stream()
				.filter(new CreateObjectDifferencesPredicate(isSource))
				.collect(Collectors.toList());
	}

	private List<IModelDifference> getRecreateTableDiffs(List<IModelDifference> tableDiffs) {
		// A recreate is a difference that DropAndRecreateObjectDifferencesPredicate matches for
		// DROP_AND_CREATE_TABLE under the injected changeProvider.
		return tableDiffs.stream()
				.filter(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_TABLE, changeProvider))
				.collect(Collectors.toList());
	}

	private List<IModelDifference> getRecreateForeignTableDiffs(List<IModelDifference> tableDiffs) {
		// Foreign tables are tested for DROP_AND_CREATE_FOREIGN_TABLE with
		// ForeignTableChangeTypeProvider's shared instance, not with the injected changeProvider.
		return tableDiffs.stream()
				.filter(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE, 
						ForeignTableChangeTypeProvider.getInstance()))
				.collect(Collectors.toList());
	}

	private List<IModelDifference> getAlterTableDiffs(List<IModelDifference> tableDiffs) {
		// The alter filter receives the same drop-and-recreate test as getRecreateTableDiffs,
		// wrapped in an Optional.
		return tableDiffs.stream()
				.filter(new AlterObjectDifferencesPredicate(isSource, 
						Optional.of(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_TABLE, changeProvider))))
				.collect(Collectors.toList());
	}

	private List<IModelDifference> getAlterForeignTableDiffs(List<IModelDifference> tableDiffs) {
		// Mirrors getAlterTableDiffs, using the foreign-table change type and provider.
		return tableDiffs.stream()
				.filter(new AlterObjectDifferencesPredicate(isSource, 
						Optional.of(new DropAndRecreateObjectDifferencesPredicate(isSource, ChangeType.DROP_AND_CREATE_FOREIGN_TABLE, 
								ForeignTableChangeTypeProvider.getInstance()))))
				.collect(Collectors.toList());
	}
}
