/*
 * Compares two MySQL table constraints, first by their concrete model class and then by the fields
 * of their shared kind. A class mismatch adds one CONSTRAINT_TYPE item built from getLabel texts
 * and ends the comparison, because the kind-specific fields cannot be paired. Unique constraints
 * are compared by name and column list. Foreign keys are compared by referenced schema, table
 * name, match option, delete and update rules, and referenced columns. Copies of the structure
 * maps with the constraint under the CONSTRAINT key are handed to every helper and list
 * comparison.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.EnumMap;
import java.util.Map;

public class MySqlConstraintsComparator extends ModelClauseComparator<IMySqlConstraint> {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlConstraintsComparator instance = null;

    public static synchronized MySqlConstraintsComparator getInstance() {
        if (instance == null) {
            instance = new MySqlConstraintsComparator();
        }
        return instance;
    }

    /**
     * Supplies the database system name passed to every getLabel call below; here it is the MYSQL
     * enum constant's name.
     */
    protected String getDbSystemName() {
        return DatabaseSystem.MYSQL.name();
    }

    @Override
    public void searchForModelDifferences(IMySqlConstraint source, IMySqlConstraint target,
        IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
        Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
        // When checkModels returns false, not even the class check below is made.
        if (!checkModels(source, target, modelDifference, DifferenceType.CONSTRAINT, oldSourceStructure,
            oldTargetStructure)) {
            return;
        }
        final DifferenceHelper dHelper = DifferenceHelper.getInstance();
        // EnumMap copies keep the caller's maps free of the CONSTRAINT entry. Because putAll runs
        // before put, the current constraint replaces any CONSTRAINT entry inherited from the
        // caller.
        final Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<DatabaseObjectType, IModelClause>(
            DatabaseObjectType.class);
        sourceStructure.putAll(oldSourceStructure);
        final Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<DatabaseObjectType, IModelClause>(
            DatabaseObjectType.class);
        targetStructure.putAll(oldTargetStructure);
        sourceStructure.put(DatabaseObjectType.CONSTRAINT, source);
        targetStructure.put(DatabaseObjectType.CONSTRAINT, target);
        // Exact class equality decides the kind, not the interfaces. Example: a unique constraint
        // against a foreign key gives a description of the form "sourceLabel: targetLabel", with
        // the source and target texts set to the two labels.
        if (!source.getClass().equals(target.getClass())) {
            ModelDifferenceItem differenceItem = new ModelDifferenceItem(source, target, modelDifference,
                DifferenceType.CONSTRAINT_TYPE);
            differenceItem.setDescription(getLabel(source.getClass(), getDbSystemName()) + ": "
                + getLabel(target.getClass(), getDbSystemName()));
            differenceItem.setSourceText(getLabel(source.getClass(), getDbSystemName()));
            differenceItem.setTargetText(getLabel(target.getClass(), getDbSystemName()));
            // The item is added directly instead of through DifferenceHelper, and the return skips
            // all name, column and reference comparisons.
            modelDifference.addDifference(differenceItem);
            return;
        }
        // Both sides share a class at this point, so the two instanceof tests agree. A constraint
        // class implementing neither interface gets no comparison past the class check, and only
        // this branch compares the constraint name.
        if (source instanceof IMySqlUniqueConstraint && target instanceof IMySqlUniqueConstraint) {
            DifferenceHelper.getInstance().getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.CONSTRAINT_NAME, sourceStructure, targetStructure);
            // Column lists use the strict list comparison, with
            // MySqlConstraintColumnNameComparator as the element comparator.
            ListComparator.getInstance().getListDifferencesStrict(((IMySqlUniqueConstraint) source).getColumns(),
                ((IMySqlUniqueConstraint) target).getColumns(), MySqlConstraintColumnNameComparator.getInstance(),
                modelDifference, sourceStructure, targetStructure);
        }
        if (source instanceof IMySqlForeignKeyConstraint && target instanceof IMySqlForeignKeyConstraint) {

            // The referenced schema is the one field compared through getContainerDifference; all
            // other foreign-key fields here are strings or lists.
            dHelper.getContainerDifference(((IMySqlForeignKeyConstraint) source).getRefTableSchema(),
                ((IMySqlForeignKeyConstraint) target).getRefTableSchema(), modelDifference,
                DifferenceType.FOREIGN_KEY_REFERENCED_SCHEMA, sourceStructure, targetStructure);

            dHelper.getStringDifference(((IMySqlForeignKeyConstraint) source).getRefTableName(),
                ((IMySqlForeignKeyConstraint) target).getRefTableName(), modelDifference,
                DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_NAME, sourceStructure, targetStructure);

            dHelper.getStringDifference(((IMySqlForeignKeyConstraint) source).getMatchOption(),
                ((IMySqlForeignKeyConstraint) target).getMatchOption(), modelDifference,
                DifferenceType.FOREIGN_KEY_MATCH_OPTION, sourceStructure, targetStructure);
            // The delete and update rules are compared as plain strings, each under its own
            // DifferenceType.
            dHelper.getStringDifference(((IMySqlForeignKeyConstraint) source).getDeleteRule(),
                ((IMySqlForeignKeyConstraint) target).getDeleteRule(), modelDifference,
                DifferenceType.FOREIGN_KEY_DELETE_RULE, sourceStructure, targetStructure);
            dHelper.getStringDifference(((IMySqlForeignKeyConstraint) source).getUpdateRule(),
                ((IMySqlForeignKeyConstraint) target).getUpdateRule(), modelDifference,
                DifferenceType.FOREIGN_KEY_UPDATE_RULE, sourceStructure, targetStructure);
            // Referenced column lists use the strict list comparison, with
            // MySqlRefColumnNameComparator as the element comparator.
            ListComparator.getInstance().getListDifferencesStrict(((IMySqlForeignKeyConstraint) source).getRefColumns(),
                ((IMySqlForeignKeyConstraint) target).getRefColumns(), MySqlRefColumnNameComparator.getInstance(),
                modelDifference, sourceStructure, targetStructure);
        }
    }
}
