/*
 * Fills a server collection with a single PgServer named Server, built from the collection's
 * parent and structure definition, and only while the collection is not yet marked loaded; no
 * query is run.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.loader.AbstractDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.postgre.model.PgServer;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgServerListLoader.
 */
public class PgServerListLoader extends AbstractDboListLoader<IServer> {

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.IDboListLoader#load(com.raldaro.toad.model.LoadType, com.raldaro.toad.model.IDboCollection, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  public void load(LoadType loadType, IDboCollection<IServer> collection,
      ProgressWatcher progressWatcher) {

    // Once the collection reports itself loaded, it is left untouched.
    if (!collection.isLoaded()) {
      collection.put(new PgServer(collection.getParent(), collection.getDbStructDef(), "Server"));
    }
  }

}
