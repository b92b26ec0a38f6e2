package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IServer;

/**
 * MySQL server type; EMySqlPrivilegeLevel maps objects of this type to the global level.
 */
public interface IMySqlServer extends IServer{

}
