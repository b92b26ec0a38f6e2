/*
 * Finds, inside the searched Postgres table, the objects that match parts of a table structure
 * taken from another model, so that a change can be located in that table. Callers pass a type and
 * a map from each type to the original object at that level. getStructureObject first reuses a
 * result already stored, then dispatches by type. Columns, constraints, inheritance references and
 * exclude elements first resolve their owning table or constraint through getStructureObject. The
 * lookups record each original object against what they found in getOriginalObjectMap.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.generator.change.DifferenceContext;

import java.util.Map;
import java.util.Optional;

public class PostgreTableDifferenceContext extends DifferenceContext {
    
    public PostgreTableDifferenceContext(final IPostgreTable searchedObject) {
        super(searchedObject);
    }

    public IModelClause getStructureObject(final DatabaseObjectType type, final Map<DatabaseObjectType, IModelClause> contextStructure) {
        // A previously stored match for this type skips the lookup and the switch below.
        IModelClause alreadyStored = getAlreadyStoredStructureObject(type, contextStructure);
        if (alreadyStored != null) {
            return alreadyStored;
        }
        switch (type) {
            case COLUMN:
                return getColumn(contextStructure);
            case CONSTRAINT:
                return getConstraint(contextStructure);
            case TABLE:
                return getNearestTable(contextStructure);
            case INHERIT_TABLE_REFERENCE:
                return getInherits(contextStructure);
            case EXCLUDE_CONSTRAINT_ELEMENT:
                return getExcludeElement(contextStructure);
        }
        // Any type outside the five handled cases yields null.
        return null;
    }
    
    private IPostgreTable getNearestTable(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        IPostgreTable nearestTableOriginal = (IPostgreTable)contextStructure.get(DatabaseObjectType.TABLE);
        IPostgreTable nearestTable = null;
        // Tables match by name only. When the context table is the searched table itself, it is
        // used directly; otherwise the searched table's partition definitions are searched for a
        // table of that name.
        if (getSearchedObject().getName().equals(nearestTableOriginal.getName())) {
            nearestTable = getSearchedObject();
        } else {
            nearestTable = getPartitionDefinitionTable(nearestTableOriginal, getSearchedObject());
        }
        // The pair is recorded even when no partition definition matched, in which case null is
        // stored and returned.
        getOriginalObjectMap().put(nearestTableOriginal, nearestTable);
        return nearestTable;
    }
    
    // Searches the partition definitions of rootTable, recursively, for one named like originalPartDefTable.
    private IPostgreTable getPartitionDefinitionTable(IPostgreTable originalPartDefTable, IPostgreTable rootTable) {
        // A table without the partitioning extension has no partition definitions, which ends this
        // branch of the search.
        IPostgrePartitioningTableExtension partitioning = rootTable.getExtension(IPostgrePartitioningTableExtension.class);
        if (partitioning == null) {
            return null;
        }
        for (IPostgreTable pd : partitioning.getPartitionDefinitions()) {
            if (pd.getName().equals(originalPartDefTable.getName())) {
                return pd;
            }
            // The search is depth-first, and each definition's own name is checked before its
            // sub-partitions. For example, with root T holding P1 (which contains P1a) and P2, a
            // search for P1a descends into P1 and returns before P2 is looked at.
            IPostgreTable subResult = getPartitionDefinitionTable(originalPartDefTable, pd);
            if (subResult != null) {
                return subResult;
            }
        }
        return null;
    }
    
    private InheritReference getInherits(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        InheritReference reference = (InheritReference)contextStructure.get(DatabaseObjectType.INHERIT_TABLE_REFERENCE);
        // Resolving TABLE through getStructureObject rather than reading the map gives the
        // counterpart in the searched table, not the original table.
        IPostgreTable changingTable = (IPostgreTable)getStructureObject(DatabaseObjectType.TABLE, contextStructure);
        // Matching uses equals, so the result is the searched table's own reference instance that
        // is equal to the original reference.
        InheritReference result = changingTable.getExtension(IPostgreInheritedTable.class).getInheritsFrom().stream().filter(inh -> inh.equals(reference)).findFirst().get();
        getOriginalObjectMap().put(reference, result);
        return result;
    }
    
    private IPostgreColumn getColumn(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        IPostgreColumn column = (IPostgreColumn)contextStructure.get(DatabaseObjectType.COLUMN);
        IPostgreTable changingTable = (IPostgreTable)getStructureObject(DatabaseObjectType.TABLE, contextStructure);
        Optional<IPostgreColumn> resultOpt = changingTable.getColumns().stream().filter(col -> col.equals(column)).findFirst();
        // A column absent from the changing table yields null, and nothing is recorded for it.
        if (!resultOpt.isPresent()) {
            return null;
        }
        IPostgreColumn result = resultOpt.get();
        getOriginalObjectMap().put(column, result);
        return result;
    }

    private IPostgreConstraint getConstraint(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        IPostgreConstraint constraint = (IPostgreConstraint)contextStructure.get(DatabaseObjectType.CONSTRAINT);
        IPostgreTable changingTable = (IPostgreTable)getStructureObject(DatabaseObjectType.TABLE, contextStructure);
        // The constraint is matched by equals among the changing table's constraints, and the
        // first equal one becomes the result.
        IPostgreConstraint result = changingTable.getConstraints().stream().filter(con -> con.equals(constraint)).findFirst().get();
        getOriginalObjectMap().put(constraint, result);
        return result;
    }

    private ExcludedElementWithOperator getExcludeElement(final Map<DatabaseObjectType, IModelClause> contextStructure) {
        // The owning constraint is resolved first, so an exclude element is looked for only within
        // the counterpart of its constraint. That counterpart must be an exclude constraint for
        // this cast to succeed.
        IPostgreExcludeConstraint constraint = (IPostgreExcludeConstraint)getStructureObject(DatabaseObjectType.CONSTRAINT, contextStructure);
        if (constraint == null) {
            return null;
        }
        ExcludedElementWithOperator element = (ExcludedElementWithOperator)contextStructure.get(DatabaseObjectType.EXCLUDE_CONSTRAINT_ELEMENT);
        ExcludedElementWithOperator result = constraint.getExcludedElements().stream().filter(el -> el.equals(element)).findFirst().get();
        getOriginalObjectMap().put(element, result);
        return result;
    }

    @Override
    protected IPostgreTable getSearchedObject() {
        // The constructor hands an IPostgreTable to the superclass, and this narrowing cast relies
        // on that.
        return (IPostgreTable)super.getSearchedObject();
    }
}
