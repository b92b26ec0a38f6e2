/*
 * Checks that the decider factory gives each connection its own decider. It uses a registry proxy
 * whose single element creates a new UserDecider on every createExecutableExtension call, then
 * asks for deciders for two PostgreSQL connections with different users.
 */
package com.raldaro.toad.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;

import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.junit.jupiter.api.Test;

class ContainerChangeStatementDeciderFactoryTest {

  /** Reads "$user" as the user of its connection, as the PostgreSQL decider does. */
  public static class UserDecider implements IContainerChangeStatementDecider {
    /**
     * Set through setConnector and read by getChangedContainersNames, so this decider's answer
     * depends on the connection it was given.
     */
    private IConnector connector;

    @Override
    public boolean isChangeContainerStatement(String statement) {
      return true;
    }

    @Override
    public boolean isDeleteContainerStatement(String statement) {
      return false;
    }

    @Override
    public Enum<DatabaseSystem> getDatabaseSystem() {
      return DatabaseSystem.POSTGRESQL;
    }

    @Override
    public List<String> getChangedContainersNames(String statement) {
      // Every statement is taken to name just the user of the stored connector, standing for
      // PostgreSQL's "$user".
      return List.of(connector.getUserName());
    }

    @Override
    public void setConnector(IConnector connector) {
      this.connector = connector;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
  }

  private static IConnector connector(String user) {
    // A connector that answers only getUserName, with the given user; every other call returns
    // null.
    return proxy(IConnector.class, (p, m, a) -> m.getName().equals("getUserName") ? user : null);
  }

  /**
   * "set search_path to "$user"" in the worksheet of the first of two PostgreSQL connections names
   * that connection's user, not the user of the connection opened after it.
   */
  @Test
  void deciderKeepsTheConnectionItWasMadeFor() throws Exception {
    // Each createExecutableExtension call builds a fresh UserDecider, so separate deciders can
    // exist only if the factory asks for them.
    IConfigurationElement element = proxy(IConfigurationElement.class,
        (p, m, a) -> m.getName().equals("createExecutableExtension") ? new UserDecider() : null);
    IExtensionRegistry registry = proxy(IExtensionRegistry.class,
        (p, m, a) -> m.getName().equals("getConfigurationElementsFor") ? new IConfigurationElement[] { element } : null);
    ContainerChangeStatementDeciderFactory factory = new ContainerChangeStatementDeciderFactory(registry);

    // Both requests use the same database system; the second one, with user postgres, would
    // overwrite the first decider's connector if the factory shared one instance.
    IContainerChangeStatementDecider first = factory.getChangeStatementDecider(DatabaseSystem.POSTGRESQL, connector("hd_user"));
    factory.getChangeStatementDecider(DatabaseSystem.POSTGRESQL, connector("postgres"));

    // The first decider must still report hd_user after the second request.
    assertEquals(List.of("hd_user"), first.getChangedContainersNames("set search_path to \"$user\""));
  }
}
