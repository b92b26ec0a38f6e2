package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;

/**
 * Marker type for 5.5 users; the 5.6 and later user types build on it.
 */
public interface IMySql55User extends IMySqlUser {

    // No properties provided for 5.5+

}
