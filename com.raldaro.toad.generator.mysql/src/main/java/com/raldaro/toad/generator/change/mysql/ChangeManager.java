/*
 * Builds a MySQL change script from a list of model differences for one side of a comparison.
 * Non-drop differences are first applied to the container model to produce create scripts that a
 * dependency sorter orders, and those container edits are then reverted. Drop differences are
 * sorted the same way and appended in reversed order. Each ordered object is matched back to its
 * difference and passed to its type's generator, between a prelude that saves and relaxes session
 * checks and a postlude that restores them, and the whole text goes through the MySQL formatter.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.mysql.MySqlDependencySorter;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** Class that handles creation of generating change script from the differences.
 *  General workflow is such that we first do all new object creation and changes in order of dependencies, and finally all the drops
 */
public class ChangeManager {

	/**
	 * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed object.
	 */
	private static volatile ChangeManager instance; 
		
	private ChangeManager(){}; 
	
	/**
	 * Lazily creates the single instance with double-checked locking: the second null check inside
	 * the lock stops two threads that both passed the first check from each creating one.
	 */
	public static ChangeManager getInstance() {
		if(instance == null) {
			synchronized(ChangeManager.class) {
				if(instance == null) {
					instance = new ChangeManager();
				}
			}
		}
		return instance;
	}


	/**
	 * Each SET stores the current session value in a user variable before changing it, which
	 * getPostScripts relies on to restore it, and foreign key and unique checks are switched off
	 * while the script's statements run. The USE line is added only when a container is given and
	 * generateUse is true.
	 */
	private List<String> getPreScripts(IContainer container, boolean generateUse){
		List<String> scripts = new ArrayList<>();
		scripts.add("SET @ORIGINAL_FOREIGN_KEY_CHECKS=@@FOREIGN_KEY_CHECKS, FOREIGN_KEY_CHECKS=0;");
		scripts.add("SET @ORIGINAL_UNIQUE_CHECKS=@@UNIQUE_CHECKS, UNIQUE_CHECKS=0;");
		scripts.add("SET @ORIGINAL_SQL_MODE=@@SQL_MODE, SQL_MODE='ALLOW_INVALID_DATES,NO_AUTO_VALUE_ON_ZERO';");
		if(container != null && generateUse)
			scripts.add("USE " + MySqlTextHelper.getInstance().makeScriptName(container.getName())+";");
		return scripts;
	}
	
	/**
	 * Restores the three session values saved by getPreScripts. A USE back to currentDBName comes
	 * first, only when it is non-null, differs from the container's name and generateUse is true:
	 * with currentDBName "a" and a container named "b" the script switches back to "a", while with
	 * both named "b" no USE is added.
	 */
	private List<String> getPostScripts(String currentDBName, IContainer container, boolean generateUse){
		List<String> scripts = new ArrayList<>();
		if(currentDBName != null && !currentDBName.equals(container.getName())  && generateUse)
			scripts.add("USE "+MySqlTextHelper.getInstance().makeScriptName(currentDBName)+";");
		scripts.add("SET FOREIGN_KEY_CHECKS=@ORIGINAL_FOREIGN_KEY_CHECKS;");
		scripts.add("SET UNIQUE_CHECKS=@ORIGINAL_UNIQUE_CHECKS;");
		scripts.add("SET SQL_MODE=@ORIGINAL_SQL_MODE;");
		return scripts;
	}
	
	public StringBuilder getChangeScripts(List<IModelDifference> modelDiffs, IContainer container, boolean isSource, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap){
		// Passing no current database name means getPostScripts never adds a closing USE.
		return getChangeScripts(modelDiffs, container, isSource, srcSettingsMap, tgtSettingsMap, null);
	}
	
	public StringBuilder getChangeScripts(List<IModelDifference> modelDiffs, IContainer container, boolean isSource, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName){

		// Besides the shortcut, this guard keeps the later modelDiffs.get(0) calls, which take the
		// first difference's compare settings for all sorting, from failing on an empty list.
		if(modelDiffs.isEmpty()) {
			return new StringBuilder();
		}
		// create and modify objects in order of dependencies,
		// then drop the deleted ones in reverse order of dependencies

		// split differences into drops and others
		
		// first create/modify sort them in order of dependancies and create/modify scripts and process them.
		Map<IContainedObject, String> notDroppedDbos = new HashMap<>();
		// A difference counts as a drop only when it has exactly one EXTRA_OBJECT item. For the
		// source side the object must be missing from the target model, otherwise it must be
		// missing from the source model.
		List<IModelDifference> dropDifferences = modelDiffs.stream().filter(d -> d.getModelDifferenceItems().size() == 1 
				&& d.getModelDifferenceItems().stream().anyMatch(di -> di.getDifferenceType() == DifferenceType.EXTRA_OBJECT
				&& (isSource ? di.getTargetModel() == null : di.getSourceModel() == null))).collect(Collectors.toList());
		// For example, a difference with one EXTRA_OBJECT item and isSource true is a drop only if
		// its target model is null; the same difference with a second item lands here instead.
		List<IModelDifference> nonDropDifferences = modelDiffs.stream().filter(d ->!dropDifferences.contains(d))
				.collect(Collectors.toList());
		
		// Fills notDroppedDbos with a create script per changed object, and adds or removes
		// container entries for objects that appear or disappear.
		applyChangesToModel(nonDropDifferences, container, isSource, notDroppedDbos, srcSettingsMap, tgtSettingsMap);

		// A LinkedHashSet keeps the sorter's order, and when dropped objects are appended later
		// any object already present keeps its first position.
		LinkedHashSet<IContainedObject> sortedDbos = new LinkedHashSet<>();
		sortedDbos.addAll(MySqlDependencySorter.getInstance().getSortedDbos(notDroppedDbos, modelDiffs.get(0).getCompareSettings(), srcSettingsMap));

		// Runs over every difference, drops included, before the dropped objects' scripts are
		// built.
		revertChangesFromModel(modelDiffs, container, isSource);
		
		// collect the dropped objects and append them in reverse order of dependencies
		Map<IContainedObject, String> droppedDbos = new HashMap<>();
		dropDifferences.stream().forEach(d -> {
			IContainedObject obj = isSource ? d.getSourceModel() : d.getTargetModel();
			// These create scripts only feed the dependency sorter; the statements written to the
			// output come from the generators in the final loop.
			droppedDbos.put(obj, getCreateScript(obj, getSettings(srcSettingsMap, d.getCompareSettings(), obj, obj.getContainer())));
		});

		Set<IContainedObject> sortedDropedDbos = MySqlDependencySorter.getInstance().getSortedDbos(droppedDbos, modelDiffs.get(0).getCompareSettings(), srcSettingsMap);
		ArrayList<IContainedObject> sortedDroppedDbosList = new ArrayList<>(sortedDropedDbos);
		// Reversing the sorter's order puts dependent objects ahead of what they depend on, so
		// drops follow all creates and changes in reverse dependency order.
		Collections.reverse(sortedDroppedDbosList);
		sortedDbos.addAll(sortedDroppedDbosList);

		// prefilter differences before generating the scripts
		DifferencesPreFilter prefilter = new DifferencesPreFilter();
		// The prefilter receives the differences and the full ordered set before any script text
		// is produced.
		prefilter.preFilterDifferences(modelDiffs, isSource, sortedDbos);

		String changeScript = getChangeScripts(modelDiffs, isSource, sortedDbos, srcSettingsMap, tgtSettingsMap, currentDBName, container).toString();
		// The assembled text is passed through the MySQL formatter and returned in a new
		// StringBuilder.
		return QP5.executeWithResult(Language.MYSQL, qp5 -> new StringBuilder(qp5.format(changeScript)));
	}
	
	/**
	 * Reads GENERATE_USE_CLAUSE from the CONTAINER entry; a missing entry or value keeps true,
	 * while {CONTAINER: {GENERATE_USE_CLAUSE: false}} gives false. The value is cast to Boolean,
	 * so any other type throws ClassCastException.
	 */
	private boolean generateUseClause(Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings) {
		boolean result = true; // generate the USE clause unless the container settings disable it
		Map<GeneratorSettingsConstants, Object> cSettings = settings.get(DatabaseObjectType.CONTAINER);
		if(cSettings != null) {
			Object use = cSettings.get(GeneratorSettingsConstants.GENERATE_USE_CLAUSE);
			if(use != null)
				result = (Boolean) use;
		}
		return result;
	}
	
	private StringBuilder getChangeScripts(List<IModelDifference> modelDiffs, boolean isSource,
			Set<IContainedObject> sortedDbos, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, 
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap, String currentDBName,IContainer container) {
		StringBuilder scripts = new StringBuilder();

		// The settings of the side chosen by isSource decide whether USE lines are written.
		boolean generateUse = generateUseClause(isSource ? srcSettingsMap : tgtSettingsMap);
		
		scripts.append(CollectionUtil.toString(Str.NEW_LINE, getPreScripts(container, generateUse)));
		scripts.append(Str.NEW_LINE);
		
		for (IContainedObject dbo : sortedDbos) {
			// Objects with no matching difference are skipped, so an object in the set that is not
			// the exact instance held by a difference produces no script.
			IModelDifference diff = findDiff(dbo, modelDiffs);
			if (diff == null) {
				continue;
			}
			IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(dbo);
			// Each container falls back to the other side's object when its own side is missing,
			// e.g. for a difference with no target model both hold the source model's container;
			// isSource picks which one the generator gets.
			IContainer srcContainer = diff.getSourceModel() != null ? diff.getSourceModel().getContainer()
					: diff.getTargetModel().getContainer();
			IContainer tgtContainer = diff.getTargetModel() != null ? diff.getTargetModel().getContainer()
					: diff.getSourceModel().getContainer();

			
			// Each difference is passed alone, with the full settings maps and currentDBName, and
			// every script is followed by a newline.
			scripts.append(generator.getChangeScript(Arrays.asList(diff), isSource ? srcContainer : tgtContainer, isSource, srcSettingsMap, tgtSettingsMap, currentDBName));
			scripts.append(Str.NEW_LINE);
		}
		
		scripts.append(CollectionUtil.toString(Str.NEW_LINE, getPostScripts(currentDBName, container, generateUse)));
		return scripts;
	}

	/**
	 * Only differences with a resolved item in the chosen direction are touched. When srcModel is
	 * null, trgModel is put back into the container; when trgModel is null, srcModel is removed by
	 * name from its collection; with both present the container is left as is.
	 */
	private void revertChangesFromModel(List<IModelDifference> modelDiffs, IContainer container, boolean isSource) {
		for (IModelDifference diff : modelDiffs) {
			if (getResolvedDifferences(diff, isSource).isEmpty()) {
				continue;
			}
			IContainedObject srcModel = isSource ? diff.getTargetModel() : diff.getSourceModel();
			IContainedObject trgModel = isSource ? diff.getSourceModel() : diff.getTargetModel();
			if (srcModel == null) {
				container.put(trgModel);
			} else if (trgModel == null) {
				container.getCollection(srcModel).remove(srcModel.getName());
			}
		}
	}

	private void applyChangesToModel(List<IModelDifference> modelDiffs, IContainer container, boolean isSource, Map<IContainedObject, String> dbos,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettingsMap, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettingsMap) {
		for (IModelDifference diff : modelDiffs) {
			if (getResolvedDifferences(diff, isSource).isEmpty()) {
				continue;
			}
			// With isSource true, srcModel is the difference's target model and trgModel its
			// source model; otherwise the reverse.
			IContainedObject srcModel = isSource ? diff.getTargetModel() : diff.getSourceModel();
			IContainedObject trgModel = isSource ? diff.getSourceModel() : diff.getTargetModel();
			CompareSettings cs = diff.getCompareSettings();
			// For the six paired types a changed copy is built by the matching applicator and its
			// create script stored under srcModel, leaving the container untouched; procedures and
			// functions share the routine applicator.
			if((srcModel instanceof IMySqlTable) && (trgModel instanceof IMySqlTable)) {
				IMySqlTable modifiedTable = MySqlChangeTableModelApplicator.createChangedModel(diff, isSource);

				dbos.put(srcModel, getCreateScript(modifiedTable, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
			} else if((srcModel instanceof IMySqlEvent) && (trgModel instanceof IMySqlEvent)) {
				MySqlEvent modifiedEvent = new MySqlChangeEventModelApplicator().createChangedModel(diff, isSource, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer()), getSettings(tgtSettingsMap, cs, trgModel, trgModel.getContainer()));

				dbos.put(srcModel, getCreateScript(modifiedEvent, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
			} else if((srcModel instanceof IMySqlView) && (trgModel instanceof IMySqlView)) {
				MySqlView modifiedView = MySqlChangeViewModelApplicator.createChangedModel(diff, isSource, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer()), getSettings(tgtSettingsMap, cs, trgModel, trgModel.getContainer()));

				dbos.put(srcModel, getCreateScript(modifiedView, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
			} else if((srcModel instanceof IMySqlTrigger) && (trgModel instanceof IMySqlTrigger)) {
				MySqlTrigger modifiedTrigger = new MySqlChangeTriggerModelApplicator().createChangedModel(diff, isSource, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer()), getSettings(tgtSettingsMap, cs, trgModel, trgModel.getContainer()));

				dbos.put(srcModel, getCreateScript(modifiedTrigger, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
			} else if((srcModel instanceof IMySqlProcedure) && (trgModel instanceof IMySqlProcedure)) {
				MySqlRoutine modifiedProcedure = MySqlChangeRoutineModelApplicator.createChangedModel(diff, isSource, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer()), getSettings(tgtSettingsMap, cs, trgModel, trgModel.getContainer()));

				dbos.put(srcModel, getCreateScript(modifiedProcedure, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
			} else if((srcModel instanceof IMySqlFunction) && (trgModel instanceof IMySqlFunction)) {
				MySqlRoutine modifiedFunction = MySqlChangeRoutineModelApplicator.createChangedModel(diff, isSource, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer()), getSettings(tgtSettingsMap, cs, trgModel, trgModel.getContainer()));

				dbos.put(srcModel, getCreateScript(modifiedFunction, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
			} else {
				// Other cases edit the container: with srcModel null, trgModel is removed and its
				// stored script comes from its generator's change script with no target settings;
				// otherwise srcModel is put into the container and its own create script is
				// stored.
				if (srcModel == null) {
					container.getCollection(trgModel).remove(trgModel.getName());

					dbos.put(trgModel, getScript(diff, trgModel, isSource, getSettings(srcSettingsMap, cs, trgModel, trgModel.getContainer()), null));
				} else {
					container.put(srcModel);
					dbos.put(srcModel, getCreateScript(srcModel, getSettings(srcSettingsMap, cs, srcModel, srcModel.getContainer())));
				}
			}
		}
	}

	private Map<GeneratorSettingsConstants, Object> getSettings(Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap, CompareSettings cs, IContainedObject model,
			IContainer container) {
		// Settings come from the object's generator, chosen from the given map by the object's
		// model type and the compare settings.
		return GeneratorProviderHelper.getInstance().getGenerator(model).getGeneratorSettings(model.getDbModelType(), settingsMap, cs);
	}

	/**
	 * Matches by reference identity against either side and returns the first difference found, or
	 * null when none holds this exact instance.
	 */
	private IModelDifference findDiff(IContainedObject dbo, List<IModelDifference> modelDiffs) {
		for (IModelDifference difference : modelDiffs) {
			if (dbo == difference.getSourceModel() || dbo == difference.getTargetModel()) {
				return difference;
			}
		}
		return null;
	}

	/**
	 * Wraps the two single-type settings into maps keyed by the object's model type, so a null
	 * tgtSettings, as passed from applyChangesToModel, becomes a map holding null for that type;
	 * the generator call used here takes no current database name.
	 */
	private String getScript(IModelDifference diff, IContainedObject dbo, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings) {
		IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(dbo);
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sourceSettings = new HashMap<>();
		Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> targetSettings = new HashMap<>();
		sourceSettings.put(dbo.getDbModelType(), srcSettings);
		targetSettings.put(dbo.getDbModelType(), tgtSettings);
		return generator.getChangeScript(Arrays.asList(diff), dbo.getContainer(), isSource, sourceSettings, targetSettings).toString();
	}

	/**
	 * Only resolved items are kept. When isSource is true, RIGHT_TO_LEFT is required; otherwise
	 * LEFT_TO_RIGHT is required.
	 */
	private List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
		// Callers only test the result for emptiness, so a difference whose items are all
		// unresolved or resolved the other way is skipped like one with no items.
		return modelDiff.getModelDifferenceItems().stream()
				.filter(item -> item.isResolved() && (isSource
						? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT : item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT))
				.collect(Collectors.toList());
	}

	/**
	 * A ValueMissingException from the generator is printed and an empty string returned, so the
	 * object still enters the dependency map, with blank script text.
	 */
	private String getCreateScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> generatorSettings) {
		IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(dbo);
		try {
			return generator.getCreateScript(generatorSettings).getScript();
		} catch (ValueMissingException e) {
			e.printStackTrace();
		}
		return "";
	}

}
