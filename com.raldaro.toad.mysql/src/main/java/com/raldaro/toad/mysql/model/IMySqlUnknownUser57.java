/*
 * Adds no members; only narrows the unknown-user type further.
 */
package com.raldaro.toad.mysql.model;

public interface IMySqlUnknownUser57 extends IMySqlUnknownUser {
}
