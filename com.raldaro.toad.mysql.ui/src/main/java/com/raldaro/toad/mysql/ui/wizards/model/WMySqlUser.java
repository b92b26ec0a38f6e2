/*
 * Account wizard model for MySQL: the host, TLS requirements (SSL, X509, cipher, issuer, subject),
 * hourly resource limits, simultaneous connections, password expiry and a privilege list.
 * Construction fills the privilege list from the privileges returned by getPrivilegesWithoutProxy
 * and decides from the server version whether password expiry options apply. The cipher,
 * requireSsl and x509 setters fire property changes; the other setters only assign, so no listener
 * is notified for them.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.model.options.UserPasswordExpireOptions;
import com.raldaro.toad.ui.wizards.model.WDbUser;

import java.util.ArrayList;
import java.util.List;

public class WMySqlUser extends WDbUser implements IColumnViewerSupport {

    private String cipher;

    private int connectionsPerHour;

    private String issuer;

    private UserPasswordExpireOptions passwordExpireOptions = UserPasswordExpireOptions.NOT_SUPPORTED;

    /**
     * Final and filled during construction; getPrivileges hands out this same list, so callers
     * that change it change the model.
     */
    private final List<WMySqlPrivilege> privileges = new ArrayList<WMySqlPrivilege>();

    private int queriesPerHour;

    private boolean requireSsl;

    /**
     * The host part of the account defaults to localhost; the int limits start at 0.
     */
    private String server = "localhost";

    private int simultaneousConnections;

    private String subject;

    private int updatesPerHour;

    private boolean x509;

    public WMySqlUser(MySqlConnector connector) {
        // init calls protected overridable methods, so a subclass override runs before that
        // subclass's own field initializers.
        init(connector);
    }

    public String getCipher() {
        return cipher;
    }

    @Override
    public String getComparingValue() {
        // Rows compare by user name.
        return getName();
    }

    public int getConnectionsPerHour() {
        return connectionsPerHour;
    }

    public String getIssuer() {
        return issuer;
    }

    public Object getMemberValue(int memberIndex) {
        return null;
    }

    public UserPasswordExpireOptions getPasswordExpireOption() {
        return passwordExpireOptions;
    }

    public List<WMySqlPrivilege> getPrivileges() {
        return privileges;
    }

    public int getQueriesPerHour() {
        return queriesPerHour;
    }

    public String getServer() {
        return server;
    }

    public int getSimultaneousConnections() {
        return simultaneousConnections;
    }

    public String getSubject() {
        return subject;
    }

    public int getUpdatesPerHour() {
        return updatesPerHour;
    }

    private void init(MySqlConnector connector) {
        initPrivilegesList();
        initUserSpecificOptions(connector);
    }

    protected void initPrivilegesList() {
        // Adds one WMySqlPrivilege per entry returned by getPrivilegesWithoutProxy, in that order.
        for (MySqlPrivilegeList privilege : MySqlPrivilegeList.getPrivilegesWithoutProxy()) {
            privileges.add(new WMySqlPrivilege(privilege));
        }
    }

    protected void initUserSpecificOptions(MySqlConnector connector) {

        // Password expiry options need at least this version: a 5.7.3 server compares below it and
        // gets NOT_SUPPORTED, while 5.7.4 or later gets DEFAULT.
        final Version supportedMySqlVersion = new Version(5, 7, 4);

        this.passwordExpireOptions = connector.getVersion()
                .compareTo(supportedMySqlVersion) >= 0 ? UserPasswordExpireOptions.DEFAULT : UserPasswordExpireOptions.NOT_SUPPORTED;
    }

    public boolean isRequireSsl() {
        return requireSsl;
    }

    public boolean isX509() {
        return x509;
    }

    public void setCipher(String cipher) {
        String oldCipher = this.cipher;
        this.cipher = cipher;
        firePropertyChange("cipher", oldCipher, cipher);
    }

    public void setConnectionsPerHour(int connectionsPerHour) {
        this.connectionsPerHour = connectionsPerHour;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setMemberValue(Object value, int memberIndex) {
    }

    public void setPasswordExpireOption(UserPasswordExpireOptions option) {
        // No event fires here, so UI bound to this option is not told of the change.
        passwordExpireOptions = option;
    }

    public void setQueriesPerHour(int queriesPerHour) {
        this.queriesPerHour = queriesPerHour;
    }

    public void setRequireSsl(boolean requireSsl) {
        Boolean oldRequireSsl = this.requireSsl;
        this.requireSsl = requireSsl;
        firePropertyChange("requireSsl", oldRequireSsl, requireSsl);
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSimultaneousConnections(int simultaneousConnections) {
        this.simultaneousConnections = simultaneousConnections;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdatesPerHour(int updatesPerHour) {
        this.updatesPerHour = updatesPerHour;
    }

    public void setX509(boolean x509) {
        Boolean oldX509 = this.x509;
        this.x509 = x509;
        firePropertyChange("x509", oldX509, x509);
    }

    public boolean supportsPasswordExpireOptions() {
        // Passing null to setPasswordExpireOption makes this call throw NullPointerException.
        return !this.passwordExpireOptions.equals(UserPasswordExpireOptions.NOT_SUPPORTED);
    }

}
