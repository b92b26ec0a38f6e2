/*
 * Holds one privilege entry from an IPrivilegeList for a grant or revoke wizard and takes its name
 * from that list's toString, so priv must not be null. It tracks an enabled flag and a grant flag,
 * and both fire property changes for data binding. The column viewer hooks return null or do
 * nothing, so this level offers no cell editing.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IPrivilegeList;

/** Model representing a Grant or Revoke privilege configuration. */
public abstract class WPrivilege extends WizardObject implements IColumnViewerSupport, IWPrivilege {

    private final IPrivilegeList priv;
    protected boolean isGrant; // Grant or Revoke
    private boolean enabled;

    public WPrivilege(IPrivilegeList priv, boolean isGrant) {
        super();
        this.priv = priv;
        setName(priv.toString());
        this.isGrant = isGrant;
        this.enabled = true;
    }

    @Override
    public String getComparingValue() {
        return null;
    }

    @Override
    public Object getMemberValue(int memberIndex) {
        return null;
    }

    public IPrivilegeList getPriv() {
        return priv;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isGrant() {
        return isGrant;
    }

    public void setEnabled(boolean value) {
        Boolean oldValue = this.enabled;
        this.enabled = value;
        firePropertyChange("enabled", oldValue, this.enabled);
    }

    @Override
    public void setGrant(boolean value) {
        // A disabled entry ignores setGrant entirely, keeping its grant flag and firing no event,
        // so setEnabled(true) has to come first.
        if ( !isEnabled()) {
            return;
        }
        Boolean oldValue = this.isGrant;
        this.isGrant = value;
        firePropertyChange("grant", oldValue, this.isGrant);
    }

    @Override
    public void setMemberValue(Object value, int memberIndex) {
    }

}
