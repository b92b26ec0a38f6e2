/*
 * Marks a privilege as user-level, adding nothing to the MySQL privilege.
 */
package com.raldaro.toad.mysql.model;

public interface IMySqlUserPrivilege extends IMySqlPrivilege {
}
