/*
 * Loads trigger functions through a Postgre94TriggerFunctionLoader subclass that runs the
 * "TRIGGER_FUNCTION_ALL_QUERY_10" query and adds a parallel setting to each function built by the
 * 9.4 code. The outer loadObjects passes its names filter to that delegate and starts the load.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerFunctionLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre10TriggerFunctionLoader extends PostgreContainedDboLoader<IPostgreFunction> {

	private static final long serialVersionUID = -2063362094082030426L;
    private final String QUERY_ID = "TRIGGER_FUNCTION_ALL_QUERY_10";

	Postgre94TriggerFunctionLoader wrappedLoader = new Postgre94TriggerFunctionLoader(){

	    private static final long serialVersionUID = -6516758083204498294L;

	    @Override
	    protected IPostgreFunction getRoutine(MetadataDataset dataset, IContainer container) throws SQLException {
	        // The cast requires the 9.4 code to return a PostgreFunction; any other
	        // IPostgreFunction type would throw ClassCastException.
	        PostgreFunction trigger = (PostgreFunction) super.getRoutine(dataset, container);
	        // Every function gets this extension, whatever the column holds, because it is added
	        // without a check.
	        trigger.addExtension(new PostgreParallelRoutineExtension(LoaderHelper.getEnum(dataset, "parallel", Parallel.class, Parallel.ParallelEnum.class)));
	        return trigger;
	        
	    }
	    
	    @Override
	    protected String getQueryId() {
	        // Replaces the 9.4 query id so the rows read in getRoutine come from the 10 query,
	        // which must supply the parallel column.
	        return QUERY_ID;
	    }
	};

	
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreFunction> collection)
			throws CommandExecutionException, SQLException {
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
	}
}
