/*
 * Checks that ModelFinder, asked for a table without forceLoad while the database's table
 * collection is unloaded, returns a LoadingCollectionsObject placeholder. That placeholder is
 * complete once the collections handed to the connector for background loading have been loaded.
 */
package com.raldaro.toad.model.search;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.DbStructDef;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.services.ActiveContainerService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelFinderTest {

  /**
   * A table looked up without forceLoad in a database whose tables are not loaded yet (the
   * privileges object tree right after a start): the placeholder must get the tables loaded, or
   * its viewer shows "Loading..." for good.
   */
  @Test
  void placeholderOfAnUnloadedCollectionLoadsIt() throws Exception {
    // Collects each collection passed to asyncResolveCollection, so the test can run those loads
    // itself afterwards, as the connector's pool would.
    List<IDboCollection<?>> background = new ArrayList<>();
    // A one-slot array lets the connector and the table collection refer to the database proxy,
    // which is created after them.
    IDboContainer[] database = new IDboContainer[1];
    IConnector connector = (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class },
        (p, m, a) -> switch (m.getName()) {
          case "getDefaultContainer" -> database[0];
          case "asyncResolveCollection" -> background.add((IDboCollection<?>) a[0]);
          // hashCode and equals return primitives, so a null answer from the proxy would throw.
          // Identity answers let the connector be hashed and compared.
          case "hashCode" -> System.identityHashCode(p);
          case "equals" -> p == a[0];
          default -> null;
        });
    // The collection's parent is the database proxy, which links the table folder back to its
    // container and so to its connector.
    DboCollection<IDbo> tables = new DboCollection<>(null, new DbStructDef(null, ModelType.TABLE, "TABLE")) {
      @Override
      public IDbo getParent() {
        return database[0];
      }
    };
    database[0] = (IDboContainer) Proxy.newProxyInstance(IDboContainer.class.getClassLoader(), new Class<?>[] { IDboContainer.class },
        (p, m, a) -> switch (m.getName()) {
          // Only TABLE gets the real unloaded collection; every other type gets an empty
          // collection.
          case "getCollection" -> a[0] == ModelType.TABLE ? tables : DboCollection.empty();
          case "getConnector" -> connector;
          default -> null;
        });

    // false is the forceLoad flag, so find does not load the tables itself and has to hand back
    // the placeholder.
    IDbo found = new ModelFinder(connector, ActiveContainerService.getInstance()).find(new ModelDefinition("t1", ModelType.TABLE), false).orElse(null);
    // The connector's background pool runs the loads it was given.
    for (IDboCollection<?> collection : background) {
      collection.load(LoadType.LOAD);
    }

    // The loads ran after find returned, so the placeholder has to notice a load that finished
    // after it started.
    assertTrue(found instanceof LoadingCollectionsObject && ((LoadingCollectionsObject) found).collectionsLoaded());
  }
}
