/*
 * Aggregate extension holding the deserialization function as a string.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

public interface IPostgreDeserialfuncAggregateExtension extends IAggregateExtension
{

	String getDeserialfunc();

	void setDeserialfunc(String value);

}
