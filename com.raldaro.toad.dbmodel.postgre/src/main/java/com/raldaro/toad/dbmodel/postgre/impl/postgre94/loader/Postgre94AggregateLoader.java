/*
 * Loads aggregate function definitions for one parent object from a metadata query and adds them
 * to the given collection. loadObjects fetches the rows with the query named by getQueryId, and
 * loadAggregates turns each row into a PostgreAggregate. Its parameters are built through
 * PostgreAggregateParameterLoader, and the trailing ones are then marked as ordered. Subclasses
 * can switch the query id and add properties to each aggregate through loadAdditionalProperties,
 * which runs after all standard setters and before the object is stored.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import lombok.SneakyThrows;

public class Postgre94AggregateLoader extends PostgreContainedDboLoader<IPostgreAggregate> {

    private static final long serialVersionUID = 6035204366350510045L;

    private static final String QUERY_ID = "AGGREGATE_94";

    /**
     * This method is protected, so a subclass can run a different query while reusing the row
     * mapping in this class.
     */
    protected String getQueryId() {
        return QUERY_ID;
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreAggregate> objects) throws Exception {
        prepareCollection(objects);
        MetadataDataset dataset = fetchMetadata(objects.getDbModel().getConnector(),
                getFilteredSqlCommand(getQueryId(), objects.getDbModel().getConnector(), "p.proname", getParent(objects).getName()),
                getParent(objects).getName());
        loadAggregates(dataset, objects);
    }

    private void loadAggregates(MetadataDataset dataset, ContainedDbCollection<IPostgreAggregate> objects)
            throws SQLException {
        while (dataset.next()) {
            String name = LoaderHelper.getString(dataset, "proname");
            SortedSet<IPostgreAggregateParameter> params = getParams(dataset);
            String sfunc = LoaderHelper.getString(dataset, "sfunc");
            String stateDataType = LoaderHelper.getString(dataset, "state_datatype");

            String stateDataTypeSize = LoaderHelper.getString(dataset, "state_datatype_size");
            // A value of "-" in this column and in the optional columns below means the property
            // is absent, and it is stored as null.
            if ("-".equals(stateDataTypeSize)) {
                stateDataTypeSize = null;
            }

            String finalFunction = LoaderHelper.getString(dataset, "final_function");
            if ("-".equals(finalFunction)) {
                finalFunction = null;
            }

            String finalFunctionExtra = LoaderHelper.getString(dataset, "final_function_extra");
            if ("-".equals(finalFunctionExtra)) {
                finalFunctionExtra = null;
            }

            String initialCondition = LoaderHelper.getString(dataset, "initial_condition");
            if ("-".equals(initialCondition)) {
                initialCondition = null;
            }

            String sortOperator = LoaderHelper.getString(dataset, "operator_name");
            if ("-".equals(sortOperator)) {
                sortOperator = null;
            }

            String msFunction = LoaderHelper.getString(dataset, "msfunction");
            if ("-".equals(msFunction)) {
                msFunction = null;
            }

            String mFinalFunction = LoaderHelper.getString(dataset, "mfinal_function");
            if ("-".equals(mFinalFunction)) {
                mFinalFunction = null;
            }

            String mFinalFunctionExtra = LoaderHelper.getString(dataset, "mfinal_function_extra");
            if ("-".equals(mFinalFunctionExtra)) {
                mFinalFunctionExtra = null;
            }

            String mStateDataType = LoaderHelper.getString(dataset, "mstate_datatype");
            if ("-".equals(mStateDataType)) {
                mStateDataType = null;
            }

            String mStateDataTypeSize = LoaderHelper.getString(dataset, "mstate_datatype_size");
            if ("-".equals(mStateDataTypeSize)) {
                mStateDataTypeSize = null;
            }

            String minvFunction = LoaderHelper.getString(dataset, "minvfunction");
            if ("-".equals(minvFunction)) {
                minvFunction = null;
            }

            String mInitialCondition = LoaderHelper.getString(dataset, "minitial_condition");
            if ("-".equals(mInitialCondition)) {
                mInitialCondition = null;
            }

            String aggregateType = LoaderHelper.getString(dataset, "aggregate_type");

            // Only "h" or "o" in aggregate_type, in either case, sets one of the two flags; any
            // other value, including null, leaves both flags false.
            Boolean isHypothetical = Boolean.FALSE;
            if ("h".equalsIgnoreCase(aggregateType)) {
                isHypothetical = Boolean.TRUE;
            }

            Boolean isOrderedSet = Boolean.FALSE;
            if ("o".equalsIgnoreCase(aggregateType)) {
                isOrderedSet = Boolean.TRUE;
            }

            // parameter_args is the number of leading parameters left unmarked; updateParameters
            // flags the parameters after them as ordered.
            Long paramCount = LoaderHelper.getLong(dataset, "parameter_args");
            updateParameters(params, paramCount);

            String owner = LoaderHelper.getString(dataset, "owner");
            String comment = LoaderHelper.getString(dataset, "comment");

            // The name, parent, state function, state type and parameters are fixed at
            // construction; every other property is set afterwards, as null wherever the row held
            // "-".
            IPostgreAggregate dbo = new PostgreAggregate(name, getParent(objects), sfunc, stateDataType, params);
            dbo.setFinalFunction(finalFunction);
            dbo.setInitialCondition(initialCondition);
            dbo.setSortOperator(sortOperator);
            dbo.setStateDataTypeSize(stateDataTypeSize);
            dbo.setFinalFunctionExtra(finalFunctionExtra);
            dbo.setMsFunction(msFunction);
            dbo.setMinvfunction(minvFunction);
            dbo.setmStateDataType(mStateDataType);
            dbo.setmStateDataTypeSize(mStateDataTypeSize);
            dbo.setmFinalFunction(mFinalFunction);
            dbo.setmFinalFunctionExtra(mFinalFunctionExtra);
            dbo.setmInitialCondition(mInitialCondition);
            dbo.setHypothetical(isHypothetical);
            dbo.setOrderedSet(isOrderedSet);
            dbo.setOwner(owner);
            dbo.setComment(comment);
            loadAdditionalProperties(dbo, dataset);
            objects.put(getKey(dbo, objects), dbo);
        }
    }

    /**
     * Walks the parameters in the set's sort order and flags each one after the first paramCount
     * as ordered. With four parameters and a count of 1, parameters 2, 3 and 4 are flagged; with a
     * count of 5, none are, because no position exceeds the count. Nothing is flagged when the
     * count equals the set size or is zero or negative, and a null count throws
     * NullPointerException when it is unboxed.
     */
    private void updateParameters(SortedSet<IPostgreAggregateParameter> params, Long paramCount) {
        Iterator<IPostgreAggregateParameter> iterator = params.iterator();
        int i = 1;
        if (params.size() == paramCount) {
            return;
        }
        if (paramCount <= 0) {
            return;
        }
        while (iterator.hasNext()) {
            IPostgreAggregateParameter parameter = iterator.next();
            if (i > paramCount) {
                //ordered
                parameter.setIsOrdered(Boolean.TRUE);
            }
            i++;
        }
    }

    /**
     * Called once per aggregate, after all standard properties are set and before the aggregate is
     * put into the collection.
     */
    protected void loadAdditionalProperties(IPostgreAggregate dbo, MetadataDataset dataset) {
        // provided to be overridden by extensions of Postgre94AggregateLoader
    }

    @SneakyThrows
    private SortedSet<IPostgreAggregateParameter> getParams(MetadataDataset dataset) throws SQLException {
        List<String> args = new ArrayList<String>();

        // argtypes is read as a SQL array through its result set, taking the "value" column of
        // each element row; a null array leaves the type list empty.
        Array array = (Array) dataset.get("argtypes");
        if (array != null) {
            try(ResultSet rs = array.getResultSet()) {
                while (rs.next()) {
                    args.add(rs.getString("value"));
                }
            }
        }
        String arguments = dataset.getString("arguments");

        String[] types = args.toArray(new String[0]);
        Integer[] order;
        // argorder is read only when at least one type exists; with no types, an empty order array
        // is used instead.
        if (types.length > 0) {
            Array orderArray = (Array) dataset.get("argorder");
            order = (Integer[]) orderArray.getArray();
        } else {
            order = new Integer[0];
        }

        String[] names = dataset.getStringArray("proargnames");
        String[] modes = dataset.getStringArray("proargmodes");

        String[] defaultList = dataset.getStringArray("parameter_default");

        int paramCount;
        // Without argument modes, the parameter count comes from pronargs; with modes,
        // getParamSize derives it from them.
        if (modes.length == 0) {
            paramCount = dataset.getInt("pronargs");
        } else {
            paramCount = getParamSize(modes);
        }

        SortedSet<IPostgreAggregateParameter> result = loadParameters(names, types, modes, paramCount, order, dataset, arguments);
        loadDefValues(result, defaultList, order);
        return result;
    }

    /**
     * Forwards to PostgreAggregateParameterLoader; the names from proargnames arrive here as info.
     */
    private SortedSet<IPostgreAggregateParameter> loadParameters(String[] info, String[] types, String[] modes, int paramCount,
                                                                 Integer[] order, MetadataDataset dataset, String arguments) {
        return PostgreAggregateParameterLoader.loadParameters(info, types, modes, paramCount, order,
                dataset, arguments);
    }

    private void loadDefValues(SortedSet<IPostgreAggregateParameter> result, String[] defValues, Integer[] order) {
        PostgreAggregateParameterLoader.loadDefValues(result, defValues, order);
    }

    private int getParamSize(String[] modes) {
        return PostgreAggregateParameterLoader.getParamSize(modes);
    }

}
