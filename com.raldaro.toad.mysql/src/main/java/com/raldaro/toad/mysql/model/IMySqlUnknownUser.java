/*
 * Marks a MySQL user as unknown without adding any members.
 */
package com.raldaro.toad.mysql.model;

public interface IMySqlUnknownUser extends IMySqlUser {
}
