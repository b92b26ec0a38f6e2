/*
 * Models one MariaDB account, identified by user name and host, with its resource limits, SSL and
 * X.509 settings, authentication plugin and string, and six privilege lists grouped by scope. The
 * constructor fixes the identity and registers the object under the plain user@host name. Every
 * other property starts at 0 or null and is filled through setters, and privileges are appended
 * one at a time through the add methods. getFullName builds a script-ready name through the
 * model's connector instead of reusing that plain name.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.AbstractDbObject;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.MariaUserUtils;

import java.util.ArrayList;
import java.util.List;

public class AbstractMariaUser extends AbstractDbObject implements IMariaUser {

    private static final long serialVersionUID = -3406127730194823969L;
    private final String userName;
    private final String host;
    /**
     * The three limits and maxConnections stay 0 until their setters run, so a 0 read back may
     * also mean the value was never set.
     */
    private int maxQuestions;
    private int maxUpdates;
    private int maxUserConnections;
    private String sslType;
    private String sslCipher;
    private String x509Issuer;
    private String x509Subject;
    private int maxConnections;
    private String plugin;
    private String authenticationString;

    /**
     * Joins the parts with '@' without quoting or checking them: "app" and "%" give "app@%", and a
     * null part is appended as the text "null".
     */
    public static String buildName(String userName, String host) {
        return new StringBuilder().append(userName).append("@").append(host).toString();
    }

    public AbstractMariaUser(String userName, String host, IDbModel dbModel) {
        // The object name takes the buildName form, so two users get different names whenever
        // their user or host differs, as long as neither part contains '@'.
        super(buildName(userName, host), dbModel, DatabaseObjectType.USER);
        this.userName = userName;
        this.host = host;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getMaxQuestions() {
        return maxQuestions;
    }

    public void setMaxQuestions(int maxQuestions) {
        this.maxQuestions = maxQuestions;
    }

    @Override
    public int getMaxUpdates() {
        return maxUpdates;
    }

    public void setMaxUpdates(int maxUpdates) {
        this.maxUpdates = maxUpdates;
    }

    @Override
    public int getMaxUserConnections() {
        return maxUserConnections;
    }

    public void setMaxUserConnections(int maxUserConnections) {
        this.maxUserConnections = maxUserConnections;
    }

    @Override
    public String getSslType() {
        return sslType;
    }

    public void setSslType(String sslType) {
        this.sslType = sslType;
    }

    @Override
    public String getSslCipher() {
        return sslCipher;
    }

    public void setSslCipher(String sslCipher) {
        this.sslCipher = sslCipher;
    }

    @Override
    public String getX509Issuer() {
        return x509Issuer;
    }

    public void setX509Issuer(String x509Issuer) {
        this.x509Issuer = x509Issuer;
    }

    @Override
    public String getX509Subject() {
        return x509Subject;
    }

    public void setX509Subject(String x509Subject) {
        this.x509Subject = x509Subject;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    @Override
    public int getMaxConnections() {
        return maxConnections;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getPlugin() {
        return plugin;
    }

    public void setAuthenticationString(String authenticationString) {
        this.authenticationString = authenticationString;
    }

    @Override
    public String getAuthenticationString() {
        return authenticationString;
    }

    /**
     * Each add method appends without a null or duplicate check, so the lists keep insertion order
     * and any repeats.
     */
    public void addProxyPrivilege(IMariaProxyPrivilege o) {
        proxyPrivileges.add(o);
    }

    public void addRoutinePrivilege(IMariaRoutinePrivilege o) {
        routinePrivileges.add(o);
    }

    public void addDbPrivilege(IMariaDbPrivilege o) {
        dbPrivileges.add(o);

    }

    public void addUserPrivilege(IMariaUserPrivilege o) {
        userPrivileges.add(o);
    }

    public void addTablePrivilege(IMariaTablePrivilege o) {
        tablePrivileges.add(o);
    }

    public void addColumnPrivilege(IMariaColumnPrivilege o) {
        columnPrivileges.add(o);
    }

    /**
     * These lists are created with each instance, so they are empty rather than null on every
     * newly constructed user.
     */
    private final List<IMariaUserPrivilege> userPrivileges = new ArrayList<>();
    private final List<IMariaDbPrivilege> dbPrivileges = new ArrayList<>();
    private final List<IMariaTablePrivilege> tablePrivileges = new ArrayList<>();
    private final List<IMariaColumnPrivilege> columnPrivileges = new ArrayList<>();
    private final List<IMariaRoutinePrivilege> routinePrivileges = new ArrayList<>();
    private final List<IMariaProxyPrivilege> proxyPrivileges = new ArrayList<>();

    /**
     * The getters return the live lists, so a caller that modifies one changes this user's
     * privileges directly.
     */
    @Override
    public List<IMariaUserPrivilege> getUserPrivileges() {
        return userPrivileges;
    }

    @Override
    public List<IMariaDbPrivilege> getDbPrivileges() {
        return dbPrivileges;
    }

    @Override
    public List<IMariaTablePrivilege> getTablePrivileges() {
        return tablePrivileges;
    }

    @Override
    public List<IMariaColumnPrivilege> getColumnPrivileges() {
        return columnPrivileges;
    }

    @Override
    public List<IMariaRoutinePrivilege> getRoutinePrivileges() {
        return routinePrivileges;
    }

    @Override
    public List<IMariaProxyPrivilege> getProxyPrivileges() {
        return proxyPrivileges;
    }

    @Override
    public String getFullName() {
        // Needs both the model and its connector to be set, because both are dereferenced. The
        // connector's text helper decides how user and host are formatted, unlike the plain
        // user@host object name.
        return MariaUserUtils.makeScriptName(getDbModel().getConnector().getTextHelper(), getUserName(), getHost());
    }
}
