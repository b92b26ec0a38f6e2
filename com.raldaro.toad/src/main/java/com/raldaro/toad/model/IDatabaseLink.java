/*
 * A database link object that gives its host and user name, and the collection of schemas reached
 * through it.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The IDatabaseLink
 *
 *
 *******************************************************************************/
public interface IDatabaseLink extends IDbo
{
	public String getHost();

	public String getUserName();

	public IDboCollection<ISchema> getDatabaseModelSchemas();
}
