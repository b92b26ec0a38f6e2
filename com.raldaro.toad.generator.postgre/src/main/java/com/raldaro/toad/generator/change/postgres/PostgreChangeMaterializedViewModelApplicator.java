/*
 * Produces one side of a materialized view comparison with the other side's resolved values
 * applied to a copy. Procedural SQL items go together to PostgreProceduralSqlDiffApplicator with
 * the materialized view XPath, before any other item. The loop then sets name, comment, tablespace
 * and WITH DATA, adds or removes columns, and sets column comments. For storage, a
 * STORAGE_PARAMETER item replaces every parameter with the other side's, and a type that
 * ChangeTypeProvider maps to ALTER_TABLE_STORAGE sets the one parameter that
 * StorageParameterDiffTypeAdapter names for it. The applicator keeps no state, so one instance is
 * shared.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.materializedview.PostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.util.PostgreProceduralDboParserXpath;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds one side of a materialized view comparison with the resolved difference items aimed at
 * it applied to a copy: the query through the procedural SQL applicator, then the properties,
 * storage parameters and columns.
 */
public class PostgreChangeMaterializedViewModelApplicator {

	private static final PostgreChangeMaterializedViewModelApplicator INSTANCE = new PostgreChangeMaterializedViewModelApplicator();

	private PostgreChangeMaterializedViewModelApplicator() {
	}

	public static PostgreChangeMaterializedViewModelApplicator getInstance() {
		return INSTANCE;
	}

	public IPostgreMaterializedView createChangedModel(IModelDifference modelDiff, boolean isSource,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		PostgreMaterializedView view = ((PostgreMaterializedView) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel())).getCopy();
		// The other side's live view is read only for STORAGE_PARAMETER items, which copy its
		// whole parameter map.
		IPostgreMaterializedView other = (IPostgreMaterializedView) (isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel());
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		// All procedural SQL items go in one call, so the query is rebuilt once, together with the
		// settings of both sides.
		List<IModelDifferenceItem> sqlDiffs = resolvedDiffs.stream()
				.filter(d -> d.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE).collect(Collectors.toList());
		if (!sqlDiffs.isEmpty()) {
			new PostgreProceduralSqlDiffApplicator(PostgreProceduralDboParserXpath.MATERIALIZED_VIEW).applyProceduralSqlDifferences(modelDiff,
					sqlDiffs, view, isSource, srcSettings, tgtSettings);
		}
		for (IModelDifferenceItem diff : resolvedDiffs) {
			Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
			switch (diff.getDifferenceType()) {
			case MATERIALIZED_VIEW_NAME:
				view.setName((String) value);
				break;
			case MATERIALIZED_VIEW_COMMENT:
				view.setComment((String) value);
				break;
			case MATERIALIZED_VIEW_TABLESPACE:
				view.setTablespace((String) value);
				break;
			case MATERIALIZED_VIEW_WITH_DATA:
				view.setWithData((WithData) value);
				break;
			case COLUMN:
				// A column only this side has gets a null value from the other side and is
				// removed; a column only the other side has is copied in.
				if (value == null) {
					view.removeColumn((IPostgreColumn) (isSource ? diff.getSourceModel() : diff.getTargetModel()));
				} else {
					view.addColumn(((IPostgreColumn) value).getCopy());
				}
				break;
			case MATERIALIZED_VIEW_COLUMN_COMMENT:
				// Uses the view applicator's helper to find the column in the copy's column list
				// and set its comment.
				PostgreChangeViewModelApplicator.setColumnComment(view.getColumns(), diff, isSource, (String) value);
				break;
			case STORAGE_PARAMETER:
				// A parameter without a difference type of its own: all are taken from the other side.
				new ArrayList<>(view.getStorageParameters().keySet()).forEach(view::removeStorageParameter);
				other.getStorageParameters().forEach(view::addStorageParameter);
				break;
			default:
				// Remaining types are handled only when they map to ALTER_TABLE_STORAGE; the key
				// is the parameter name the adapter gives for that type.
				if (ChangeTypeProvider.getInstance().getSyncType(diff.getDifferenceType()) == ChangeType.ALTER_TABLE_STORAGE) {
					String key = StorageParameterDiffTypeAdapter.getInstance().adaptDiffTypeToStorageParamName(diff.getDifferenceType());
					// The key is removed first, so a null value deletes the parameter and a value
					// of 70 leaves the key set to 70.
					view.removeStorageParameter(key);
					if (value != null) {
						view.addStorageParameter(key, (String) value);
					}
				}
				break;
			}
		}
		return view;
	}
}
