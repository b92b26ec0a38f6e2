/*
 * Callback that receives one aggregate at a time during a visit.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate;

public interface ICPostgreAggregateVisitor
{
	void visit(IPostgreAggregate aggregate);

}
