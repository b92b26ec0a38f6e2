/*
 * Ties the Redshift driver table to one connection. Each default-driver change is copied into the
 * connection bean as its driver path. Resetting restores the connector adapter's driver path.
 * Confirming gives the connector the first active adapter that matches the chosen driver.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.redshift.ui.RedshiftDriverTable;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

import org.eclipse.swt.widgets.Composite;

public class RedshiftConnectionDriverTable extends RedshiftDriverTable {

    private final PgConnector connector;
    private final ConnectionBean connectionBean;

    public RedshiftConnectionDriverTable(Composite parent, String groupName,
            final PgConnector cn, final ConnectionBean connectionBean) {
        super(parent, groupName, true, cn.getDatabaseAdapter().getDriverPath(), true);
        this.connector = cn;
        this.connectionBean = connectionBean;
        // Editing is disabled while the connector is logged on, so the driver cannot change under
        // an open session.
        setEnabled(!cn.isLoggedOn());
    }

    @Override
    protected void doResetAdapters() {
        super.doResetAdapters();
        if (null == this.connector) return;
        setDefaultDriver(connector.getDatabaseAdapter().getDriverPath());
    }

    @Override
    public void performOk() {
        super.performOk();
        if (null == this.connector) return;

        // Only the first matching adapter is applied; if none matches, the connector keeps its
        // previous adapter.
        for (AbstractDatabaseAdapter a : activeAdapters) {
            if (a.match(getDefaultDriver())) {
                connector.setDatabaseAdapter(a);
                break;
            }
        }
    }

    @Override
    public void setDefaultDriver(String path) {
        super.setDefaultDriver(path);
        connectionBean.setDriverPath(path);
        if (null == this.connector) return;
    }

}
