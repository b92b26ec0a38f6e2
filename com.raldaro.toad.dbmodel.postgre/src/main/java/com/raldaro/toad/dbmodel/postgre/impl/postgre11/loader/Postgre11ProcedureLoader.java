/*
 * Loads PostgreSQL 11 procedures on top of the 9.4 routine loader. The factory override creates
 * PostgreProcedure objects. The row-level getRoutine then adds the language and, when present, the
 * probin value. getQueryId selects the version 11 procedure query that feeds both.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94RoutineLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;
import java.util.SortedSet;

public class Postgre11ProcedureLoader extends Postgre94RoutineLoader {

  private final String QUERY_ID = "PROCEDURE_ALL_QUERY_11";


  @Override
  protected IPostgreProcedure getRoutine(final MetadataDataset dataset, final IContainer parent) throws SQLException {
    // The cast requires the inherited routine creation to yield a PostgreProcedure, which is the
    // type the factory method below constructs.
    PostgreProcedure postgreProcedure = (PostgreProcedure) super.getRoutine(dataset, parent);
    postgreProcedure.addExtension(new PostgreLanguageRoutineExtension(LoaderHelper.getString(dataset,"lanname")));
    String probin = LoaderHelper.getString(dataset,"probin");
    // A null probin adds no invocation extension, while the language extension above is added for
    // every row.
    if(probin!=null) {
      postgreProcedure.addExtension(new PostgreInvocationExtension(probin));
    }
    return postgreProcedure;
  }

  @Override
  protected String getQueryId() {
    return QUERY_ID;
  }

  @Override
  protected PostgreRoutine getRoutine(final String name,
      final IContainer parent,
      final String type,
      final SortedSet extensions,
      final MetadataDataset dataset) throws SQLException {
    // Only the name, parent, type and extensions reach the constructor; the dataset argument is
    // not used here.
    return new PostgreProcedure(name, parent, type, extensions);
  }

}
