/*
 * Declares a fluent builder for a PostgreSQL function that the factory seeds with container, name
 * and return type. Each method returns the builder, and build() yields the IPostgreFunction.
 * Several settings have two entry points: language and setLanguage, behavior and setBehavior, and
 * params and addParameter. Container and name can also be set again here after the factory call.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;

import java.util.SortedSet;

public interface IPostgreFunctionBuilder extends IObjectBuilder {
   IPostgreFunction build();

   /**
    * A SortedSet fixes parameter order by the set's ordering, not by insertion order.
    */
   IPostgreFunctionBuilder params(SortedSet<IPostgreRoutineParameter> params);

   IPostgreFunctionBuilder language(String language);

   IPostgreFunctionBuilder behavior(Behavior behavior);

   IPostgreFunctionBuilder container(IContainer parent);

   IPostgreFunctionBuilder setReturnStatement(IPostgreFunctionReturn functionReturn);

   IPostgreFunctionBuilder setComment(String comment);

   IPostgreFunctionBuilder addExtension(IRoutineExtension extension);

   IPostgreFunctionBuilder setSecurity(SqlSecurity sqlSecurity);

   /**
    * Boxed Integer and Boolean arguments here and in the setters below accept null as well as a
    * value.
    */
   IPostgreFunctionBuilder setResultRows(Integer resultRows);

   IPostgreFunctionBuilder setStrict(Boolean strict);

   IPostgreFunctionBuilder setExecutionCost(Integer executionCost);

   IPostgreFunctionBuilder setBehavior(Behavior behavior);

   IPostgreFunctionBuilder setLeakproof(Boolean leakproof);

   IPostgreFunctionBuilder setWindow(Boolean window);

   IPostgreFunctionBuilder setLanguage(String language);

   IPostgreFunctionBuilder addParameter(IPostgreRoutineParameter parameter);

   /**
    * Each call carries one configuration setting as a separate name and value pair.
    */
   IPostgreFunctionBuilder addConfigurationParameter(String name, String value);

   IPostgreFunctionBuilder setSource(String functionSource);

   IPostgreFunctionBuilder name(String name);

   IPostgreFunctionBuilder setInvocationInformation(String invocationInformation);
}
