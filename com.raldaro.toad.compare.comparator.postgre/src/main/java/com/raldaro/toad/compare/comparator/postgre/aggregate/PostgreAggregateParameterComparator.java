/*
 * Compares two PostgreSQL aggregate parameters, such as those matched by the aggregate
 * comparator's strict list comparison, and records differences in mode, name, data type and
 * default value. A synchronized, lazily created singleton holds the logic, and checkModels decides
 * whether the detailed comparison runs at all.
 */
package com.raldaro.toad.compare.comparator.postgre.aggregate;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Comparator for Postgre Aggregate Parameter
 */
public class PostgreAggregateParameterComparator extends ModelClauseComparator<IPostgreAggregateParameter> {
    /**
     * Created on the first call to getInstance; the private constructor blocks any other way of
     * creating one.
     */
    private static PostgreAggregateParameterComparator instance;

    public synchronized static PostgreAggregateParameterComparator getInstance() {
        if (instance == null) {
            instance = new PostgreAggregateParameterComparator();
        }
        return instance;
    }

    private PostgreAggregateParameterComparator() {
    }

    @Override
    public void searchForModelDifferences(
        IPostgreAggregateParameter source, IPostgreAggregateParameter target,
        IModelDifference modelDifference,
        Map<DatabaseObjectType, IModelClause> srcStructure,
        Map<DatabaseObjectType, IModelClause> tgtStructure) {

        if (!checkModels(source, target, modelDifference, DifferenceType.AGGREGATE_PARAMETER, srcStructure, tgtStructure)) {
            return;
        }

        // These maps start empty instead of copying the incoming structure, so differences
        // recorded here carry only the parameter entry and not the parent aggregate.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>();
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>();

        sourceStructure.put(DatabaseObjectType.AGGREGATE_PARAMETER, source);
        targetStructure.put(DatabaseObjectType.AGGREGATE_PARAMETER, target);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // Parameter mode is an enum, so it uses the enum comparison, while the other three
        // attributes are compared as strings.
        dHelper.getEnumDifference(source.getParameterMode(),
            target.getParameterMode(),
            modelDifference,
            DifferenceType.AGGREGATE_PARAMETER_MODE,
            sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getName(),
            target.getName(),
            modelDifference,
            DifferenceType.AGGREGATE_PARAMETER_NAME,
            sourceStructure, targetStructure);

        dHelper.getStringDifference(source.getDatatypeName(),
            target.getDatatypeName(),
            modelDifference,
            DifferenceType.AGGREGATE_PARAMETER_DATATYPE,
            sourceStructure, targetStructure);

        // The default value is compared as text, so defaults that mean the same thing but are
        // written differently count as a difference.
        dHelper.getStringDifference(source.getDefaultValue(),
            target.getDefaultValue(),
            modelDifference,
            DifferenceType.AGGREGATE_PARAMETER_DEFAULT_VALUE,
            sourceStructure, targetStructure);
    }
}
