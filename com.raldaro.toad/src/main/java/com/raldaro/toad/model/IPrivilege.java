/*
 * Database object exposing an IPrivilegeList through its one getter.
 */
package com.raldaro.toad.model;

public interface IPrivilege extends IDbo {

    public IPrivilegeList getPrivilege();

}
