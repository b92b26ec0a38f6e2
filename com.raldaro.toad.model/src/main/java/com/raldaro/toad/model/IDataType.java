/*
 * Adds a type name, a display name and ordering support to data-type metadata.
 */
package com.raldaro.toad.model;

public interface IDataType extends IDataTypeMetadata
{

	String getType();
	
	boolean supportsOrdering();
	
	String getDisplayName();

}
