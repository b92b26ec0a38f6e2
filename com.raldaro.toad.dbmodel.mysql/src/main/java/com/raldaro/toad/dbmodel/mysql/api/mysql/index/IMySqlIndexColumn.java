package com.raldaro.toad.dbmodel.mysql.api.mysql.index;

import com.raldaro.toad.dbmodel.api.INamedObject;

import java.util.Map;
import java.util.Set;

/**
 * Represents a MySql table index column.
 */
public interface IMySqlIndexColumn extends INamedObject
{
	/**
	 * @return if the column is sorted ascending
	 */
	public Boolean isAscending();

	/**
	 * @return order of the column in the index
	 */
	public int getColumnOrder();

	/**
	 * Adds a new extension.
	 * @param indexColumnExtension
	 */
	public void addExtension(IIndexExtension indexColumnExtension);

	/**
	 * @return all extensions
	 */
	public Set<IIndexExtension> getExtensions();

	/**
	 * @param extensionType
	 * @return the extension of the given type
	 */
	public <T extends IIndexExtension> T getExtension(Class<T> extensionType);

	/**
	 * Removes the extension.
	 * @param extensionType
	 */
	public void removeExtension(Class<? extends IIndexExtension> extensionType);

	/**
	* @return copy of the index column
	 */
	public IMySqlIndexColumn getCopy();

    /**
     * @return referenced column properties in a key value pair fashion where the key is the property name and the value is the value
     */
    public Map<String, Object> getRefColumnDynamicProperties();

}
