/*
 * Produces the changed form of a MySQL view for one side of a comparison. createChangedModel
 * copies the view of the side chosen by isSource and keeps the difference items that
 * ResolvedDifferenceItemsPredicate accepts for that side. It hands them to applySource, which
 * rebuilds the query body when any of them is a procedural SQL difference. It then writes the
 * other side's value of each name, definer, SQL SECURITY and CHECK OPTION item into the copy, and
 * the copy is what is returned.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.compare.ProceduralDiffsApplicator;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.SqlObject;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;
import com.raldaro.toad.dbmodel.util.ProceduralDboParser;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds a changed MySQL view by applying the resolved differences aimed at one side to a copy of
 * that side's view.
 */
public class MySqlChangeViewModelApplicator {

	/**
	 * Only static members are used, so no instance is ever made.
	 */
	private MySqlChangeViewModelApplicator() {
	}

	/**
	 * The values written come from the opposite side of each item, so with isSource true a copy of
	 * the source is moved toward the target.
	 */
	public static MySqlView createChangedModel(IModelDifference modelDiff, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
			Map<GeneratorSettingsConstants, Object> tgtSettings) {
		MySqlView view = (MySqlView) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel()).getCopy();
		List<IModelDifferenceItem> resolvedDiffs = getResolvedDifferences(modelDiff, isSource);
		// The XPath selects the view's query expression inside the parsed CREATE script; this runs
		// once, before the per-item loop.
		applySource(modelDiff, resolvedDiffs, isSource, view, "//CREATE/VIEW/CREATE_AS/EXPR");
		for (IModelDifferenceItem diff : resolvedDiffs) {
			// For isSource true this is the item's target value, for false its source value.
			Object value = isSource ? diff.getTargetModel() : diff.getSourceModel();
			switch (diff.getDifferenceType()) {
			case NAME:
			case VIEW_NAME:
				view.setName((String) value);
				break;
			// User and host arrive as separate items, and each one rebuilds the definer from the
			// copy's current definer, so after both items the copy holds the new user and the new
			// host.
			case VIEW_DEFINER_USER:
			case VIEW_DEFINER_HOST:
				view.setDefiner(applyDefiner(diff, view.getDefiner(), (String) value));
				break;
			case VIEW_SQL_SECURITY:
				view.setSqlSecurity((SqlSecurity) value);
				break;
			case VIEW_CHECK_OPTION:
				view.setCheckOption((CheckOption) value);
				break;
			// Procedural SQL items were already taken by applySource; any other type leaves the
			// copy as it is.
			default:
				break;
			}
		}
		return view;
	}

	/**
	 * Items keep the order getModelDifferenceItems gives them, which is the order they are applied
	 * in.
	 */
	static List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
		return modelDiff.getModelDifferenceItems().stream().filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
	}

	/**
	 * Resolved source differences replace the whole body: the CREATE script rebuilt with the other
	 * side's blocks is parsed and the part the XPath selects becomes the new source.
	 */
	static void applySource(IModelDifference modelDiff, List<IModelDifferenceItem> resolvedDiffs, boolean isSource, SqlObject object, String xpath) {
		// One procedural SQL item is enough: ProceduralDiffsApplicator builds the whole CREATE
		// script for the side, so the body is set once and not per item.
		if (resolvedDiffs.stream().anyMatch(d -> d.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE)) {
			StringBuilder createScript = new ProceduralDiffsApplicator(modelDiff, isSource).getCreateScript();
			object.setSource(new ProceduralDboParser(Language.MYSQL, xpath).getObjectBody(createScript.toString()));
		}
	}

	/**
	 * The user or host of a *_DEFINER_USER / *_DEFINER_HOST item written into a copy of the
	 * definer.
	 */
	static IDefinerClause applyDefiner(IModelDifferenceItem diff, IDefinerClause definer, String value) {
		// A missing definer starts with user and host both null, so a lone user item gives a
		// definer with no host; a new DefinerClause is always built, so the definer object read
		// from the view is not itself altered.
		DefinerClause changed = definer == null ? new DefinerClause(null, null) : new DefinerClause(definer.getUserName(), definer.getHostName());
		// Chosen by the enum name's suffix: VIEW_DEFINER_USER sets the user, while
		// VIEW_DEFINER_HOST or any other name not ending in _USER sets the host.
		if (diff.getDifferenceType().name().endsWith("_USER")) {
			changed.setUserName(value);
		} else {
			changed.setHostName(value);
		}
		return changed;
	}
}
