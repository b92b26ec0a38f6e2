/*
 * Loads PostgreSQL 11 trigger functions by delegating to a 9.4 trigger-function loader instead of
 * the inherited 10 behaviour. The anonymous wrapped loader runs the version 11 query, builds each
 * function through the 9.4 path and then adds its parallel setting. loadObjects forwards only this
 * loader's names filter and the target collection to it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TriggerFunctionLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerFunctionLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre11TriggerFunctionLoader extends Postgre10TriggerFunctionLoader {

  private final String QUERY_ID = "TRIGGER_FUNCTION_ALL_QUERY_11";

  /**
   * One wrapped loader is created per outer instance; its getQueryId reads the outer QUERY_ID, so
   * both use the same query.
   */
  Postgre94TriggerFunctionLoader wrappedLoader = new Postgre94TriggerFunctionLoader() {

    private static final long serialVersionUID = -6516758083204498294L;

    @Override
    protected IPostgreFunction getRoutine(final MetadataDataset dataset, final IContainer parent) throws SQLException {
      PostgreFunction postgreFunction = (PostgreFunction) super.getRoutine(dataset, parent);
      postgreFunction.addExtension(new PostgreParallelRoutineExtension(LoaderHelper.getEnum(dataset, "parallel", Parallel.class, Parallel.ParallelEnum.class)));
      return postgreFunction;
    }

    @Override
    protected String getQueryId() {
      return QUERY_ID;
    }
  };

  @Override
  public void loadObjects(final ContainedDbCollection<IPostgreFunction> dboCollection) throws CommandExecutionException, SQLException {
    // The wrapped loader is a separate object, so the names filter set on this loader must be
    // passed on before loading, or it would not apply.
    wrappedLoader.addNamesFilter(getNamesFilter());
    wrappedLoader.loadObjects(dboCollection);
  }

}
