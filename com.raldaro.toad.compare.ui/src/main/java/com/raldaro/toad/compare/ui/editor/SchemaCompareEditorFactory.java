/*
 * Rebuilds a schema compare editor input from a saved CompareMemento. createCompareEditorInput
 * reattaches connections to the saved containers and restores versions, compare settings, images,
 * names, deploy strategies and view settings into a builder. It then runs the comparison again
 * over the object types both containers share and marks the restored differences as flagged,
 * read-over or excluded. The pre-resolver chosen from the target deploy strategy runs last, over
 * the finished differences. The string constants are the memento keys read here.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.compare.helper.IDifferenceItemsPreResolver;
import com.raldaro.toad.compare.helper.SchemaCompareDifferencePreresolver;
import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.DifferenceItemsPreResolverRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.compare.ui.editor.dto.CompareMemento;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.util.structures.Tuples;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class SchemaCompareEditorFactory {

	/**
	 * The two connection keys hold UUID strings, which getConnection parses.
	 */
	public static final String TARGET_CN_UUID = "targetCn_UUID";
	public static final String SOURCE_CN_UUID = "sourceCn_UUID";
	public static final String TARGET_VERSION = "target_version";
	public static final String SOURCE_VERSION = "source_version";
	public static final String SHOW_EXCLUDED = "show_excluded";
	public static final String HIDE_EMPTY = "hide_empty";
	public static final String GROUP_INDEX = "grouping";
	public static final String COMPARISON_NAME = "COMPARISON_NAME";
	public static final String INCLUDE_IN_COMPARISON_HISTORY = "INCLUDE_IN_COMPARISON_HISTORY";
	public static final String IS_SINGLE_DIFF_ITEM_RESOLUTION_ENABLED = "IS_SINGLE_DIFF_ITEM_RESOLUTION_ENABLED";
	public static final String IS_SCROLLING_SYNCHRONIZED = "IS_SCROLLING_SYNCHRONIZED";

	/**
	 * A malformed id makes UUID.fromString throw IllegalArgumentException. An id with no
	 * registered connection falls back to the empty connector, so a valid id always yields a
	 * non-null connector.
	 */
	private static IConnector getConnection(final String id) {
		IConnector cn = ConnectionService.getInstance().getConnection(UUID.fromString(id));

		if (cn != null) {
			return cn;
		}
		return EmptyConnector.getInstance();
	}

	public static SchemaCompareEditorInput createCompareEditorInput(final CompareMemento compareMemento,
			final String filePath) {
		IContainer srcContainer = compareMemento.getSourceContainer();
		IContainer trgContainer = compareMemento.getTargetContainer();

		String sourceCnUUID = compareMemento.getString(SOURCE_CN_UUID);
		String targetCnUUID = compareMemento.getString(TARGET_CN_UUID);

		// A missing connection id ends the restore with null before any lookup; a missing
		// container also gives null, but only after both lookups.
		if (sourceCnUUID == null || targetCnUUID == null) {
			return null;
		}

		IConnector srcCn = getConnection(sourceCnUUID);
		IConnector trgCn = getConnection(targetCnUUID);

		if (srcContainer == null || trgContainer == null) {
			return null;
		}
		// Connectors must be set on both models first, because the version checks and the platform
		// lookup below read them.
		srcContainer.getDbModel().setConnector(srcCn);
		trgContainer.getDbModel().setConnector(trgCn);

		// A major version of -1 is treated as unknown, so the version saved in the memento is set
		// on the connector instead.
		if (srcCn.getVersion().major == -1) {
			final String srcVersion = compareMemento.getString(SOURCE_VERSION);
			srcCn.setVersion(Version.create(srcVersion));
		}
		if (trgCn.getVersion().major == -1) {
			final String trgVersion = compareMemento.getString(TARGET_VERSION);
			trgCn.setVersion(Version.create(trgVersion));
		}

		// The compare UI is chosen by the source model's platform, and its settings object is
		// overwritten with the saved compare settings.
		final ICompareUI compareUI = CompareUiRegistry.getInstance()
				.getCompareUI(srcContainer.getDbModel().getPlatform());
		final CompareUISettings compareSettings = compareUI.getCompareSettings(false);
		compareSettings.setCompareSettings(compareMemento.getCompareSettings());

		final IModelLoader srcModelLoader = compareMemento.getSrcModelLoader();
		final IModelLoader tgtModelLoader = compareMemento.getTgtModelLoader();

		SchemaCompareEditorInput.Builder inputBuilder = new SchemaCompareEditorInput.Builder(srcContainer,
				trgContainer, srcModelLoader, tgtModelLoader).compareSettings(compareSettings).filePath(filePath);

		inputBuilder.comparisonName(compareMemento.getString(COMPARISON_NAME));
		inputBuilder.srcImage(compareMemento.getSrcImage());
		inputBuilder.tgtImage(compareMemento.getTgtImage());
		inputBuilder.srcModelName(compareMemento.getSrcModelName());
		inputBuilder.tgtModelName(compareMemento.getTgtModelName());
		inputBuilder.srcDeployStrategy(compareMemento.getSrcDeployStrategy());
		inputBuilder.tgtDeployStrategy(compareMemento.getTgtDeployStrategy());
		inputBuilder.singleDiffItemResolveAllowed(compareMemento.getBoolean(IS_SINGLE_DIFF_ITEM_RESOLUTION_ENABLED));
		inputBuilder.titleImage(compareMemento.getTitleImage());

		// The pre-resolver depends on the target deploy strategy; the builder stores it, and it is
		// also run at the end of this method.
		IDifferenceItemsPreResolver resolver = findDiffPreresolver(compareMemento.getTgtDeployStrategy());
		inputBuilder.preResolver(resolver);

		SchemaCompareEditorRestoreSettings settings = new SchemaCompareEditorRestoreSettings();
		settings.setHideEmpty(compareMemento.getBoolean(HIDE_EMPTY));
		settings.setShowExcluded(compareMemento.getBoolean(SHOW_EXCLUDED));
		// The group index is set only when the memento holds one; otherwise the settings keep
		// their default.
		Optional.ofNullable(compareMemento.getInteger(GROUP_INDEX)).ifPresent(index -> {
			settings.setGroupIndex(index);
		});
		settings.setSashWeights(compareMemento.getSashWeights());
		settings.setScrollingSynchronized(compareMemento.getBoolean(IS_SCROLLING_SYNCHRONIZED));
		inputBuilder.restoreSettings(settings);

		// Boolean.TRUE.equals treats a missing entry as false.
		inputBuilder
				.includeInCompareHistory(Boolean.TRUE.equals(compareMemento.getBoolean(INCLUDE_IN_COMPARISON_HISTORY)));

		final SchemaCompareEditorInput input = inputBuilder.build();
		// Saved object mappings are added to each type's difference before the search, which
		// receives the same mappings; the cast requires each of these differences to be an
		// ObjectDifference.
		for (Map.Entry<DatabaseObjectType, Map<IContainedObject, IContainedObject>> entry : compareMemento
				.getMappedObjects().entrySet()) {
			((ObjectDifference) input.getDifference(entry.getKey())).addAllMappedObject(entry.getValue());
		}

		// Only types present in both containers' comparable collections are searched: retainAll
		// keeps the source types also found in the target list, so source [A, B] and target [A]
		// give [A].
		final List<DatabaseObjectType> srcTypes = srcContainer.getComparableModelCollections().stream()
				.map(c -> c.getDbObjectType()).collect(Collectors.toList());
		final List<DatabaseObjectType> tgtTypes = trgContainer.getComparableModelCollections().stream()
				.map(c -> c.getDbObjectType()).collect(Collectors.toList());
		srcTypes.retainAll(tgtTypes);
		final Map<DatabaseObjectType, List<IModelDifference>> diffs = new NonUiCompareHelper().searchForDiffs(
				srcContainer, trgContainer, compareMemento.getCompareSettings(), srcTypes,
				compareMemento.getMappedObjects());
		// Each group gets Difference wrappers around the search results for its type; diffs must
		// hold a list for every group's type, or stream() throws NullPointerException.
		for (IObjectDifference objectDifference : input.getDifferences()) {
			objectDifference.addDifferences(diffs.get(objectDifference.getType()).stream()
					.map(d -> (IDifference) new Difference(d, objectDifference))
					.collect(Collectors.toList()), srcContainer, trgContainer);
			objectDifference.setCompareEnabled(
					compareMemento.getBoolean(objectDifference.getCompareEnableSettingsId()));
			// valueOf throws on an unknown or null name, so the saved state must be a valid
			// constant. A state saved as PROCESSING comes back as CANCELED, since a restored
			// comparison is not running.
			IObjectDifference.DifferenceComparisonState state = IObjectDifference.DifferenceComparisonState
					.valueOf(compareMemento.getString(objectDifference.getCompareStateSettingsId()));
			if (state != IObjectDifference.DifferenceComparisonState.PROCESSING) {
				objectDifference.setState(state);
			} else {
				objectDifference.setState(IObjectDifference.DifferenceComparisonState.CANCELED);
			}

			// Restores user marks; each saved pair marks at most one difference, matched by source
			// and target names.
			executeWithDiffs(compareMemento.getImportantObjects(), objectDifference, d -> d.setFlagged(true));
			executeWithDiffs(compareMemento.getReadOverObjects(), objectDifference, d -> d.setReadOver(true));
			executeWithDiffs(compareMemento.getExcludedObjects(), objectDifference, d -> d.setExcluded(true));
		}
		// Runs after all marks are restored, over the finished differences and the source
		// container.
		resolver.preResolveDifferenceItems(input.getDifferences(), input.getSourceContainer());
		return input;
	}

	/**
	 * The id "DIFFERENCE_TO_FILE_STRATEGY" maps to "teamPreresolver" and any other id to
	 * "schemaComparePreresolver". If the registry has nothing under that id, a new
	 * SchemaCompareDifferencePreresolver is returned.
	 */
	public static IDifferenceItemsPreResolver findDiffPreresolver(final IDeployStrategy ds) {
		String id = "schemaComparePreresolver";
		if ("DIFFERENCE_TO_FILE_STRATEGY".equals(ds.getStrategyId())) {
			id = "teamPreresolver";
		}

		return DifferenceItemsPreResolverRegistry.getInstance().getDifferenceItemsPreResolver(id)
				.orElse(new SchemaCompareDifferencePreresolver());
	}

	/**
	 * Types with no saved entry are skipped. A null model or pair member is compared as an empty
	 * name, so the pair (null, X) matches a difference whose source model is null and whose target
	 * is named X. Only the first matching difference for each pair gets the action.
	 */
	private static void executeWithDiffs(
			final Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> differenceObjects,
			final IObjectDifference objectDifference, final Consumer<IDifference> action) {
		Optional.ofNullable(differenceObjects.get(objectDifference.getType())).ifPresent(list -> {
			list.stream().forEach(p -> {
				objectDifference.getAllDifferences().stream()
						.filter(d -> Optional.ofNullable(d.getSourceModel()).map(m -> m.getName()).orElse("")
								.equals(Optional.ofNullable(p.a).map(o -> o.getName()).orElse(""))
								&& Optional.ofNullable(d.getTargetModel()).map(m -> m.getName()).orElse("")
										.equals(Optional.ofNullable(p.b).map(o -> o.getName()).orElse("")))
						.findFirst().ifPresent(action);
			});
		});
	}
}
