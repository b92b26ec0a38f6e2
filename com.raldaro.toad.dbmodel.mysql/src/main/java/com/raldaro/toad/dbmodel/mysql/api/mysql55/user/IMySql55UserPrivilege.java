/*
 * Marks user privileges as part of the mysql55 type layer, with every member inherited from
 * IMySqlUserPrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;

public interface IMySql55UserPrivilege extends IMySqlUserPrivilege {

    // No properties provided for 5.5+

}
