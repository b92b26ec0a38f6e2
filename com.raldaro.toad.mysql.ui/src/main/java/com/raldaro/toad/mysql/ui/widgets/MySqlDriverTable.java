/*
 * Supplies MySQL adapter lists to the shared driver table widget. All three lists are static, so
 * every instance shares them, and each constructed table adds itself to driverTables, with no
 * removal here. doResetAdapters appends the platform family's active and inactive adapters without
 * clearing the lists first.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.mysql.core.MySqlPlatformFamily;
import com.raldaro.toad.ui.widgets.AbstractDriverTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class MySqlDriverTable extends AbstractDriverTable {
	protected static final List<AbstractDatabaseAdapter> activeAdapters = new ArrayList<AbstractDatabaseAdapter>();
	protected static final List<AbstractDatabaseAdapter> inactiveAdapters = new ArrayList<AbstractDatabaseAdapter>();
	protected static final List<AbstractDriverTable> driverTables = new ArrayList<AbstractDriverTable>();
	
	public MySqlDriverTable(Composite parent, String groupName, boolean checkedTable, String driverPath, boolean grabVertical) {
		super(parent, groupName, checkedTable, driverPath, grabVertical);
		driverTables.add(this);
	}

	public MySqlDriverTable(Composite parent, String groupName) {		
		// Convenience form: unchecked table, empty driver path, no vertical grab.
		this(parent, groupName, false, "", false);
	}

	protected void doResetAdapters() {
		// Both lists come from the same MySqlPlatformFamily singleton that getPlatformFamily
		// returns.
		activeAdapters.addAll(MySqlPlatformFamily.getInstance().getAdapters());
		inactiveAdapters.addAll(MySqlPlatformFamily.getInstance().getInactiveAdapters());			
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
		return MySqlPlatformFamily.getInstance();
	}
}
