/*
 * Loads PostgreSQL 11 functions by reusing the PostgreSQL 10 function loading, then attaching the
 * parallel setting read from each result row. getRoutine builds the function through the inherited
 * path and decorates it. getQueryId swaps in the version 11 query, so the dataset that getRoutine
 * reads carries a parallel column.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10FunctionLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre11FunctionLoader extends Postgre10FunctionLoader {

  private final String QUERY_ID = "FUNCTION_ALL_QUERY_11";

  @Override
  protected IPostgreFunction getRoutine(final MetadataDataset dataset, final IContainer parent) throws SQLException {
    PostgreFunction postgreFunction = (PostgreFunction) super.getRoutine(dataset,parent);
    // The cast assumes the inherited path yields a PostgreFunction; the parallel extension is
    // added to every loaded function.
    postgreFunction.addExtension(new PostgreParallelRoutineExtension(LoaderHelper.getEnum(dataset,"parallel",Parallel.class,Parallel.ParallelEnum.class)));
    return postgreFunction;
  }

  @Override
  protected String getQueryId() {
    return QUERY_ID;
  }

}
