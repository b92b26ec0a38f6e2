/*
 * Serializable, editable pointer to an object by container and name, which can be copied.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.clauses;

import java.io.Serializable;

public interface IDbObjectReference extends Serializable
{

	String getContainerName();

	String getName();

	void setName(String value);

	void setContainerName(String value);

	IDbObjectReference getCopy();

}
