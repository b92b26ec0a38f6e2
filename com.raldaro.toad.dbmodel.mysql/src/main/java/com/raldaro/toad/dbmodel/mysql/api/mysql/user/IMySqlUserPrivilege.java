/*
 * Marker type for global privileges; it adds nothing to the base privilege contract.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface IMySqlUserPrivilege extends IMySqlPrivilege
{
}
