/*
 * Tree node for a type that nests inside itself. Each call to getChildren builds a fresh node with
 * the same type and list loader, so the tree can be walked to any depth without being built up
 * front. It has no detail children, is never a detail node, and its object loader is the no-op
 * default.
 */
package com.raldaro.toad.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.loader.IDbObjectLoader;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecursiveDboStructure implements IDbStructDef{
    private final IDboDefinition definition;

    public RecursiveDboStructure(ModelType type, IDboListLoader<? extends IDbo> listLoader) {
        this.definition = new DboDefinition(type, listLoader);
    }

    @Override
    public List<IDbStructDef> getChildren() {
        // A new child is created on every call, so repeated calls return distinct but equivalent
        // nodes.
        return Collections.unmodifiableList(Arrays.asList(new RecursiveDboStructure(getType(), getListLoader())));
    }

    @Override
    public IDboListLoader<? extends IDbo> getListLoader() {
        return this.definition.getListLoader();
    }

    @Override
    public IDbObjectLoader<IDbo> getObjectLoader() {
        return this.definition.getObjectLoader();
    }

    @Override
    public ModelType getType() {
        return this.definition.getType();
    }

    @Override
    public List<IDbStructDef> getDetailChildren() {
        return Collections.emptyList();
    }

    @Override
    public boolean isDetail() {
        return false;
    }
}
