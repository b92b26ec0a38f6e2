package com.raldaro.toad.model;

/**
 * This interface represents a database aggregate.
 * Is is the parent of the SQL-92 administrative objects. Schemas, users and databases
 *
 */
public interface IDatabase extends IDbo
{
}
