package com.raldaro.toad.model;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.DbStructDef;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class DboCollectionTest {

  /**
   * A folder whose first load failed (e.g. the connection dropped) loads when asked again, instead
   * of showing "Loading..." for good.
   */
  @Test
  void collectionLoadsAgainAfterAFailedLoad() {
    int[] loads = { 0 };
    IDboListLoader<IDbo> loader = new IDboListLoader<>() {
      @Override
      public void load(LoadType rule, IDboCollection<IDbo> collection, ProgressWatcher progressWatcher) {
        if (loads[0]++ == 0) {
          throw new IllegalStateException("Connection lost");
        }
      }

      @Override
      public void cancel() {
      }
    };
    DboCollection<IDbo> tables = new DboCollection<>(null, new DbStructDef(null, ModelType.TABLE, "TABLE")) {
      @Override
      public IDboListLoader<IDbo> getLoader() {
        return loader;
      }
    };

    assertThrows(IllegalStateException.class, () -> tables.load(LoadType.LOAD));
    tables.load(LoadType.LOAD);
    assertTrue(tables.isLoaded());
  }

  /**
   * The "Loading..." placeholder of a folder not loaded yet completes when the folder's load in
   * the background is done before the placeholder's start has returned.
   */
  @Test
  void placeholderCompletesWhenItsCollectionLoadsAtOnce() {
    IConnector connector = (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class },
        (p, m, a) -> {
          if (m.getName().equals("asyncResolveCollection")) {
            ((IDboCollection<?>) a[0]).load(LoadType.LOAD);
          }
          return null;
        });
    DboCollection<IDbo> tables = new DboCollection<>(null, new DbStructDef(null, ModelType.TABLE, "TABLE")) {
      @Override
      public IConnector getConnector() {
        return connector;
      }
    };

    assertTrue(new LoadingCollectionsObject(tables, "t1", true).collectionsLoaded());
  }
}
