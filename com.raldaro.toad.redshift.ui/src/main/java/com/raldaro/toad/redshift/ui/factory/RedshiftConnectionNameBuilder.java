/*
 * Builds Redshift connection names, shortening the host shown in the name to its part before the
 * first dot.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.ConnectionNameBuilder;

/**
 * Class to build a connection name for Redshift, given a
 * <code>ConnectionSettingsBean</code> instance.
 */
public class RedshiftConnectionNameBuilder extends ConnectionNameBuilder {

    public RedshiftConnectionNameBuilder(ConnectionSettingsBean connectionSettings) {
        super(connectionSettings);
    }

    @Override
    protected String getUIHostname() {
        String host = connectionSettings.getHost();
        // For example, "db1.example.com" gives "db1", and a host without a dot is returned whole.
        // A null host throws here.
        int pos = host.indexOf('.');
        return pos == -1 ? host : host.substring(0, pos);
    }

}
