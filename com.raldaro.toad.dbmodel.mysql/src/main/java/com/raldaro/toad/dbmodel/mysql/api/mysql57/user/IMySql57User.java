/*
 * Adds the password-change date, the password lifetime and the account-lock state to the user
 * contract.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql57.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56User;

import java.util.Date;

public interface IMySql57User extends IMySql56User {
    Date getPasswordLastChanged();

    /**
     * The lifetime is a boxed Integer, so it may be null, unlike the boolean getters.
     */
    Integer getPasswordLifetime();

    boolean isAccountLocked();
}
