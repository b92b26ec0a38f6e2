package com.raldaro.toad.model;

/**
 * Tables that are part of a foreign server.
 */
public interface ISqlForeignTable extends ISqlTable {

}
