/*
 * Produces a changed copy of one side of a view comparison. The side chosen by isSource is copied,
 * and the items the resolved-items predicate keeps are collected. The procedural SQL items among
 * them go in one batch, together with both settings maps, to PostgreProceduralSqlDiffApplicator
 * with the view XPath, which replaces the copy's source. One loop then applies the other items in
 * list order, each with the opposite side's value. A shared instance is reached through
 * getInstance and holds no state.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.CheckOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.view.PostgreView;
import com.raldaro.toad.dbmodel.postgre.util.PostgreProceduralDboParserXpath;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds one side of a view comparison with the resolved difference items aimed at it applied to
 * a copy: the query through the procedural SQL applicator, then the properties and columns.
 */
public class PostgreChangeViewModelApplicator {

	private static final PostgreChangeViewModelApplicator INSTANCE = new PostgreChangeViewModelApplicator();

	private PostgreChangeViewModelApplicator() {
	}

	public static PostgreChangeViewModelApplicator getInstance() {
		return INSTANCE;
	}

	public IPostgreView createChangedModel(IModelDifference modelDiff, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings) {
		PostgreView view = ((PostgreView) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel())).getCopy();
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		List<IModelDifferenceItem> sqlDiffs = resolvedDiffs.stream()
				.filter(d -> d.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE).collect(Collectors.toList());
		// The SQL applicator runs only when such items exist, and it runs before the loop. The
		// loop passes those same items to its default case.
		if (!sqlDiffs.isEmpty()) {
			new PostgreProceduralSqlDiffApplicator(PostgreProceduralDboParserXpath.VIEW).applyProceduralSqlDifferences(modelDiff, sqlDiffs, view,
					isSource, srcSettings, tgtSettings);
		}
		for (IModelDifferenceItem diff : resolvedDiffs) {
			Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
			switch (diff.getDifferenceType()) {
			case VIEW_NAME:
				view.setName((String) value);
				break;
			case VIEW_COMMENT:
				view.setComment((String) value);
				break;
			case VIEW_TEMPORARY:
				view.setTemporary((Boolean) value);
				break;
			case VIEW_SECURITY_BARRIER:
				view.setSecurityBarrier((Boolean) value);
				break;
			case VIEW_RECURSIVE:
				view.setRecursive((Boolean) value);
				break;
			case VIEW_CHECK_OPTION:
				view.setCheckOption((CheckOption) value);
				break;
			case COLUMN:
				// A column of this side only is removed, one of the other side only is added.
				if (value == null) {
					// The column removed is the one from this side's original model, not an object
					// taken from the copy.
					view.removeColumn((IPostgreColumn) (isSource ? diff.getSourceModel() : diff.getTargetModel()));
				} else {
					// A copy is added, so the other side's column object is not placed in this
					// view.
					view.addColumn(((IPostgreColumn) value).getCopy());
				}
				break;
			case VIEW_COLUMN_COMMENT:
				setColumnComment(view.getColumns(), diff, isSource, (String) value);
				break;
			default:
				break;
			}
		}
		return view;
	}

	/**
	 * The column is found by the name of this side's column in the item's structure.
	 */
	static void setColumnComment(Iterable<IPostgreColumn> columns, IModelDifferenceItem diff, boolean isSource, String comment) {
		// The item must carry a column structure object for this side; a null there throws
		// NullPointerException at getName below.
		IPostgreColumn original = (IPostgreColumn) (isSource ? diff.getSourceStructureObject(DatabaseObjectType.COLUMN)
				: diff.getTargetStructureObject(DatabaseObjectType.COLUMN));
		// String equality is case-sensitive, so every column with exactly that name gets the
		// comment. When no name matches, no comment changes.
		for (IPostgreColumn column : columns) {
			if (column.getName().equals(original.getName())) {
				column.setComment(comment);
			}
		}
	}
}
