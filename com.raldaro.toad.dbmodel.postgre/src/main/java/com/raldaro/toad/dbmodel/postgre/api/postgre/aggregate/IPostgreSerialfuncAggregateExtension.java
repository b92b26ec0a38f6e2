/*
 * Aggregate extension holding the serialization function as a string.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

public interface IPostgreSerialfuncAggregateExtension extends IAggregateExtension
{

	String getSerialfunc();

	void setSerialfunc(String value);

}
