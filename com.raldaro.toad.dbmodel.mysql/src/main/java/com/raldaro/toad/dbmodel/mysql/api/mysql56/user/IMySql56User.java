/*
 * Adds a password-expired flag to the user contract of the earlier layers.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql56.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql55.user.IMySql55User;

public interface IMySql56User extends IMySql55User {
    boolean isPasswordExpired();
}
