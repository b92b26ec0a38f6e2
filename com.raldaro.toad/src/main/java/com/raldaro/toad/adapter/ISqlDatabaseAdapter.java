package com.raldaro.toad.adapter;

import com.raldaro.toad.execution.NoDriverFoundException;

import java.sql.Driver;

/**
 * Interface for a database adapter. An adapter is an abstraction layer defining how toad knows
 * which driver "belongs" to a database platform.
 *
 */
public interface ISqlDatabaseAdapter extends IDatabaseAdapter
{

    /**
     * Narrows the return type of getDriver to a JDBC Driver.
     */
    Driver getDriver() throws NoDriverFoundException;
}
