/*
 * Abstract base for loading the PostgreSQL routines of one parent container. Each subclass names
 * its query through getQueryId and creates the concrete routine through the five-argument
 * getRoutine. For each row of the filtered query, the two-argument getRoutine reads the name and
 * source, builds the parameter set in getParams, asks the subclass factory for the object, and
 * then fills owner, security, comment and configuration in loadRoutineProperties. Building
 * parameters and applying defaults are delegated to static helpers of
 * PostgreRoutineParameterLoader, with getParamSize left overridable.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public abstract class Postgre94RoutineLoader<T extends IPostgreRoutine> extends PostgreContainedDboLoader<T> {

    private static final long serialVersionUID = -2063362094082030426L;

    /**
     * Filters the query on proname with the parent's name and casts each routine to T before
     * storing it. The subclass factory therefore has to produce objects of the collection's
     * element type.
     */
    @Override
    public void loadObjects(ContainedDbCollection<T> collection) throws CommandExecutionException, SQLException {

        prepareCollection(collection);

    	IExecutable executable = getFilteredSqlCommand(this.getQueryId(), collection.getDbModel().getConnector(), 
    			"proname", this.getParent(collection).getName());
    	
        MetadataDataset resultSet = fetchMetadata(collection.getDbModel().getConnector(), executable, this.getParent(collection).getName());

        while (resultSet.next()) {

            IPostgreRoutine dataObject = getRoutine(resultSet, getParent(collection));

            if (dataObject != null) {
                collection.put(getKey(dataObject, collection), (T)dataObject);
            }
        }

    }

    protected abstract String getQueryId();

    protected abstract PostgreRoutine getRoutine(String name, IContainer parent, String src,
            SortedSet<IPostgreRoutineParameter> params, MetadataDataset resultSet) throws SQLException;

    /**
     * The parameter set is built before the routine object exists because the factory takes it as
     * an argument. Properties are then applied to whatever object the factory returned.
     */
    protected IPostgreRoutine getRoutine(MetadataDataset resultSet, IContainer parent) throws SQLException {
        String name = LoaderHelper.getString(resultSet, "proname");
        String src = LoaderHelper.getString(resultSet, "prosrc");
        SortedSet<IPostgreRoutineParameter> params = getParams(resultSet);
        PostgreRoutine routine = getRoutine(name, parent, src, params, resultSet);
        loadRoutineProperties(resultSet, routine);

        return routine;
    }

    private void loadRoutineProperties(MetadataDataset resultSet, PostgreRoutine ret) throws SQLException {
        // Set Owner
        ret.setOwner(LoaderHelper.getString(resultSet, "owner"));

        // Set Security
        String secDef = resultSet.getString("prosecdef");
        // Only a prosecdef of 'true', in any letter case, gives SECURITY_DEFINER. The value
        // 'false', any other text, or null all fall back to SECURITY_INVOKER.
        if ("true".equalsIgnoreCase(secDef)) {
            ret.setSecurity(new SqlSecurity(SqlSecurity.SqlSecurityEnum.SECURITY_DEFINER));
        } else {
            ret.setSecurity(new SqlSecurity(SqlSecurity.SqlSecurityEnum.SECURITY_INVOKER));
        }

        // Set Comment
        ret.setComment(LoaderHelper.getString(resultSet, "comment"));

        // Set Configuration
        Array proConfig = (Array) LoaderHelper.get(resultSet, "proconfig", false);
        // Each proconfig entry is a name=value setting. For example, 'search_path=public' adds
        // parameter search_path with value public. A null array adds nothing.
        if (proConfig != null) {
            String[] configValues = (String[]) proConfig.getArray();
            for (String configValue : configValues) {
                String[] param = configValue.split("=");
                ret.addConfigurationParameter(param[0], param[1]);
            }
        }
    }

	@SuppressWarnings("unchecked")
    private SortedSet<IPostgreRoutineParameter> getParams(MetadataDataset resultSet) throws SQLException {

        List<String> argValues = new ArrayList<>();
        Array argTypes = (Array) resultSet.get("argtypes");
        if (argTypes != null) {
            // Walks the JDBC array as a result set with one row per element, collecting the
            // argument type names in array order.
            try (ResultSet rs = argTypes.getResultSet()) {
                while (rs.next()) {
                    argValues.add(rs.getString("value"));
                }
            }
        }

        String argsList = resultSet.getString("arguments");
        String[] argTypeArray = argValues.toArray(new String[]{});
        // argorder is read only when at least one argument type was found. A routine with no
        // arguments therefore gets both argTypeArray and argOrder empty.
        Integer[] argOrder = (argTypeArray.length > 0) ? (Integer[]) ((Array) resultSet.get("argorder")).getArray() : new Integer[]{};
        String[] argNames = resultSet.getStringArray("proargnames");
        String[] argModes = resultSet.getStringArray("proargmodes");
        String[] paramDefValues = resultSet.getStringArray("parameter_default");
        
        // When no argument modes come back, the count is taken from pronargs. Otherwise
        // getParamSize derives it from the modes, and subclasses may override that step.
        int paramSize = (argModes.length == 0) ? resultSet.getInt("pronargs") : getParamSize(argModes);
        
        SortedSet<IPostgreRoutineParameter> params = loadParameters(argNames, argTypeArray, 
        		argModes, paramSize, argOrder, resultSet, argsList);

        // Defaults are applied after the set exists and are matched through the same argOrder used
        // to build it.
        loadDefValues(params, paramDefValues, argOrder);
        
        return params;
    }
    
    private void loadDefValues(SortedSet<IPostgreRoutineParameter> parameters, String[] parameterDefValues, 
    		Integer[] argOrder) {
    	PostgreRoutineParameterLoader.loadDefValues(parameters, parameterDefValues, argOrder);
    }

    /**
     * Overridable hook; the base version delegates to the shared helper.
     */
    protected int getParamSize(String[] argModes) {
    	return PostgreRoutineParameterLoader.getParamSize(argModes);
    }
    
    private final SortedSet<IPostgreRoutineParameter> loadParameters(String[] argNames, 
    		String[] argTypes, String[] argModes, int paramSize,
    		Integer[] argOrder, MetadataDataset resultset, String argsList) {
    	return PostgreRoutineParameterLoader.loadParameters(argNames, argTypes, argModes, paramSize, argOrder, resultset, argsList);
    }
}
