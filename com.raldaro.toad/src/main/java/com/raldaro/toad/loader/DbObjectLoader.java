/*
 * Empty abstract base for single-object loaders that adds nothing to the reload contract.
 */
package com.raldaro.toad.loader;

import com.raldaro.toad.model.IDbo;

public abstract class DbObjectLoader<T extends IDbo> implements IDbObjectLoader<T> {
}
