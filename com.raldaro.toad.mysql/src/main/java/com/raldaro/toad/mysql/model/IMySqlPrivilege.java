package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.IPrivilege;

/**
 * Base MySQL privilege: names the grantee by user name and host, and the granted right as a
 * MySqlPrivilegeList value.
 */
public interface IMySqlPrivilege extends IPrivilege, IOwnerable {

    String getUserName();

    String getHost();

    MySqlPrivilegeList getPrivilege();

}
