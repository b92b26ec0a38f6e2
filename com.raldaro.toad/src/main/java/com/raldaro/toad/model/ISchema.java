package com.raldaro.toad.model;

/**
 * A schema used to group database objects
 */
public interface ISchema extends IDboContainer {

}
