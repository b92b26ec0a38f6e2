package com.raldaro.toad.dbmodel.api;

/**
 * This class is used to store server information
 */
public interface IServer extends INamedObject{

}
