/*
 * Enum holding the two keywords AS and IS.
 */
package com.raldaro.toad.dbmodel.api;

public enum AsIs {
    AS, IS
}
