package com.raldaro.toad.model;

/**
 * A server on which DB servers run
 */
public interface IServer extends IDbo {

}
