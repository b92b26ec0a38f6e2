/*
 * Empty MySQL base for clause comparators that adds nothing to ModelClauseComparator.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.IModelClause;

public abstract class MySqlModelClauseComparator<T extends IModelClause> extends ModelClauseComparator<T> {


}
