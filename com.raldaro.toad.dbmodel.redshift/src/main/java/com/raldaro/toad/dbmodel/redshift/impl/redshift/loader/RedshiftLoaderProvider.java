/*
 * Loader provider that builds a new loader on each call; the loader's loadObjects leaves the
 * collection untouched and getQuery returns a string with no characters.
 */
package com.raldaro.toad.dbmodel.redshift.impl.redshift.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;

public class RedshiftLoaderProvider implements ILoaderProvider {

    @Override
    public DboLoader<?, ?> getLoader(DatabaseObjectType objectType) {
        // objectType is never read, so every object type gets the same kind of loader.
        DboLoader<Object, ContainedDbCollection<Object>> loader;
        loader = new DboLoader<Object, ContainedDbCollection<Object>>() {
            private static final long serialVersionUID = -6019193272150128900L;

            @Override
            public void loadObjects(ContainedDbCollection<Object> objects) throws Exception {
            }

            @Override
            protected String getQuery(String filter, IConnector cn) {
                return "";
            }
        };
        return loader;
    }

}
