/*
 * Driver table for the EDB preferences tab, backed by the EDB platform family's adapters. All
 * instances share static lists of active and inactive adapters and a static list of every
 * constructed table, which the base class reaches through the overridden getters. doResetAdapters
 * fills the adapter lists from the platform family.
 */
package com.raldaro.toad.edb.ui;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.edb.core.EdbPlatformFamily;
import com.raldaro.toad.ui.widgets.AbstractDriverTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class EdbDriverTable extends AbstractDriverTable {

    /**
     * Static, so every EdbDriverTable sees the same lists. doResetAdapters appends to them without
     * clearing them first.
     */
    protected static final List<AbstractDatabaseAdapter> activeAdapters = new ArrayList<AbstractDatabaseAdapter>();
    protected static final List<AbstractDatabaseAdapter> inactiveAdapters = new ArrayList<AbstractDatabaseAdapter>();
    /**
     * Each constructor call registers the new table here, and nothing in this class removes it.
     */
    protected static final List<AbstractDriverTable> driverTables = new ArrayList<AbstractDriverTable>();

    public EdbDriverTable(Composite parent, String groupName, boolean checkedTable, String driverPath, boolean grabVertical) {
        super(parent, groupName, checkedTable, driverPath, grabVertical);
        driverTables.add(this);
    }

    public EdbDriverTable(Composite parent, String groupName) {
        // Short form used by the preferences tab: checkedTable and grabVertical are false and
        // driverPath is empty.
        this(parent, groupName, false, "", false);
    }

    @Override
    protected void doResetAdapters() {
        activeAdapters.addAll(EdbPlatformFamily.getInstance().getAdapters());
        inactiveAdapters.addAll(EdbPlatformFamily.getInstance().getInactiveAdapters());
    }

    @Override
    protected List<AbstractDatabaseAdapter> getActiveAdapters() {
        return activeAdapters;
    }

    @Override
    protected List<AbstractDatabaseAdapter> getInactiveAdapters() {
        return inactiveAdapters;
    }

    @Override
    protected List<AbstractDriverTable> getDriverTables() {
        return driverTables;
    }

    @Override
    protected DbPlatformFamily getPlatformFamily() {
        return EdbPlatformFamily.getInstance();
    }

}
