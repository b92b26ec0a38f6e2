/*
 * Redshift driver table for the preferences page; it fills its adapter lists from
 * RedshiftPlatformFamily. The active, inactive and driver-table lists are static, so all instances
 * share them. Each constructed table adds itself to driverTables.
 */
package com.raldaro.toad.redshift.ui;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.redshift.core.RedshiftPlatformFamily;
import com.raldaro.toad.ui.widgets.AbstractDriverTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class RedshiftDriverTable extends AbstractDriverTable {
	
    protected static final List<AbstractDatabaseAdapter> activeAdapters = new ArrayList<>();
    protected static final List<AbstractDatabaseAdapter> inactiveAdapters = new ArrayList<>();

	protected static final List<AbstractDriverTable> driverTables = new ArrayList<>();
	
	
    public RedshiftDriverTable(Composite parent, String groupName, boolean checkedTable, String driverPath, boolean grabVertical) {
        super(parent, groupName, checkedTable, driverPath, grabVertical);
        driverTables.add(this);
    }

    public RedshiftDriverTable(Composite parent, String groupName) {
        // Short form: an unchecked table with an empty driver path and no vertical grab.
        this(parent, groupName, false, "", false);
    }

	@Override
	protected void doResetAdapters() {
        // Appends the family's active and inactive adapters to the shared static lists, which keep
        // any entries already present.
        activeAdapters.addAll(RedshiftPlatformFamily.getInstance().getAdapters());
        inactiveAdapters.addAll(RedshiftPlatformFamily.getInstance().getInactiveAdapters());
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
		// The same family that doResetAdapters reads its adapters from.
		return RedshiftPlatformFamily.getInstance();
	}

}
