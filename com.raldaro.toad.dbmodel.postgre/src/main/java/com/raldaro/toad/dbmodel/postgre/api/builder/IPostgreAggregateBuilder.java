/*
 * Declares a fluent builder for a PostgreSQL aggregate model object: every setter returns the same
 * builder interface so calls can be chained, and build() ends the chain by yielding an
 * IPostgreAggregate. The factory's aggregate call already supplies the name, state function, state
 * type and a parameter set. Parameters can be given again all at once through params or one at a
 * time through addParameter.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;

import java.util.SortedSet;

public interface IPostgreAggregateBuilder extends IObjectBuilder {
   /**
    * No other method here returns the model, so build() is the only way to obtain the aggregate
    * from this interface.
    */
   IPostgreAggregate build();

   /**
    * Because the argument is a SortedSet, parameters iterate in the set's sort order, not in the
    * order they were inserted.
    */
   IPostgreAggregateBuilder params(SortedSet<IPostgreAggregateParameter> parameters);

   IPostgreAggregateBuilder setFinalFunction(String finalFunction);

   IPostgreAggregateBuilder setInitialCondition(String initialCondition);

   IPostgreAggregateBuilder setSortOperator(String sortOperator);

   IPostgreAggregateBuilder setStateDataTypeSize(String stateDataTypeSize);

   IPostgreAggregateBuilder setFinalFunctionExtra(String finalFunctionExtra);

   IPostgreAggregateBuilder setMsFunction(String msFunction);

   IPostgreAggregateBuilder setMinvfunction(String minvfunction);

   IPostgreAggregateBuilder setmStateDataType(String stateDataType);

   IPostgreAggregateBuilder setmStateDataTypeSize(String stateDataTypeSize);

   IPostgreAggregateBuilder setmFinalFunction(String finalFunction);

   IPostgreAggregateBuilder setmFinalFunctionExtra(String finalFunctionExtra);

   IPostgreAggregateBuilder setmInitialCondition(String initialCondition);

   /**
    * Boolean rather than boolean, so callers may pass null as well as true or false; the same
    * holds for setOrderedSet.
    */
   IPostgreAggregateBuilder setHypothetical(Boolean hypothetical);

   IPostgreAggregateBuilder setOrderedSet(Boolean orderedSet);

   IPostgreAggregateBuilder setName(String name);

   IPostgreAggregateBuilder setSfunc(String sfunc);

   IPostgreAggregateBuilder setStateDataType(String stateDataType);

   IPostgreAggregateBuilder addParameter(IPostgreAggregateParameter parameter);

   IPostgreAggregateBuilder setComment(String comment);
}
