/*
 * Empty abstract specialization of the SQL list loader that inherits its whole load flow.
 */
package com.raldaro.toad.loader;

import com.raldaro.toad.model.IDbo;

public abstract class DboDetailListLoader<T extends IDbo> extends AbstractSqlDboListLoader<T> {
}
