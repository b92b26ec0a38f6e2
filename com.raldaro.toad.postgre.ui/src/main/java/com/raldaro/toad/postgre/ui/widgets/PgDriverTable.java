/*
 * Shows the PostgreSQL driver adapters in a table, reading active and inactive adapters from the
 * PostgreSQL platform family. The adapter lists and the list of tables are static, so every
 * PgDriverTable shares them. Each table adds itself to driverTables when it is constructed.
 */
package com.raldaro.toad.postgre.ui.widgets;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.ui.widgets.AbstractDriverTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class PgDriverTable extends AbstractDriverTable {

	/**
	 * Filled by doResetAdapters, which appends with addAll rather than replacing the contents.
	 */
	protected static final List<AbstractDatabaseAdapter> activeAdapters = new ArrayList<AbstractDatabaseAdapter>();
	protected static final List<AbstractDatabaseAdapter> inactiveAdapters = new ArrayList<AbstractDatabaseAdapter>();
	protected static final List<AbstractDriverTable> driverTables = new ArrayList<AbstractDriverTable>();

	public PgDriverTable(Composite parent, String groupName, boolean checkedTable, String driverPath, boolean grabVertical) {
		super(parent, groupName, checkedTable, driverPath, grabVertical);
		driverTables.add(this);
	}

	public PgDriverTable(Composite parent, String groupName) {
		// Defaults to an unchecked table with an empty driver path and no vertical grab.
		this(parent, groupName, false, "", false);
	}

	@Override
	protected void doResetAdapters() {
		activeAdapters.addAll(PgPlatformFamily.getInstance().getAdapters());
		inactiveAdapters.addAll(PgPlatformFamily.getInstance().getInactiveAdapters());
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
		return PgPlatformFamily.getInstance();
	}

}
