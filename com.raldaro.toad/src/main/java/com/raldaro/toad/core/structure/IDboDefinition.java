/*
 * A database object type, with its loader for lists of that type and its loader for single
 * objects.
 */
package com.raldaro.toad.core.structure;

import com.raldaro.toad.loader.IDbObjectLoader;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

public interface IDboDefinition {

    public IDboListLoader<? extends IDbo> getListLoader();

    IDbObjectLoader<IDbo> getObjectLoader();

    public ModelType getType();

}
