/*
 * Declares a builder for a procedure, which the factory starts with name, container and language.
 * The parameters method takes a SortedSet, so order follows the set's ordering, and language can
 * be set again before build().
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;

import java.util.SortedSet;

public interface IPostgreProcedureBuilder extends IObjectBuilder {
   IPostgreProcedure build();

   IPostgreProcedureBuilder parameters(SortedSet<IPostgreRoutineParameter> parameters);

   IPostgreProcedureBuilder language(String language);
}
