/*
 * Resolves each element named in a change context to the equal element held by one searched
 * foreign table, so generated changes act on that table's own model objects. getStructureObject is
 * the entry point: it first asks the inherited lookup for an already stored object, and otherwise
 * dispatches on the object type. Nested lookups recurse through getStructureObject, so a column
 * option resolves its column, which in turn resolves the table. Each successful lookup records the
 * context element and the element found for it in the inherited original-object map.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreForeignTableColumnExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.generator.change.DifferenceContext;

import java.util.Map;
import java.util.Optional;

public class PostgreForeignTableDifferenceContext extends DifferenceContext {

    /**
     * The table given here is the one every lookup searches, reached through getSearchedObject.
     */
    public PostgreForeignTableDifferenceContext(IPostgreForeignTable searchedObject) {
        super(searchedObject);
    }

    /**
     * Returns null for any type outside the six handled cases. contextStructure must hold an
     * element for the requested type, since each helper casts that entry to its expected class.
     */
    public IModelClause getStructureObject(DatabaseObjectType type, Map<DatabaseObjectType, IModelClause> contextStructure) {
        // A non-null stored object is returned at once, and the search below is skipped.
        IModelClause stored = getAlreadyStoredStructureObject(type, contextStructure);
        if (stored != null) {
            return stored;
        }

        switch (type) {
            case COLUMN:
                return getColumn(contextStructure);
            case CONSTRAINT:
                return getConstraint(contextStructure);
            case FOREIGN_TABLE:
                return getTable(contextStructure);
            case FOREIGN_TABLE_COLUMN_OPTION:
                return getColumnOption(contextStructure);
            case FOREIGN_TABLE_OPTION:
                return getOption(contextStructure);
            case INHERIT_TABLE_REFERENCE:
                return getInherits(contextStructure);
            default:
                return null;
        }
    }

    /**
     * The context map is not used here; the table always comes from getSearchedObject.
     */
    private IModelClause getTable(Map<DatabaseObjectType, IModelClause> contextStructure) {
        return getSearchedObject();
    }

    /**
     * Unlike the column, constraint and inherit lookups, a missing match here yields null rather
     * than an exception.
     */
    private ForeignTableOption getOption(Map<DatabaseObjectType, IModelClause> contextStructure) {
        ForeignTableOption option = (ForeignTableOption) contextStructure.get(DatabaseObjectType.FOREIGN_TABLE_OPTION);
        // Going through getStructureObject means a non-null stored FOREIGN_TABLE object is used
        // before the searched table.
        IPostgreForeignTable changingTable = (IPostgreForeignTable) getStructureObject(DatabaseObjectType.FOREIGN_TABLE, contextStructure);

        // Matching uses equals, so the returned option may be a different instance from the
        // context one. For example, a context option equal to the table's second option returns
        // that second option.
        Optional<ForeignTableOption> resultOpt = changingTable.getOptions().stream()
                                                                          .filter(opt -> opt.equals(option))
                                                                          .findFirst();
        if (!resultOpt.isPresent()) { return null; }

        ForeignTableOption result = resultOpt.get();
        // The context option is the key, so later code can look up the table's own instance from
        // it.
        getOriginalObjectMap().put(option, result);
        return result;
    }

    /**
     * Chains two lookups: the column is first resolved on the table, then its foreign-table
     * extension is searched for an equal option.
     */
    private ForeignTableColumnOption getColumnOption(Map<DatabaseObjectType, IModelClause> contextStructure) {
        ForeignTableColumnOption option = (ForeignTableColumnOption) contextStructure.get(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION);
        IPostgreColumn column = (IPostgreColumn) getStructureObject(DatabaseObjectType.COLUMN, contextStructure);

        PostgreForeignTableColumnExtension foreignTableExtension =
                column.getExtension(PostgreForeignTableColumnExtension.class);
        // A column without that extension has no options to match, so null is returned.
        if (foreignTableExtension == null) { return null; }

        // Optional.get throws NoSuchElementException when the extension holds no equal option.
        ForeignTableColumnOption result = foreignTableExtension.getOptions().stream()
                                                                            .filter(opt -> opt.equals(option))
                                                                            .findFirst()
                                                                            .get();
        getOriginalObjectMap().put(option, result);
        return result;
    }

    private InheritReference getInherits(Map<DatabaseObjectType, IModelClause> contextStructure) {
        InheritReference reference = (InheritReference) contextStructure.get(DatabaseObjectType.INHERIT_TABLE_REFERENCE);
        IPostgreForeignTable changingTable = (IPostgreForeignTable) getStructureObject(DatabaseObjectType.FOREIGN_TABLE, contextStructure);

        // This assumes the table always carries an IPostgreInheritedTable extension; a
        // reference with no equal entry makes get() throw.
        InheritReference result = changingTable.getExtension(IPostgreInheritedTable.class)
                .getInheritsFrom().stream()
                .filter(inh -> inh.equals(reference))
                .findFirst()
                .get();
        getOriginalObjectMap().put(reference, result);
        return result;
    }

    /**
     * Throws NoSuchElementException when no table column equals the context column. When several
     * columns are equal, the first in the table's order wins.
     */
    private IPostgreColumn getColumn(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IPostgreColumn column = (IPostgreColumn) contextStructure.get(DatabaseObjectType.COLUMN);
        IPostgreForeignTable changingTable = (IPostgreForeignTable) getStructureObject(DatabaseObjectType.FOREIGN_TABLE, contextStructure);

        IPostgreColumn result = changingTable.getColumns().stream()
                .filter(col -> col.equals(column))
                .findFirst()
                .get();
        getOriginalObjectMap().put(column, result);
        return result;
    }

    /**
     * Uses the same search as getColumn, run over the table's constraints instead.
     */
    private IPostgreConstraint getConstraint(Map<DatabaseObjectType, IModelClause> contextStructure) {
        IPostgreConstraint constraint = (IPostgreConstraint) contextStructure.get(DatabaseObjectType.CONSTRAINT);
        IPostgreForeignTable changingTable = (IPostgreForeignTable) getStructureObject(DatabaseObjectType.FOREIGN_TABLE, contextStructure);

        IPostgreConstraint result = changingTable.getConstraints().stream()
                .filter(con -> con.equals(constraint))
                .findFirst()
                .get();
        getOriginalObjectMap().put(constraint, result);
        return result;
    }

    /**
     * Narrows the inherited result to the foreign table type the constructor accepts, so the
     * helpers need no cast of their own.
     */
    @Override
    protected IPostgreForeignTable getSearchedObject() {
        return (IPostgreForeignTable) super.getSearchedObject();
    }
}
