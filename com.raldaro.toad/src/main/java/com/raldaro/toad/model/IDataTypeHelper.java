package com.raldaro.toad.model;

import com.raldaro.toad.model.type.DbDataType;

import java.util.List;

/*******************************************************************************
 * The IDataTypeHelper has specific function to deal with data types of a
 * particular database vendor.
 *
 *
 *******************************************************************************/
public interface IDataTypeHelper
{
	/**
	 * Returns the data types which can be used for columns.
	 * @return a list of types usable for columns
	 */
	public List<DbDataType> getColumnTypes();

	/**
	 * Type used when none is given.
	 */
	public DbDataType getDefaultDataType();

	/**
	 * Gets a list of {@link DbDataType} used for functions
	 *
	 * @param loadTypes <code>true</code> if methods have to be loaded
	 * @return <code>List</code> a {@link DbDataType} values
	 */
	public List<DbDataType> getFunctionDataTypes(final boolean loadTypes);

	/**
	 * Finds out the type of a value. Method has to convert TOAD intern data types to database vendor types.
	 *
	 * @param value to check
	 * @return {@link DbDataType}
	 */
	public DbDataType getTypeFromValue(Object value);

	/**
	 * Checks whether the type name is valid for this database vendor and returns a {@link DbDataType}
	 *
	 * @param typeName type name to check
	 * @param hasParent <code>true</code> if a parent schema exists
	 * @return the matching {@link DbDataType}
	 */
	public DbDataType getType(final String typeName, final boolean hasParent);


	/**
	 * Checks whether the type name is valid for this database vendor and returns a {@link DbDataType}
	 *
	 * @param schema the schema to check
	 * @param typeName type name to check
	 * @param hasParent <code>true</code> if a parent schema exists
	 * @return the matching {@link DbDataType}
	 */
	public DbDataType getType(final String schema, final String typeName, final boolean hasParent);

	/**
	 * Does the same as {@link #getType(String, boolean)} but
	 * lazy loads the types synchroniously
	 *
	 * @param typeName
	 * @param hasParent
	 * @param connectionName
	 * @return
	 */
	public DbDataType getTypeSync(final String typeName, final boolean hasParent, final String connectionName);

	/**
	 * Gets the datatypes available
	 */
	public List<DbDataType> getTypes(final boolean hasParent);

	/**
	 * Does the same as {@link #getTypes(boolean)} but lazy loads data
	 * synchronious.
	 *
	 * @return list of {@link DbDataType}
	 */
	public List<DbDataType> getTypesSync(final boolean hasParent);

	/**
	 * Checks if given string is a valid data type
	 *
	 * @param name string returned by packet reader or JDBC statement
	 * @param hasParent true if this column is associated with a table owned by some schema
	 * @return <code>true</code> if given string is a datatype, false otherwise
	 */
	public boolean isType(final String name, final boolean hasParent);

	/**
	 * Known type names, aliases included, for matching written type names.
	 */
	List<String> getTypeNamesWithAliases();
}
