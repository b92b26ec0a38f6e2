package com.raldaro.toad.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionToFilesystemPersisterTest {

  /**
   * A store whose connection can't be written (its platform fails) keeps the connections saved
   * before, instead of leaving an empty file.
   */
  @Test
  void failedStoreKeepsTheSavedConnections(@TempDir Path dir) throws Exception {
    Path file = Files.writeString(dir.resolve("connections.xml"), "<Connections><Connection/></Connections>");
    // Every method of this platform throws, so writing the connection fails.
    IDbPlatform platform = (IDbPlatform) Proxy.newProxyInstance(IDbPlatform.class.getClassLoader(), new Class<?>[] { IDbPlatform.class },
        (p, m, a) -> {
          throw new IllegalStateException("no platform");
        });
    // Only getPlatform is answered. Every other method returns null.
    IConnector cn = (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class },
        (p, m, a) -> m.getName().equals("getPlatform") ? platform : null);

    ConnectionToFilesystemPersister.instance.storeConnections(List.of(cn), file.toFile(), true);
    // Stores run one after another, so this one ends after the failed one.
    Path done = dir.resolve("done.xml");
    ConnectionToFilesystemPersister.instance.storeConnections(List.of(), done.toFile(), true);
    // Polls at most 100 times 50 ms, about 5 seconds. If the wait runs out, the assertion below
    // still runs.
    for (int i = 0; i < 100 && !(Files.exists(done) && Files.readString(done).contains("Connections")); i++) {
      Thread.sleep(50);
    }

    // The file written before the failed store must be unchanged.
    assertEquals("<Connections><Connection/></Connections>", Files.readString(file));
  }
}
