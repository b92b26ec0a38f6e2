/*
 * Aggregate extension holding the combine function as a string.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

public interface IPostgreCombinefuncAggregateExtension extends IAggregateExtension
{

	String getCombinefunc();

	void setCombinefunc(String value);

}
