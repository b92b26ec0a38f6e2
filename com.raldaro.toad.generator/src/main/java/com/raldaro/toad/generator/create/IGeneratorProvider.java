/*
 * A factory registered per database system. GeneratorProviderHelper picks it by getDbSystem, then
 * asks it for a helper.
 */
package com.raldaro.toad.generator.create;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.DatabaseSystem;

public interface IGeneratorProvider<T extends IObject> {
    public IGeneratorHelper getGeneratorHelper(T object);
    public DatabaseSystem getDbSystem();
}
