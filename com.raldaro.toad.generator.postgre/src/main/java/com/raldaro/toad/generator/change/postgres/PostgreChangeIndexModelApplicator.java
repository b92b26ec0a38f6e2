/*
 * Builds a changed copy of one side of a PostgreSQL index comparison by applying the resolved
 * differences that point toward that side. createChangedModel copies the source or target index,
 * filters the resolved difference items by direction, and passes each one in turn through
 * getChangedIndex. getChangedIndex writes the opposite side's value onto the copy. Column-level
 * changes find the matching column in the copy through getIndexColumn, which caches each lookup by
 * object identity for the length of one createChangedModel call.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexColumn;

import java.security.InvalidParameterException;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PostgreChangeIndexModelApplicator {
	/**
	 * Keys are column objects taken from difference items, and values are their equal counterparts
	 * in the copied index. The identity map compares keys by reference, so two equal but distinct
	 * columns get separate entries. A new applicator is created per createChangedModel call, so
	 * this cache lasts for one call only.
	 */
	Map<Object, Object> originalObjectMap = new IdentityHashMap<>();
	/**
	 * Private, so instances only come from createChangedModel.
	 */
	private PostgreChangeIndexModelApplicator() {

	}

	protected List<IModelDifferenceItem> getResolvedDifferences(
			IModelDifference modelDiff, boolean isSource) {
		// With isSource true, only resolved items with RIGHT_TO_LEFT survive, meaning those that
		// change the source; with false, only LEFT_TO_RIGHT ones survive. Unresolved items are
		// dropped, and the original list order is kept.
		List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems()
				.stream()
				.filter(item ->
				item.isResolved() && (isSource
						? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT
						: item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT))
				.collect(Collectors.toList());
		 return preFilteredDiffs;
	}

	public static IPostgreIndex createChangedModel(IModelDifference modelDiff, boolean isSource) {
		PostgreChangeIndexModelApplicator applicator = new PostgreChangeIndexModelApplicator();

		// Working on a copy leaves the model held by the difference untouched.
		IPostgreIndex index = applicator.getIndex(modelDiff, isSource);

		List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
		// Each item receives the index returned for the previous one, so the items apply
		// cumulatively in list order.
		for (IModelDifferenceItem diffItem : resolvedDiffs) {
			index = applicator.getChangedIndex(diffItem, index, isSource);
		}

		return index;
	}

	private IPostgreIndex getIndex(IModelDifference diff, boolean isSource){
		if(isSource)
			return ((IPostgreIndex)diff.getSourceModel()).getCopy();
		return ((IPostgreIndex)diff.getTargetModel()).getCopy();
	}

	protected IPostgreIndex getChangedIndex(IModelDifferenceItem resolvedDiff, IPostgreIndex index, boolean isSource){
		switch (resolvedDiff.getDifferenceType()){
		case INDEX_COLUMN:
			// column belongs to the side being changed, and otherColumn to the opposite side.
			IPostgreIndexColumn column = (IPostgreIndexColumn) (isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
			IPostgreIndexColumn otherColumn = (IPostgreIndexColumn) (isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

			// A null column means the column exists only on the opposite side, so it is added.
			// Otherwise it exists only on this side and is removed so both sides match.
			if(column == null)
				index.addColumn(otherColumn);
			else
				index.removeColumn(column);

			return index;

		case INDEX_COLUMN_COLLATION:
			return applyIndexColumnCollation(resolvedDiff, index, isSource);

		case INDEX_COLUMN_NAME_OR_EXPRESSION:
			return applyIndexColumnName(resolvedDiff, index, isSource);

		case INDEX_COLUMN_NULLS_POSITION:
			return applyIndexColumnNullsPosition(resolvedDiff, index, isSource);

		case INDEX_COLUMN_OPERATOR_CLASS:
			return applyIndexColumnOperatorClass(resolvedDiff, index, isSource);

		case INDEX_COLUMN_SORTING:
			return applyIndexColumnSorting(resolvedDiff, index, isSource);

		case INDEX_COMMENT:
			// For plain attributes the opposite side's value overwrites the copy's. For example,
			// with isSource true the target's comment becomes the comment of the source copy.
			index.setComment((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_METHOD:
			index.setMethod((PostgreSqlIndexMethod)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_NAME:
			index.setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_PREDICATE:
			index.setPredicate((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_SP_AUTOSUMMARIZE:
			// ifPresent means that when the copy has no storage parameters, the individual setting
			// is skipped. Only INDEX_SP_STORAGE_PARAMETERS replaces the whole parameters object.
			index.getStorageParameters().ifPresent(sp -> sp.setAutosummarize((Boolean)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
			return index;

		case INDEX_SP_BUFFERING:
			index.getStorageParameters().ifPresent(sp -> sp.setBuffering((OnOffAutoStorageParameter)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
			return index;

		case INDEX_SP_FAST_UPDATE:
			index.getStorageParameters().ifPresent(sp -> sp.setFastupdate((OnOffStorageParameter)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
			return index;

		case INDEX_SP_FILLFACTOR:
			index.getStorageParameters().ifPresent(sp -> sp.setFillfactor((Integer)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
			return index;

		case INDEX_SP_GIN_PENDING_LIST_LIMIT:
			index.getStorageParameters().ifPresent(sp -> sp.setGinPendingListLimit((Integer)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
			return index;

		case INDEX_SP_PAGES_PER_RANGE:
			index.getStorageParameters().ifPresent(sp -> sp.setPagesPerRange((Integer)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
			return index;

		case INDEX_SP_STORAGE_PARAMETERS:
			index.setStorageParameters((IPostgreIndexStorageParameters)(isSource? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_TABLE_NAME:
			index.setTableName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_TABLESPACE:
			index.setTablespace((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		case INDEX_UNIQUE:
			index.setUnique((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			return index;

		// Any difference type not listed above ends here and throws, naming the type.
		default:
			throw new InvalidParameterException(
					String.format(
							"Unknown data type %1$s",
							resolvedDiff.getDifferenceType()));
		}
	}

	private IPostgreIndex applyIndexColumnName(IModelDifferenceItem resolvedDiff,
			IPostgreIndex index, boolean isSource) {
		// A fresh copy of the opposite index is used only to read how the other column is
		// expressed.
		IPostgreIndex otherIndex = getIndex(resolvedDiff.getModelDifference(), !isSource);

		PostgreIndexColumn col = getIndexColumn(resolvedDiff, index, isSource);
		PostgreIndexColumn otherCol = getIndexColumn(resolvedDiff, otherIndex, !isSource);

		// The new value comes from the opposite side, as for every other attribute in this class.
		String newColOrExpression = (String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

		// the other side decides whether the new value is an expression or a plain column name
		if(newColOrExpression.equals(otherCol.getExpression().orElse(null))){
			col.setExpression(newColOrExpression);
			col.setName(null);
		}

		// If the value matches neither form, the column is left unchanged. If it matched both,
		// this check runs last, so the value ends up as a column name. For example, when the other
		// column has expression "lower(x)" and no name, the first branch sets the expression, and
		// this branch is skipped because the empty name yields null.
		if(newColOrExpression.equals(otherCol.getColumnName().orElse(null))){
			col.setExpression(null);
			col.setName(newColOrExpression);
		}

		return index;
	}

	private IPostgreIndex applyIndexColumnCollation(IModelDifferenceItem resolvedDiff,
			IPostgreIndex index, boolean isSource) {
		// The collation, operator class, sorting and nulls-position handlers share this pattern:
		// locate the copy's column, then set the opposite side's value on it.
		PostgreIndexColumn col = getIndexColumn(resolvedDiff, index, isSource);

		col.setCollation((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		return index;
	}

	private IPostgreIndex applyIndexColumnOperatorClass(IModelDifferenceItem resolvedDiff,
			IPostgreIndex index, boolean isSource) {
		PostgreIndexColumn col = getIndexColumn(resolvedDiff, index, isSource);

		col.setOperatorClass((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		return index;
	}

	private IPostgreIndex applyIndexColumnSorting(IModelDifferenceItem resolvedDiff,
			IPostgreIndex index, boolean isSource) {
		PostgreIndexColumn col = getIndexColumn(resolvedDiff, index, isSource);

		// The difference value is a Boolean that sets the ascending flag directly.
		col.setAscending((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		return index;
	}

	private IPostgreIndex applyIndexColumnNullsPosition(IModelDifferenceItem resolvedDiff,
			IPostgreIndex index, boolean isSource) {
		PostgreIndexColumn col = getIndexColumn(resolvedDiff, index, isSource);

		col.setNullsPosition((IndexNullsPosition)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		return index;
	}


	// maps the column from the difference to its counterpart in the copied index, remembering it by identity
	private PostgreIndexColumn getIndexColumn(IModelDifferenceItem resolvedDiff,IPostgreIndex index, boolean isSource) {
		// The side flag picks which structure object is looked up. applyIndexColumnName calls this
		// with the flipped flag to reach the opposite side's column.
		PostgreIndexColumn column = isSource ?
				(PostgreIndexColumn)resolvedDiff.getSourceStructureObject(DatabaseObjectType.INDEX_COLUMN) :
					(PostgreIndexColumn)resolvedDiff.getTargetStructureObject(DatabaseObjectType.INDEX_COLUMN);

		// A cache hit returns the same column instance that earlier items already modified, so
		// successive changes to one column build up on a single object.
		if(originalObjectMap.containsKey(column))
			return (PostgreIndexColumn)originalObjectMap.get(column);
		// Matching uses equals because the copy holds different objects from the difference. If no
		// column is equal, Optional.get throws NoSuchElementException.
		PostgreIndexColumn result = (PostgreIndexColumn) index.getIndexColumns().stream().filter(ic -> ic.equals(column)).findFirst().get();
		originalObjectMap.put(column, result);
		return result;
	}

}
