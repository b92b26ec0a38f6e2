/*
 * Package-private holder that groups the four connection sub-beans: settings, details, SSL and
 * SSH. Each reference is set once in the constructor and returned unchanged by its getter. Unlike
 * ConnectionBean it carries no database system, driver path or UUID, and it does no equality
 * checks or change events.
 */
package com.raldaro.toad.ui.connection.wizards;

class ConnectionBeansContainer {

    private final ConnectionSettingsBean settingsBean;
    private final ConnectionDetailsBean detailsBean;
    private final ConnectionSSLBean sslBean;
    private final ConnectionSSHBean sshBean;

    public ConnectionBeansContainer(ConnectionSettingsBean settingsBean, ConnectionDetailsBean detailsBean, ConnectionSSLBean sslBean,
            ConnectionSSHBean sshBean) {
        this.settingsBean = settingsBean;
        this.detailsBean = detailsBean;
        this.sslBean = sslBean;
        this.sshBean = sshBean;
    }

    public ConnectionSettingsBean getSettingsBean() {
        return settingsBean;
    }

    public ConnectionDetailsBean getDetailsBean() {
        return detailsBean;
    }

    public ConnectionSSLBean getSslBean() {
        return sslBean;
    }

    public ConnectionSSHBean getSshBean() {
        return sshBean;
    }

}
