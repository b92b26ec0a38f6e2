package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

/**
 * {@link MySqlIndexType} represents the type of a MySql index.
 */
public class MySqlIndexType extends EnumWrapper<MySqlIndexType.MySqlIndexTypeEnum>
{
	/**
	 * Changing this UID breaks deserialization of index types that were serialized earlier.
	 */
	private static final long serialVersionUID = -2888856628636806246L;

	public MySqlIndexType(MySqlIndexTypeEnum indexType)
	{
	    super(indexType);
	}

	/**
	 * @return a copy of the index type
	 */
	public MySqlIndexType getCopy()
	{
		// A new wrapper around the same enum constant, so the copy compares equal to the original
		// by constant.
		return new MySqlIndexType(getEnum());
	}

	/**
	 * Index options.
	 */
	public enum MySqlIndexTypeEnum
	{
		/**
		 * Index kinds: BTREE and HASH are storage methods, while SPATIAL and FULLTEXT are index
		 * kinds.
		 */
		BTREE, HASH, SPATIAL, FULLTEXT, REMOTE
	}

}
