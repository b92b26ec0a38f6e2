/*
 * Picks the target index that corresponds to a source MySQL index when comparing two schemas.
 * match makes two passes over the candidates: the first accepts a target on the same table with
 * the same set of column names, and only if none fits does the second accept one by name on the
 * same table. Null means no target fits either way.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;

import java.util.Collection;
import java.util.Optional;

public class MySqlIndexMatcher  extends DefaultObjectMatcher{

	@Override
	public boolean supports(IContainedObject sourceObject) {
		return sourceObject instanceof IMySqlIndex;
	}

	// Matches by indexed columns first, then falls back to matching by name, both within the same table.
	@Override
	public IContainedObject match(IContainedObject sourceObject, Collection<? extends IContainedObject> targetObjects) {

		// The column pass runs over every target before any name check, so an index renamed but
		// unchanged in columns still pairs with its counterpart.
		for (IContainedObject target : targetObjects) {
			IMySqlIndex srcIndex = (IMySqlIndex) sourceObject;
			IMySqlIndex tgtIndex = (IMySqlIndex) target;
			if (matchColumnNames(srcIndex, tgtIndex) && srcIndex.getTableName().equals(tgtIndex.getTableName())) {
				return target;
			}
		}

		for (IContainedObject target : targetObjects) {
			IMySqlIndex srcIndex = (IMySqlIndex) sourceObject;
			IMySqlIndex tgtIndex = (IMySqlIndex) target;
			if (matchNames(srcIndex, tgtIndex) && srcIndex.getTableName().equals(tgtIndex.getTableName())) {
				return target;
			}
		}
		// No match in either pass, so the caller gets null.
		return null;
	}

	/**
	 * Column order is ignored: source columns (a, b) match target columns (b, a), since each
	 * source name is looked up anywhere in the target list.
	 */
	private boolean matchColumnNames(IMySqlIndex srcIndex, IMySqlIndex tgtIndex) {
		// Different column counts can never match, which also stops a target with extra columns
		// from passing the lookup below.
		if(srcIndex.getIndexColumns().size() != tgtIndex.getIndexColumns().size()) {
			return false;
		}
		
		for(final IMySqlIndexColumn sourceIndexColumn : srcIndex.getIndexColumns()){	
			final Optional<? extends IMySqlIndexColumn> indexColumn = tgtIndex.getIndexColumns().stream()
					.filter(targetIndexColumn -> sourceIndexColumn.getName().equals(targetIndexColumn.getName()))
					.findFirst();
			// One source column missing from the target is enough to reject the whole index.
			if(!indexColumn.isPresent()) {
				return false;
			}
		}
		
		return true;
	}

}
