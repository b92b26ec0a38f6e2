/*
 * Adapts the foreign key wizard structure to PostgreSQL by choosing which tables and constraints
 * may be referenced and how their key columns are read. The schema name yields the schema's
 * tables, which are filtered down to tables owning a key and cached per schema. The referenced
 * table name then yields its primary key and unique constraints, and the chosen constraint fills
 * the inherited list of key column names. The inherited fields currentDbModelTables,
 * currentDbModelTableKeys and currentUniqueKeyConstraintColumnNames carry this state between
 * calls, so the schema and then the referenced table must be set before the lookups run.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModelFilter;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.ModelSubCollectionCached;
import com.raldaro.toad.ui.wizards.model.structure.SchemaKeyConstraintColumnCache;

import java.util.Iterator;
import java.util.List;

public final class PgForeignKeyColumnsStructure extends ForeignKeyColumnsStructure {

    /**
     * Shared by FilterTableWithKey and getCurrentTableKeys, so both use one definition of a
     * referenceable key.
     */
    private final IModelFilter<PgConstraint> fltIsKeyConstraint = new FilterKeyConstraint();
    private final IModelFilter<PgTable> fltIsTableWithKey = new FilterTableWithKey();

    public PgForeignKeyColumnsStructure (final IRunnableContextProvider pRunnableContextProvider) {

        super(pRunnableContextProvider);
    }

    /**
     * A constraint counts as a key only when it is a primary key or a unique constraint; check and
     * foreign key constraints are rejected.
     */
    private final class FilterKeyConstraint implements IModelFilter<PgConstraint> {

        @Override
        public boolean matches(final PgConstraint pObject) {

            return pObject.getConstraintType() == ConstraintType.PRIMARY_KEY || pObject.getConstraintType() == ConstraintType.UNIQUE;
        }
    }

    private final class FilterTableWithKey implements IModelFilter<PgTable> {

        /**
         * Stops at the first key constraint; for a table with a check, a foreign key and a unique
         * constraint, it returns true on reaching the unique one.
         */
        private boolean containsUniqueKey (final IDboCollection<PgConstraint> pConstraints) {

            Iterator<PgConstraint> constraintIter = pConstraints.iterator();
            PgConstraint currentConstraint;
            while (constraintIter.hasNext()) {
                currentConstraint = constraintIter.next();
                if (fltIsKeyConstraint.matches(currentConstraint)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean matches(final PgTable pTable) {
            // Loads the table's constraint collection through the model, so filtering a schema's
            // tables reads each table's constraints.
            return containsUniqueKey(getDatabaseModelObjectCollection(ModelType.CONSTRAINT, pTable));
        }
    }

    @Override
    protected PgWDbForeignKeyConstraint createFKObject() {
        return new PgWDbForeignKeyConstraint();
    }

    @Override
    protected SchemaKeyConstraintColumnCache createKeyConstraintColumnCache () {
        return new PostgreSchemaKeyConstraintColumns();
    }

    /**
     * Resolves and reads the key constraint that the new foreign key points at.
     */
    final class PostgreSchemaKeyConstraintColumns extends SchemaKeyConstraintColumnCache {

        @Override
        protected IConstraint getCurrentTableKey() {

            // Looks the constraint up by currentReferencedKeyConstraintName in the referenced
            // table's key collection.
            return (IConstraint)getCurrentReferencedDbModelTableKeyCollection().get(currentReferencedKeyConstraintName);
        }

        @Override
        protected List<? extends IDbo> fillCurrentKeyColumnNames(IConstraint pDbModelKeyConstraint) {

            // An empty column name list is treated as not yet loaded, so the constraint is loaded
            // before its columns are read.
            if (((PgConstraint) pDbModelKeyConstraint).getColumnNames().isEmpty())
                pDbModelKeyConstraint.load(LoadType.LOAD);
            // Each entry is an array whose first element is the column name; only that element is
            // appended to the inherited name list.
            for (final String[] uniqueKeyColumns : ((PgConstraint) pDbModelKeyConstraint).getColumnNames()) {
                currentUniqueKeyConstraintColumnNames.add(uniqueKeyColumns[0]);
            }
            // The column names reach callers through currentUniqueKeyConstraintColumnNames, not
            // through the return value.
            return null;
        }

        @Override
        protected WDbConstraintColumn newConstraintColumn(ISqlColumn pConstraintColumn) {

            // Overrides the column factory so that each constraint column wraps a PgWDbColumn.
            return new WDbConstraintColumn(pConstraintColumn.getConnector()) {
                @Override
                protected WDbColumn createColumn(IConnector pConnector) {
                    return new PgWDbColumn(pConnector);
                }
            };
        }

    }

    /**
     * Returns null when the schema name is null or empty; otherwise it looks the schema up by name
     * and returns its table collection.
     */
    private IDboCollection<PgTable> getCurrentSchemaTables () {

        final String lSchemaName = getCurrentSchemaName();
        if (lSchemaName != null && lSchemaName.length() != 0) {
            final IDboContainer lSchemaDbModel = (IDboContainer)getDatabaseModelSchemas().get(lSchemaName);
            return getDatabaseModelObjectCollection(ModelType.TABLE, lSchemaDbModel);
        } else {
            return null;
        }
    }

    @Override
    public IDboCollection<? extends ISqlTable> getCurrentSchemaTablesWithKeys () {

        final IDboCollection<PgTable> lDefaultTableCollection = getCurrentSchemaTables();

        if (lDefaultTableCollection == null) {
            return null;
        }

        IDboCollection<? extends ISqlTable> lTablesWithKeys = null;

        // On the first request for a schema, a ModelSubCollectionCached over its tables with
        // fltIsTableWithKey is stored under the schema name; later requests reuse it.
        if (!currentDbModelTables.containsKey(getCurrentSchemaName()))
            lTablesWithKeys = currentDbModelTables.put(getCurrentSchemaName(), new ModelSubCollectionCached(lDefaultTableCollection,
                    fltIsTableWithKey));

        // When put yields null, the collection is read back from currentDbModelTables by schema
        // name.
        return lTablesWithKeys == null ? currentDbModelTables.get(getCurrentSchemaName()) : lTablesWithKeys;
    }

    @Override
    protected ISqlTable getCurrentTable () {

        return getCurrentSchemaTables().get(getCurrentReferencedTableName());
    }

    @Override
    public List<IConstraint> getCurrentTableKeys () {
        // The inherited list is cleared and refilled on every call, so callers holding it see its
        // contents replaced.
        currentDbModelTableKeys.clear();
        final String lTableName = getCurrentReferencedTableName();

        // A null or empty referenced table name leaves the list empty.
        if (lTableName != null && lTableName.length() != 0) {
            final IDboCollection<PgConstraint> lConstraintCollection = getDatabaseModelObjectCollection(ModelType.CONSTRAINT, getCurrentSchemaTables().get(lTableName));

            for (PgConstraint lCurrentKey : lConstraintCollection) {
                // Each match is inserted at index 0, so keys end up in reverse of the collection's
                // order; constraints A then B give [B, A].
                if (fltIsKeyConstraint.matches(lCurrentKey))
                    currentDbModelTableKeys.add(0, lCurrentKey);
            }
        }

        return currentDbModelTableKeys;
    }

    @Override
    public PgWDbForeignKeyConstraint getNewObject() {
        // The cast holds because createFKObject always produces a PgWDbForeignKeyConstraint.
        return (PgWDbForeignKeyConstraint) super.getNewObject();
    }

    @Override
    protected WDbColumn newColumn () {
        // Gives each new wizard column the PostgreSQL column type, using this structure's
        // connector.
        return new PgWDbColumn(getConnector());
    }
}
