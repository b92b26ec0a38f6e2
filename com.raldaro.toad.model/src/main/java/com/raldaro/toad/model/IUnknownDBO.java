package com.raldaro.toad.model;

/**
 * The interface for unknown DBO objects
 */
public interface IUnknownDBO {

}
