/*
 * Compares connectors like the base comparator, but also counts a differing encoding property as a
 * difference.
 */
package com.raldaro.toad.mysql.core.services.impl;

import com.raldaro.toad.services.impl.ConnectorComparator;

public class MySqlConnectorComparator extends ConnectorComparator {
    public MySqlConnectorComparator() {
        compareProperties.add("encoding");
    }
}
