package com.raldaro.toad.model.type.extension;

/**
 * Marks converters that can run using only the JDBC driver.
 */
public class RunWithJDBCDriver implements IDbDataTypeExtension {
}
