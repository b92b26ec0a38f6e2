/*
 * Pairs a model type with a loader that fetches lists of database objects of that type and a
 * loader that fills in one object. When no object loader is given, a do-nothing loader takes its
 * place. EMPTY reports an undefined type, and both of its loaders do nothing when called.
 */
package com.raldaro.toad.core.structure;

import com.raldaro.toad.loader.IDbObjectLoader;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class DboDefinition implements IDboDefinition {
    
    private static final class DummyListLoader implements IDboListLoader<IDbo> {
        @Override
        public void load(LoadType rule, IDboCollection<IDbo> model, ProgressWatcher progressWatcher) {
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Shared no-op list loader; load and cancel ignore their input.
     */
    private static IDboListLoader<IDbo> DUMMY_LIST_LOADER = new DummyListLoader();

    /**
     * Package-visible so that DboStructure can default to the same no-op loader.
     */
    static IDbObjectLoader<IDbo> DUMMY_OBJECT_LOADER = (dbo, watcher) -> {
    };

    public static IDboDefinition EMPTY = new IDboDefinition() {

        @Override
        public IDbObjectLoader<IDbo> getObjectLoader() {
            return DUMMY_OBJECT_LOADER;
        }

        @Override
        public IDboListLoader<IDbo> getListLoader() {
            return DUMMY_LIST_LOADER;
        }

        @Override
        public ModelType getType() {
            return ModelType.UNDEFINED;
        }
    };

    private final IDboListLoader<?> listLoader;
    private final IDbObjectLoader<?> objectLoader;
    private final ModelType type;

    public DboDefinition(ModelType type, IDboListLoader<? extends IDbo> listLoader,
            IDbObjectLoader<? extends IDbo> objectLoader) {
        this.listLoader = listLoader;
        this.objectLoader = objectLoader;
        this.type = type;
    }

    public DboDefinition(ModelType type, IDboListLoader<? extends IDbo> listLoader) {
        this(type, listLoader, DUMMY_OBJECT_LOADER);
    }

    @Override
    public IDboListLoader<?> getListLoader() {
        return listLoader;
    }

    /**
     * Because of erasure this cast is not checked at run time. A loader typed for a subtype is
     * handed out as accepting any IDbo.
     */
    @SuppressWarnings("unchecked")
    @Override
    public IDbObjectLoader<IDbo> getObjectLoader() {
        return (IDbObjectLoader<IDbo>) objectLoader;
    }

    @Override
    public ModelType getType() {
        return type;
    }

}
