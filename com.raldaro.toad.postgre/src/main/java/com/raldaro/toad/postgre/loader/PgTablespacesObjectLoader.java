/*
 * Reloading a tablespace runs no query and reports success at once, so a tablespace keeps only the
 * values set when it was listed.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.model.PgTablespace;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgTablespacesObjectLoader.
 */
public class PgTablespacesObjectLoader extends SqlDbObjectLoader<PgTablespace> {

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.SqlDbObjectLoader#doReload(com.raldaro.toad.model.IDbo, com.raldaro.toad.execution.executor.IExecutorPool, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  public boolean doReload(PgTablespace item, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    return true;
  }

}
