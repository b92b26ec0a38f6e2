package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.List;
import java.util.Map;

/**
 * Represents a MySql table index.
 */
public interface IMySqlIndex extends IContainedObject
{
	/**
	 * @return index option, e.g. FULLTEXT, SPATIAL
	 */
	public MySqlIndexType getIndexType();

    /**
     * Second index type getter, next to getIndexType. The interface does not state how the two
     * values differ, so check the implementation before choosing one.
     */
    public MySqlIndexType getIndexTypeDef();

	/**
	 * @return index column list
	 */
	public List<IMySqlIndexColumn> getIndexColumns();

	/**
	 * @return the index options
	 */
	public IMySqlIndexOptions getIndexOptions();

	/**
	 * @return whether the index is unique
	 */
	public Boolean isUnique();

	/**
	 * @return name of the table the index belongs to
	 */
    public String getTableName();

    /**
     * Add an index extension, e.g. LockOption
     * @param indexExtension the index extension to add
     */
    public void addIndexExtension(IIndexExtension indexExtension);

    /**
     * Remove the extension.
     * @param extensionType
     */
    public void removeIndexExtension(Class<? extends IIndexExtension> extensionType);

    /**
     * @param extensionType
     * @return the extension with the given type
     */
    public IIndexExtension getIndexExtension(Class<? extends IIndexExtension> extensionType);

    /**
     * @return a copy of the index
     */
	@Override
	public IMySqlIndex getCopy();

    /**
     * @return table reference properties in a key value pair fashion where the key is the property name and the value is the value
     */
    public Map<String, Object> getTableRefDynamicProperties();

    /**
     * @return index type properties in a key value pair fashion where the key is the property name and the value is the value
     */
     public Map<String, Object> getTableIndexTypeDynamicProperties();
}
