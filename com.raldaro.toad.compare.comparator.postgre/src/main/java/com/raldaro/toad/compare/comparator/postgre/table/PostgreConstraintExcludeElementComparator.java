/*
 * Compares two elements of an exclude constraint and records each differing property on the shared
 * IModelDifference. Each element is a column or expression with an operator, an operator class and
 * two ordering flags. The pair is first passed to checkModels with the caller's maps. Only after
 * that are the maps copied and given the element under EXCLUDE_CONSTRAINT_ELEMENT, and that copy
 * is used for the five property comparisons.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;

import java.util.HashMap;
import java.util.Map;

public class PostgreConstraintExcludeElementComparator extends ModelClauseComparator<ExcludedElementWithOperator> {
	private static PostgreConstraintExcludeElementComparator instance;

	public static synchronized PostgreConstraintExcludeElementComparator getInstance() {
		if (instance == null) {
			instance = new PostgreConstraintExcludeElementComparator();
		}

		return instance;
	}

	@Override
	public void searchForModelDifferences(ExcludedElementWithOperator source, ExcludedElementWithOperator target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // checkModels receives the caller's maps before the element is added, so any item it
        // records points at the enclosing objects and not at this element; when it returns false
        // no property is compared.
        if (!checkModels(source, target, modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_EXCLUDE_ELEMENT, oldSourceStructure, oldTargetStructure)) return;

        // Copying into new HashMaps leaves the caller's maps unchanged when the element entry is
        // added.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<DatabaseObjectType, IModelClause>(oldSourceStructure);
        sourceStructure.put(DatabaseObjectType.EXCLUDE_CONSTRAINT_ELEMENT, source);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<DatabaseObjectType, IModelClause>(oldTargetStructure);
        targetStructure.put(DatabaseObjectType.EXCLUDE_CONSTRAINT_ELEMENT, target);

        // This comparator uses the base DifferenceHelper instance, not the Postgre helper that the
        // constraint comparator uses.
        DifferenceHelper dHelper = DifferenceHelper.getInstance();
        dHelper.getStringDifference(source.getColumnOrExpression(), target.getColumnOrExpression(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_EXCLUDE_COLUMN_OR_EXPRESSION, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getOperator(), target.getOperator(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR, sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getOperatorClass(), target.getOperatorClass(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR_CLASS, sourceStructure, targetStructure);
        // Nulls-first and ascending order are compared as separate booleans, so a change in one
        // records its own item independently of the other.
        dHelper.getBooleanDifference(source.areNullsFirst(), target.areNullsFirst(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_NULLS_FIRST, sourceStructure, targetStructure);
        dHelper.getBooleanDifference(source.isExcludedElementAscending(), target.isExcludedElementAscending(), modelDifference, DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_ORDER, sourceStructure, targetStructure);
    }
}
