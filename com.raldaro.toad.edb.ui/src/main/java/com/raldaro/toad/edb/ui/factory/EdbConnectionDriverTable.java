/*
 * Driver table for EDB connection settings that keeps the chosen driver path in step with the
 * connection bean and, on OK, with the connector's database adapter. Setting the default driver
 * writes its path into the bean. Confirming picks the first active adapter that matches that
 * driver.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.edb.ui.EdbDriverTable;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;

import org.eclipse.swt.widgets.Composite;

public class EdbConnectionDriverTable extends EdbDriverTable {

    private final PgConnector connector;
    private final ConnectionBean connectionBean;

    public EdbConnectionDriverTable(Composite parent, String groupName, PgConnector cn, ConnectionBean connectionBean) {
        // The connector is dereferenced here, so a null cn fails during construction.
        super(parent, groupName, true, cn.getDatabaseAdapter().getDriverPath(), true);
        this.connector = cn;
        this.connectionBean = connectionBean;
        // Editing is allowed only while the connector is neither logged on nor in the CONNECTING
        // state.
        this.setEnabled(cn.isLoggedOn() == false && cn.getStatus() != ConnectorStatus.CONNECTING);
    }

    @Override
    protected void doResetAdapters() {
        super.doResetAdapters();
        // The null check covers a call made before this constructor has assigned connector.
        if (connector != null) {
            setDefaultDriver(connector.getDatabaseAdapter().getDriverPath());
        }
    }

    @Override
    public void performOk() {
        super.performOk();
        if (connector == null) {
            return;
        }
        // Takes the first active adapter whose match accepts the default driver. If none matches,
        // the connector keeps its current adapter.
        for (AbstractDatabaseAdapter a : activeAdapters) {
            if (a.match(this.getDefaultDriver())) {
                connector.setDatabaseAdapter(a);
                break;
            }
        }
    }

    @Override
    public void setDefaultDriver(String defaultDriver) {
        super.setDefaultDriver(defaultDriver);
        connectionBean.setDriverPath(defaultDriver);
        if (connector == null) {
            return;
        }
    }
    
}
