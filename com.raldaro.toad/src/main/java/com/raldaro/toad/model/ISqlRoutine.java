package com.raldaro.toad.model;

/**
 * Interface for accessibility of all kinds of SQL-like routines (functions, procedures, triggers) to their elements.
 */
public interface ISqlRoutine extends IRoutine {

}
