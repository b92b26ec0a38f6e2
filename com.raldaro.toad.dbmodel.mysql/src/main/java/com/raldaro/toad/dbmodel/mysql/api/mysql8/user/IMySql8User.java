/*
 * User type for the mysql8 layer, which keeps the mysql57 password and lock members.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql8.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57User;

public interface IMySql8User extends IMySql57User {
}
