/*
 * Holds the class loader the driver came from and hands it back unchanged. MySqlAdapter creates
 * one for each dynamic class loader it is given.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.adapter.IDriverWrapper;

final class MySqlDriverWrapper implements IDriverWrapper {
    private final ClassLoader classLoader;

    public MySqlDriverWrapper(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getDriverClassLoader() {
        return this.classLoader;
    }
}
