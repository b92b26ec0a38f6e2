/*
 * Exposes the class loader through which an adapter loaded its driver.
 */
package com.raldaro.toad.adapter;

public interface IDriverWrapper {
    ClassLoader getDriverClassLoader();
}
