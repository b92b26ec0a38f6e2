/*
 * Supplies the MySQL side of the foreign-key wizard. It lists the current schema's tables that own
 * a primary or unique key, the key constraints of the referenced table, and the column names of
 * the chosen key. Two filters share the test: one marks key constraints, and the other keeps
 * tables holding at least one such constraint. The filtered table list is cached per schema name.
 * The inner key-column cache loads constraint columns on demand and builds MySQL column wrappers
 * that also carry the unsigned flag.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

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
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.MySqlColumn;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.ModelSubCollectionCached;
import com.raldaro.toad.ui.wizards.model.structure.SchemaKeyConstraintColumnCache;

import java.util.Collections;
import java.util.List;

public final class MySqlForeignKeyColumnsStructure extends ForeignKeyColumnsStructure {

    /**
     * The single definition of a key, used by both the table filter and getCurrentTableKeys, so
     * both agree on which constraints count.
     */
    private final class FilterKeyConstraint implements IModelFilter<IMySqlConstraint> {
        @Override
        public boolean matches(IMySqlConstraint object) {
            if (object.getConstraintType() != ConstraintType.PRIMARY_KEY && object.getConstraintType() != ConstraintType.UNIQUE) {
                return false;
            }
            return true;
        }
    }

    /**
     * Keeps a table only when one of its constraints passes fltIsKeyConstraint. The constraint
     * collection is fetched through the enclosing structure each time a table is tested.
     */
    private final class FilterTableWithKey implements IModelFilter<IMySqlTable> {
        /**
         * Stops at the first key found; an empty constraint collection gives false.
         */
        private boolean containsUniqueKey(IDboCollection<IMySqlConstraint> tableConstraints) {
            for (IMySqlConstraint currentConstraint : tableConstraints) {
                if (fltIsKeyConstraint.matches(currentConstraint)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean matches(IMySqlTable object) {
            return containsUniqueKey(getDatabaseModelObjectCollection(ModelType.CONSTRAINT, object));
        }
    }

    /**
     * MySQL key-column cache: resolves the referenced table's chosen key and makes wizard columns
     * with MySQL column wrappers.
     */
    final class MySqlSchemaKeyConstraintColumns extends SchemaKeyConstraintColumnCache {
        @Override
        protected List<? extends IDbo> fillCurrentKeyColumnNames(IConstraint dbModelKeyConstraint) {
            // With no key selected, nothing is collected.
            if (dbModelKeyConstraint == null) {
                return Collections.emptyList();
            }
            // Column names may not be loaded yet, so an empty list triggers a RELOAD of the
            // constraint before they are read.
            if (((IMySqlConstraint) dbModelKeyConstraint).getColumnNames().isEmpty()) {
                dbModelKeyConstraint.load(LoadType.RELOAD);
            }
            // The first element of each entry is taken as the column name and added to the
            // inherited currentUniqueKeyConstraintColumnNames. The method always returns an empty
            // list, so results travel through that field, not the return value.
            for (String[] currentItem : ((IMySqlConstraint) dbModelKeyConstraint).getColumnNames()) {
                currentUniqueKeyConstraintColumnNames.add(currentItem[0]);
            }
            return Collections.emptyList();
        }

        @Override
        protected String getConstraintScopeName() {
            // Qualifies the scope with the referenced table; for example, a base scope "s" and
            // table "orders" give "s.orders".
            return super.getConstraintScopeName() + "." + currentReferencedDbModelTable.getName();
        }

        @Override
        protected IConstraint getCurrentTableKey() {
            // Looks keys up by "table.constraint"; for example, table "orders" and key "PRIMARY"
            // give the lookup key "orders.PRIMARY".
            return (IConstraint) getCurrentReferencedDbModelTableKeyCollection().get(currentReferencedDbModelTable.getName() + "."
                    + currentReferencedKeyConstraintName);
        }

        @Override
        protected WDbConstraintColumn newConstraintColumn(ISqlColumn constraintColumn) {
            // The anonymous subclass creates MySqlWDbColumn destinations so that copyProperties
            // can cast them and copy the unsigned flag. The source column must be a MySqlColumn.
            return new WDbConstraintColumn(constraintColumn.getConnector()) {
                @Override
                protected WDbColumn createColumn(IConnector connector) {
                    return new MySqlWDbColumn(connector);
                }

                @Override
                protected void copyProperties(ISqlColumn sourceColumn, WDbColumn destinationColumn) {
                    super.copyProperties(sourceColumn, destinationColumn);
                    ((MySqlWDbColumn) destinationColumn).setUnsigned(((MySqlColumn) sourceColumn).getUnsigned());
                };
            };
        }
    }

    /**
     * FilterTableWithKey reads fltIsKeyConstraint only when it matches, after construction has
     * finished, so both filters use the same key test.
     */
    private final IModelFilter<IMySqlConstraint> fltIsKeyConstraint = new FilterKeyConstraint();
    private final IModelFilter<IMySqlTable> fltIsTableWithKey = new FilterTableWithKey();

    public MySqlForeignKeyColumnsStructure(IRunnableContextProvider runnableContextProvider) {
        super(runnableContextProvider);
    }

    @Override
    protected MySqlWbForeignKeyConstraint createFKObject() {
        return new MySqlWbForeignKeyConstraint();
    }

    @Override
    protected SchemaKeyConstraintColumnCache createKeyConstraintColumnCache() {
        return new MySqlSchemaKeyConstraintColumns();
    }

    private IDboCollection<IMySqlTable> getCurrentSchemaTables() {
        String currentSchemaName = getCurrentSchemaName();
        // No schema selected means no tables; callers must handle null.
        if (currentSchemaName == null || currentSchemaName.length() == 0) {
            return null;
        }
        IDboContainer currentSchema = getDatabaseModelSchemas().get(currentSchemaName);
        /*
         * Load the schema's constraints before its tables
         */
        getDatabaseModelObjectCollection(ModelType.CONSTRAINT, currentSchema);
        // The table collection is returned after the constraints are requested.
        return getDatabaseModelObjectCollection(ModelType.TABLE, currentSchema);
    }

    @SuppressWarnings("unchecked")
    @Override
    public IDboCollection<? extends ISqlTable> getCurrentSchemaTablesWithKeys() {
        IDboCollection<IMySqlTable> schemaTables = getCurrentSchemaTables();
        // No selected schema propagates as null.
        if (schemaTables == null) {
            return null;
        }
        IDboCollection<? extends ISqlTable> result = null;
        // The filtered sub-collection is built once per schema name and reused on later calls.
        if (!currentDbModelTables.containsKey(getCurrentSchemaName())) {
            // put returns the previous mapping, which is null because the key was just checked
            // absent, so the final get supplies the new entry.
            result = currentDbModelTables.put(getCurrentSchemaName(), new ModelSubCollectionCached(schemaTables,
                    fltIsTableWithKey));
        }
        // Both paths end up returning the collection cached under the current schema name.
        return result == null ? currentDbModelTables.get(getCurrentSchemaName()) : result;
    }

    protected ISqlTable getCurrentTable() {
        // Needs a selected schema, since getCurrentSchemaTables returns null without one.
        return getCurrentSchemaTables().get(getCurrentReferencedTableName());
    }

    @Override
    public List<IConstraint> getCurrentTableKeys() {
        // The same inherited list is cleared and refilled on each call, so any list returned
        // earlier changes too.
        currentDbModelTableKeys.clear();
        String currentReferencedTableName = getCurrentReferencedTableName();
        // With no referenced table, the freshly cleared empty list is returned.
        if (currentReferencedTableName == null || currentReferencedTableName.length() == 0) {
            return currentDbModelTableKeys;
        }
        IDboCollection<IMySqlConstraint> currentTableConstraints = getDatabaseModelObjectCollection(ModelType.CONSTRAINT,
                getCurrentSchemaTables().get(currentReferencedTableName));
        for (IMySqlConstraint currentConstraint : currentTableConstraints) {
            if (fltIsKeyConstraint.matches(currentConstraint)) {
                // Inserting at index 0 reverses the collection order; for example, constraints
                // PRIMARY then uk_a come out as uk_a, PRIMARY.
                currentDbModelTableKeys.add(0, currentConstraint);
            }
        }
        return currentDbModelTableKeys;
    }

    @Override
    public MySqlWbForeignKeyConstraint getNewObject() {
        // Narrows the return type. The cast holds only if the base object is a
        // MySqlWbForeignKeyConstraint, as createFKObject produces.
        return (MySqlWbForeignKeyConstraint) super.getNewObject();
    }

    @Override
    protected WDbColumn newColumn() {
        // New columns use the same MySQL wrapper as the key-column cache, so the unsigned flag is
        // available on both paths.
        return new MySqlWDbColumn(getConnector());
    }
}
