/*
 * Compares the referenced-table clauses of two triggers by schema and by table name, and is called
 * from PostgreTriggerComparator with the triggers' getRefTable values.
 */
package com.raldaro.toad.compare.comparator.postgre.trigger;

import com.raldaro.toad.compare.comparator.Comparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;

import java.util.Map;

public class PostgreTriggerRefTableComparator extends Comparator<RefTableClause> {
    private static PostgreTriggerRefTableComparator instance;

    public static synchronized PostgreTriggerRefTableComparator getInstance() {
        if (PostgreTriggerRefTableComparator.instance == null) {
            PostgreTriggerRefTableComparator.instance = new PostgreTriggerRefTableComparator();
        }
        return PostgreTriggerRefTableComparator.instance;
    }

    @Override
    public void searchForModelDifferences(final RefTableClause source, final RefTableClause target, final IModelDifference modelDifference,
                                          final Map<DatabaseObjectType, IModelClause> sourceStructure, final Map<DatabaseObjectType, IModelClause> targetStructure) {
        // When checkModels returns false, nothing more is compared and the clause getters are
        // never called.
        if (!checkModels(source, target, modelDifference, DifferenceType.TRIGGER_REFERENCED_TABLE, sourceStructure, targetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
        // Schema and name are reported under separate DifferenceTypes, so a table with the same
        // name in another schema yields only a TRIGGER_REFERENCED_TABLE_SCHEMA difference.
        dHelper.getStringDifference(source.getSchema(), target.getSchema(), modelDifference, DifferenceType.TRIGGER_REFERENCED_TABLE_SCHEMA, sourceStructure,
                targetStructure);
        dHelper.getStringDifference(source.getName(), target.getName(), modelDifference, DifferenceType.TRIGGER_REFERENCED_TABLE_NAME, sourceStructure,
                targetStructure);
    }
}
