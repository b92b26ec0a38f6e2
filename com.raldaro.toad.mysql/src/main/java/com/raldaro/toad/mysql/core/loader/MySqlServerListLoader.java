/*
 * Fills the server list with one fixed MySqlServer named Server, without running a query. The
 * collection is marked loaded after the put, so any later call, whatever its LoadType, adds no
 * second entry.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.loader.AbstractDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.MySqlServer;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Server list loader
 *
 */
public class MySqlServerListLoader extends AbstractDboListLoader<IMySqlServer> {

    @Override
    public void load(LoadType type, IDboCollection<IMySqlServer> collection, ProgressWatcher watcher) {
        if (!collection.isLoaded()) {
            collection.put(new MySqlServer(collection.getParent(), collection.getDbStructDef(), "Server"));
            collection.forceLoadedState();
        }
    }

}
