package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import com.raldaro.toad.dbmodel.api.IModelClause;

/**
*
* Represents the options of a MySql table index.
*
*/
public interface IMySqlIndexOptions extends IModelClause
{
	/**
	 * @return index comment
	 */
	public String getIndexComment();

	/**
	 * @return index key block size
	 */
	public int getKeyBlockSize();

	/**
	 * @return index option, e.g. FULLTEXT, SPATIAL
	 */
	public MySqlIndexType getIndexType();

    /**
     * Companion of getIndexType, mirroring the pair on IMySqlIndex; which value an implementation
     * returns here is not defined by this interface.
     */
    public MySqlIndexType getIndexTypeDef();

	/**
	 * @return parser name
	 */
	public String getParserName();

	/**
*  @return a copy of the index options
	 */
	public IMySqlIndexOptions getCopy();
}
