/*
 * Foreign key over the inherited column list that points at a referenced table and keeps its own
 * list of referenced columns, edited by the same add, remove and replace operations. The match
 * type and the update and delete actions are held as EnumWrapper values of the nested enums.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;

import java.util.Arrays;
import java.util.List;

public interface IPostgreForeignKeyConstraint extends IPostgreConstraintWithColumns
{
    List<ComparableStringListItem> getReferencedColumns();

    void setReferencedColumns(List<ComparableStringListItem> columns);

    void addReferencedColumn(ComparableStringListItem column);

    void removeReferencedColumn(ComparableStringListItem column);

    void replaceReferencedColumn(ComparableStringListItem oldColumn, ComparableStringListItem newColumn);

    DbObjectReference getReferencedTable();

    void setReferencedTable(DbObjectReference tableReference);

    EnumWrapper<MatchType> getMatchType();

    void setMatchType(EnumWrapper<MatchType> matchType);

    EnumWrapper<OnDeleteUpdateAction> getOnUpdateAction();

    void setOnUpdateAction(EnumWrapper<OnDeleteUpdateAction> onUpdateAction);

    EnumWrapper<OnDeleteUpdateAction> getOnDeleteAction();

    void setOnDeleteAction(EnumWrapper<OnDeleteUpdateAction> onDeleteAction);

    enum OnDeleteUpdateAction
    {
        /**
         * Each dbName is the SQL spelling, with a space where the constant has an underscore; for
         * example SET_NULL maps to "SET NULL".
         */
        CASCADE("CASCADE"), SET_NULL("SET NULL"), SET_DEFAULT("SET DEFAULT"), RESTRICT("RESTRICT"), NO_ACTION("NO ACTION");

        private final String dbName;

        OnDeleteUpdateAction(String dbName)
        {
            this.dbName = dbName;
        }

        public String getDbName()
        {
            return dbName;
        }

        public static OnDeleteUpdateAction getByDbName(String name)
        {
            // Exact, case-sensitive lookup by dbName; "set null", an unknown name or null matches
            // nothing, and get() then throws NoSuchElementException.
            return Arrays.stream(values()).filter(action -> action.getDbName().equals(name)).findFirst().get();
        }
    }

    enum MatchType
    {
        /**
         * These constants have no separate dbName; their names serve as they stand.
         */
        FULL, PARTIAL, SIMPLE
    }
}
