package com.raldaro.toad.dbmodel.mysql.api.mysql;

import com.raldaro.toad.dbmodel.api.IServer;

/**
 * This is the default MySQL database model server interface.
 */
public interface IMySqlServer extends IServer {

}
