/*
 * Base type for comparators limited to IModelClause values; it adds no members.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.IModelClause;

public abstract class ModelClauseComparator<T extends IModelClause> extends Comparator<T> {

}
