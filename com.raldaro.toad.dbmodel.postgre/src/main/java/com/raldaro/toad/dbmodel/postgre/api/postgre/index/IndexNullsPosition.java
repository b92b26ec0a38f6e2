/*
 * Wraps the FIRST and LAST choices for where nulls sort in an index column, as returned by
 * IPostgreIndexColumn.getNullsPosition.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class IndexNullsPosition
extends EnumWrapper<IndexNullsPosition.IndexNullsPositionEnum> {
	private static final long serialVersionUID = -2888856628636806246L;

	public enum IndexNullsPositionEnum {
		FIRST,
		LAST
	}

	public IndexNullsPosition(IndexNullsPositionEnum inpe) {
		super(inpe);
	}
}
