package com.raldaro.toad.postgre.ui.properties;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.ui.widgets.PgDriverTable;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

import org.eclipse.swt.widgets.Composite;

public class PgConnectionDriverTable extends PgDriverTable
{

    private final PgConnector connector;
    private final ConnectionBean connectionBean;

    public PgConnectionDriverTable(Composite parent, String groupName, PgConnector cn, ConnectionBean connectionBean)
    {
        super(parent, groupName, true, cn.getDatabaseAdapter().getDriverPath(), true);
        this.connector = cn;
        this.connectionBean = connectionBean;
        // Driver choice is locked while the connector is logged on or still connecting, since
        // changing the adapter then would not match the live session.
        this.setEnabled(!cn.isLoggedOn() && cn.getStatus() != ConnectorStatus.CONNECTING);
    }

    /**
     * This method overrides the parent's default implementation so we can set a default adapter if the connection object
     * already has a driver specified (i.e. if this driver table is being used to *edit* or *test* a connection).
     */
    @Override
    protected void doResetAdapters()
    {
        super.doResetAdapters();

        if (this.connector != null) {
            this.setDefaultDriver(connector.getDatabaseAdapter().getDriverPath());
        }
    }

    @Override
    public void performOk()
    {
        super.performOk();

        if (this.connector == null) {
            return;
        }

        // set adapter for connector
        for (AbstractDatabaseAdapter a : activeAdapters) {
            if (a.match(getDefaultDriver())) {
                connector.setDatabaseAdapter(a);
                break;
            }
        }
    }

    @Override
    public void setDefaultDriver(String defaultDriver)
    {
        super.setDefaultDriver(defaultDriver);

        // The bean is updated before the null check, so it records the driver even without a
        // connector.
        this.connectionBean.setDriverPath(defaultDriver);

        if (connector == null) {
            return;
        }

    }

}
