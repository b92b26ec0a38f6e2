/*
 * Node in a tree of database object types. Each node wraps a definition (type and loaders) and
 * holds two child lists, ordinary children and detail children. Only the array constructor sets
 * children. The other constructors create a leaf with empty lists, build the definition from a
 * type and loaders, and default the object loader to the no-op one. isDetail is false unless
 * passed in.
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

public class DboStructure implements IDbStructDef {

    /**
     * Shared empty array for passing to the array constructor when a node has no children.
     */
    public static final IDbStructDef []EMPTY_CHILDREN = new IDbStructDef[0];

    private final List<IDbStructDef> children;
    private final List<IDbStructDef> detailChildren;

    private final IDboDefinition definition;
    private final boolean isDetail;

    public DboStructure(IDboDefinition definition, IDbStructDef[] children, IDbStructDef[] detailChildren) {
        this.definition = definition;
        // Arrays.asList wraps the caller's arrays without copying them. Later writes to those
        // arrays show through, while the unmodifiable views returned by the getters block changes
        // made through the lists.
        this.children = Arrays.asList(children);
        this.detailChildren = Arrays.asList(detailChildren);
        this.isDetail = false;
    }

    public DboStructure(ModelType type, IDboListLoader<? extends IDbo> listLoader,
            IDbObjectLoader<? extends IDbo> dboLoader) {
        this.definition = new DboDefinition(type, listLoader, dboLoader);
        this.children = Collections.emptyList();
        this.detailChildren = Collections.emptyList();
        this.isDetail = false;
    }

    public DboStructure(ModelType type, IDboListLoader<? extends IDbo> listLoader,
            IDbObjectLoader<? extends IDbo> dboLoader, boolean isDetail) {
        this.definition = new DboDefinition(type, listLoader, dboLoader);
        this.children = Collections.emptyList();
        this.detailChildren = Collections.emptyList();
        this.isDetail = isDetail;
    }

    public DboStructure(ModelType type, IDboListLoader<? extends IDbo> listLoader) {
        this(type, listLoader, DboDefinition.DUMMY_OBJECT_LOADER);
    }

    public DboStructure(ModelType type, IDboListLoader<? extends IDbo> listLoader, boolean isDetail) {
        this(type, listLoader, DboDefinition.DUMMY_OBJECT_LOADER, isDetail);
    }

    @Override
    public List<IDbStructDef> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public List<IDbStructDef> getDetailChildren() {
        return Collections.unmodifiableList(detailChildren);
    }

    @Override
    public IDboListLoader<? extends IDbo> getListLoader() {
        // The loader and type queries forward to the wrapped definition.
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
    public boolean isDetail() {
        return isDetail;
    }
}
