package com.raldaro.toad.model;

/**
 * A tablespace
 */
public interface ITablespace extends IDbo {

}
