/*
 * Wizard model of a PostgreSQL role, holding its attributes and the lists of roles and privileges
 * offered for grants. Each setter records the old value and fires a property change named after
 * the field. Grant and admin are tied: enabling admin enables grant, and disabling grant disables
 * admin.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.model.PgPrivilegeList;
import com.raldaro.toad.ui.wizards.model.IWRole;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;
import com.raldaro.toad.ui.wizards.model.WDbUser;

import java.util.ArrayList;
import java.util.List;

public class WPgRole extends WDbUser implements IColumnViewerSupport, IWRole {

    /**
     * Filled only by the connector constructor; the name constructors leave both lists empty.
     */
    private final List<WPgRole> roles = new ArrayList<>();
    private final List<WPgPrivilege> privileges = new ArrayList<>();

    /**
     * Group of role attributes:
     *     * VALID UNTIL
     * */
    private boolean expires;
    private String expiresDate;

    /**
     * Group of role privileges:
     *     * isGrant with GRANT
     *     * isAdmin with ADMIN OPTION
     */
    private boolean isGrant;
    private boolean isAdmin;

    /**
     * CONNECTION LIMIT connlimit
     */
    private int connectionLimit;

    public WPgRole(final PgConnector connector) {

        super(WDbStoredObject.DbObjectTypes.ROLE);
        // Roles model init
        for (final IDbo roleModel : connector.getDefaultContainer().getDbModel().getCollection(ModelType.ROLE).getModels()) {
            roles.add(new WPgRole(roleModel.getName()));
        }

        // Privileges model init
        for (final PgPrivilegeList privilege : PgPrivilegeList.values()) {
            privileges.add(new WPgPrivilege(privilege));
        }

        expires = false;
        // -1 is PostgreSQL's CONNECTION LIMIT value for no limit.
        connectionLimit = -1;
    }

    /**
     * Creates a role entry by name with both grant and admin off, as used for the list built by
     * the connector constructor.
     */
    public WPgRole(final String name) {

        this(name, false, false);
    }

    public WPgRole(final String name, final boolean grant, final boolean admin) {

        super(WDbStoredObject.DbObjectTypes.ROLE);
        this.setName(name);
        this.isGrant = grant;
        this.isAdmin = admin;
    }

    @Override
    public String getComparingValue() {

        return null;
    }

    public int getConnectionLimit() {

        return connectionLimit;
    }

    public String getExpiresDate() {

        return expiresDate;
    }

    @Override
    public Object getMemberValue(final int pMemberIndex) {

        return null;
    }

    public List<WPgPrivilege> getPrivileges() {

        return privileges;
    }

    public List<WPgRole> getRoles() {

        return roles;
    }

    public boolean isAdmin() {

        return isAdmin;
    }

    public boolean isExpires() {

        return expires;
    }

    public boolean isGrant() {

        return isGrant;
    }

    public void setAdmin(final boolean admin) {

        final Boolean oldValue = isAdmin;
        this.isAdmin = admin;
        firePropertyChange("isAdmin", oldValue, admin);

        // Turning admin on also turns grant on. setGrant(true) does not call back into setAdmin,
        // so the pair stops after one round.
        if (admin) {
            this.setGrant(admin);
        }
    }

    public void setConnectionLimit(final int connectionLimit) {

        final Integer oldValue = this.connectionLimit;
        this.connectionLimit = connectionLimit;
        firePropertyChange("connectionLimit", oldValue, connectionLimit);
    }

    public void setExpires(final boolean expires) {

        final Boolean oldValue = this.expires;
        this.expires = expires;
        firePropertyChange("expires", oldValue, expires);
    }

    public void setExpiresDate(final String expiresDate) {

        final String oldValue = this.expiresDate;
        this.expiresDate = expiresDate;
        firePropertyChange("expiresDate", oldValue, expiresDate);
    }

    @Override
    public void setMemberValue(final Object newValue, final int pMemberIndex) {
    }

    /**
     * Turning grant off also turns admin off. Calling setGrant(false) fires isGrant and then
     * isAdmin, and setAdmin(false) does not call setGrant again.
     */
    public void setGrant(final boolean grant) {

        final Boolean oldValue = this.isGrant;
        this.isGrant = grant;
        firePropertyChange("isGrant", oldValue, grant);

        if (!grant) {
            this.setAdmin(grant);
        }
    }

}
