/*
 * Builds PostgreSQL functions for the routine loader it extends. getQueryId names the
 * FUNCTION_ALL_QUERY_94 query. getRoutine turns one result row into a PostgreFunction with its
 * owner, return description and a set of extensions. getReturn gathers the argument type array,
 * order, names and modes from the row, and loadReturn uses them to decide whether the function
 * returns output columns or a single declared type. Name and mode lookups are delegated to
 * PostgreRoutineParameterLoader.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreBehaviorRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreExecutionCostRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreInvocationExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLanguageRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreLeakproofRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreResultRowsRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreStrictRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreWindowRoutineExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class Postgre94FunctionLoader extends Postgre94RoutineLoader<IPostgreFunction> {

    private static final long serialVersionUID = -2063362094082030426L;
    private final String QUERY_ID = "FUNCTION_ALL_QUERY_94";

    @Override
    protected PostgreRoutine getRoutine(String name, IContainer container, String body, SortedSet<IPostgreRoutineParameter> parameters,
                                               MetadataDataset dataset) throws SQLException {

        String owner = LoaderHelper.getString(dataset, "owner");
        String invocationPath = LoaderHelper.getString(dataset, "probin");
        PostgreFunction postgreSQLFunction = new PostgreFunction(name,  container, body, parameters, getReturn(dataset));
        postgreSQLFunction.setOwner(owner);
        // The invocation extension is added only when probin is present. Every other extension is
        // added for each function whatever its value.
        if (invocationPath != null)
            postgreSQLFunction.addExtension(new PostgreInvocationExtension(invocationPath));
        postgreSQLFunction.addExtension(new PostgreExecutionCostRoutineExtension(LoaderHelper.getInteger(dataset, "procost")));
        // Each boolean flag is read through LoaderHelper.getBoolean with "true" as its comparison
        // text.
        postgreSQLFunction.addExtension(new PostgreWindowRoutineExtension(LoaderHelper.getBoolean(dataset, "proiswindow", "true")));
        // The behavior column is mapped to a Behavior value through its nested BehaviorEnum.
        postgreSQLFunction.addExtension(new PostgreBehaviorRoutineExtension(LoaderHelper.getEnum(dataset, "behavior", Behavior.class, com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior.BehaviorEnum.class)));
        postgreSQLFunction.addExtension(new PostgreLeakproofRoutineExtension(LoaderHelper.getBoolean(dataset, "proleakproof", "true")));
        postgreSQLFunction.addExtension(new PostgreStrictRoutineExtension(LoaderHelper.getBoolean(dataset, "proisstrict", "true")));
        postgreSQLFunction.addExtension(new PostgreResultRowsRoutineExtension(LoaderHelper.getInteger(dataset, "prorows")));
        postgreSQLFunction.addExtension(new PostgreLanguageRoutineExtension(LoaderHelper.getString(dataset, "lanname")));
        return postgreSQLFunction;
    }

    private IPostgreFunctionReturn getReturn( MetadataDataset dataset) throws SQLException {

        List<String> ret = new ArrayList<>();
        // A null argtypes array leaves the type list empty. Otherwise each row of the array's
        // result set contributes its "value" column, in array order.
        Array argTypes = (Array)dataset.get("argtypes");
        if (argTypes != null) {
            try (ResultSet rs = argTypes.getResultSet()) {
                while (rs.next()) {
                    ret.add(rs.getString("value"));
                }
            }
        }
      String[] args = ret.toArray(new String[0]);
      // argorder is read only when there are argument types, so a function without arguments never
      // touches that column and gets an empty position array.
      Integer[] params =  args.length > 0 ? (Integer[])((Array) dataset.get("argorder")).getArray() : new Integer[0];
      String[] argNames = dataset.getStringArray("proargnames");
      String[] modes = dataset.getStringArray("proargmodes");
      // With no modes the input count is pronargs; with modes the count comes from getParamSize
      // over the mode array.
      int inArgCount = modes.length == 0 ? dataset.getInt("pronargs") : getParamSize(modes);

      return loadReturn(argNames, args, modes, inArgCount, params, dataset);
    }

    private final IPostgreFunctionReturn	loadReturn(String[] argNames, String[] argTypes, String[] argModes, int inArgCount, Integer[] argOrdinalPosition, MetadataDataset dataset)	{
        SortedSet<IPostgreRoutineParameter> nameSet = new TreeSet<>(new ArrangeableComparator());
        Boolean isReturnRecord = null;
        // Types after the first inArgCount are output columns. E.g. types [int4, text, bool] with
        // inArgCount 1 make text and bool return columns at positions argorder[1] and argorder[2],
        // and the return is marked as a record.
        if (argTypes != null && inArgCount < argTypes.length) {
            for (int i = inArgCount; i < argTypes.length; i++)
                nameSet.add(new PostgreRoutineParameter(getArgumentName(argNames, i), getArgumentMode(argModes, i), new String(argTypes[i]), argOrdinalPosition[i]));
            isReturnRecord = new Boolean(true);
        } else {
            // Otherwise the return is the single prorettype entry at position 0, and it is not a
            // record.
            nameSet.add(new PostgreRoutineParameter(LoaderHelper.getString(dataset, "prorettype"), 0L));
            isReturnRecord = new Boolean(false);
        }
        // proretset is read as the return's third value and tells whether rows come back as a set.
        return new PostgreFunctionReturn(
                nameSet,
                isReturnRecord,
                LoaderHelper.getBoolean(dataset, "proretset","true"));
    }

    @Override
    protected String getQueryId() {
        return QUERY_ID;
    }

    /**
     * Both helpers forward to PostgreRoutineParameterLoader, so function returns and ordinary
     * parameters resolve names and modes the same way.
     */
    private String getArgumentName(String[] proArgNames, int idx){
        return PostgreRoutineParameterLoader.getArgumentName(proArgNames, idx);
    }
    private IPostgreRoutineParameter.ParameterMode getArgumentMode(String[] proArgModes, int idx){
        return PostgreRoutineParameterLoader.getArgumentMode(proArgModes, idx);
    }

}
