package com.raldaro.toad.model;

/**
 * A database role with login and password flags and nested grants.
 */
public interface IRole extends IDbo {

    /**
     * True when the role can be used to log in.
     */
    public boolean isLoginRole();

    public boolean isPasswordRequired();


    /**
     * Gets all granted privileges for this role
     *
     * @return all granted privileges
     */
    public IDboCollection<? extends IPrivilege> getPrivileges();

    /**
     *
     * @return the null-safe collection of roles
     */
    public IDboCollection<? extends IRole> getRoles();

}
