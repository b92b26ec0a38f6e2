/*
 * Collects the indexes and triggers that belong to a table by looking in both the source and the
 * target container, so a table comparison can bring its dependents along. Only tables have
 * dependents here. The public entry point dispatches on type, and the table path scans each
 * container in turn, appending into one shared list.
 */
package com.raldaro.toad.compare.comparator.postgre;

import com.raldaro.toad.compare.IDependentObjectsProvider;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the PostgreSQL specific list of dependent DB objects.
 */
public class PostgreDependentObjectsProvider implements IDependentObjectsProvider {

    /**
     * Returns a list of dependent objects.
     */
    @Override
    public List<IContainedObject> getDependentObjects(final IContainedObject object, IContainer sourceContainer,
            IContainer targetContainer) {
        // Any non-table object yields a fresh empty list, never null. For tables both containers
        // are cast to IPostgreContainer, so callers must pass PostgreSQL containers or the cast
        // throws ClassCastException.
        if (object instanceof IPostgreTable) {
            return getTableDependentObjects((IPostgreTable) object, (IPostgreContainer) sourceContainer,
                    (IPostgreContainer) targetContainer);
        } else {
            return new ArrayList<IContainedObject>();
        }
    }

    /**
     * Returns a list of dependent objects.
     */
    public List<IContainedObject> getTableDependentObjects(final IPostgreTable table,
            final IPostgreContainer sourceContainer, final IPostgreContainer targetContainer) {
        final List<IContainedObject> dependentValues = new ArrayList<IContainedObject>();
        // The source is scanned before the target and both append to the same list, so source
        // dependents come first. An index present in both containers is added once per container,
        // giving two entries.
        getDependentObjects(table, dependentValues, sourceContainer);
        getDependentObjects(table, dependentValues, targetContainer);
        return dependentValues;
    }

    /**
     * Adds the dependent objects of the table found in the container to the list.
     */
    private void getDependentObjects(final IPostgreTable table, final List<IContainedObject> dependentValues,
            final IPostgreContainer container) {
        for (final IPostgreTable tab : container.getTables().values()) {
            // A container holding no table equal to the given one contributes nothing, even if it
            // has indexes or triggers that name that table.
            if (tab.equals(table)) {
                getDependentIndexes(table, dependentValues, container);
                getDependentTriggers(table, dependentValues, container);
            }
        }
    }

    /**
     * Adds the dependent triggers to the list.
     */
    private void getDependentTriggers(final IPostgreTable table, final List<IContainedObject> dependentValues,
            final IPostgreContainer container) {
        for (final IPostgreTrigger trigger : container.getTriggers().values()) {
            // Triggers without a referenced table are skipped, and matching is by table name only.
            if ((trigger.getRefTable() != null) && trigger.getRefTable().getName().equals(table.getName())) {
                dependentValues.add(trigger);
            }
        }
    }

    /**
     * Adds the dependent indexes to the list.
     */
    private void getDependentIndexes(final IPostgreTable table, final List<IContainedObject> dependentValues,
            final IPostgreContainer container) {
        for (final IPostgreIndex index : container.getIndexes().values()) {
            // Matching is by name only, and getTableName must not return null or equals throws
            // NullPointerException.
            if (index.getTableName().equals(table.getName())) {
                dependentValues.add(index);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public DatabaseSystem getDbSystem() {
        return DatabaseSystem.POSTGRESQL;
    }
}
