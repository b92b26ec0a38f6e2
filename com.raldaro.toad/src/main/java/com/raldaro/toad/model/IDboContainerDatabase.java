package com.raldaro.toad.model;

/**
 * This class represents a database object container subtree e.g. for
 * files or mysql databases.
 *
 */
public interface IDboContainerDatabase extends IDatabase, IDboContainer
{
}
