package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreParallelRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94FunctionLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

/**
 * Extends the 9.4 function loader to read PostgreSQL 10 function metadata. It runs the
 * FUNCTION_ALL_QUERY_10 query and, after the parent builds each routine from a row, attaches that
 * row's parallel setting as an extension.
 */
public class Postgre10FunctionLoader extends Postgre94FunctionLoader
{
    /** Executed query id. */
	private final String QUERY_ID = "FUNCTION_ALL_QUERY_10";
	
	private static final long serialVersionUID = -2063362094082030426L;

	@Override
    protected IPostgreFunction getRoutine(MetadataDataset dataset, IContainer container) throws SQLException
	{
		// The cast requires the parent to return a PostgreFunction, otherwise a ClassCastException
		// is thrown. The parallel column is mapped through LoaderHelper.getEnum into the Parallel
		// types before being wrapped in a PostgreParallelRoutineExtension.
		PostgreFunction returnValue=(PostgreFunction) super.getRoutine(dataset, container);
		returnValue.addExtension(new PostgreParallelRoutineExtension(LoaderHelper.getEnum(dataset, "parallel", Parallel.class, Parallel.ParallelEnum.class)));
		return returnValue;
	}

    @Override
    protected String getQueryId()
    {
    	return QUERY_ID;
    }
	
   
}
