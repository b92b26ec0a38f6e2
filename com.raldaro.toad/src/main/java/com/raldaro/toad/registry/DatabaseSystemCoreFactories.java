package com.raldaro.toad.registry;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.util.logging.Logger;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Maps each database system to the core factory contributed through the extension point; systems
 * without a contribution fall back to IDatabaseSystemCoreFactory.DEFAULT.
 */
public class DatabaseSystemCoreFactories {
  private static final String ELEMENT_DB_SYSTEM = "dbSystem";
  private static final String ELEMENT_FACTORY = "factory";
  private static final String EXTENSION_POINT_ID = "com.raldaro.toad.databaseSystemExtension";

  /**
   * Holder idiom: the extension registry is read only on the first getInstance call, and class
   * initialisation makes that thread-safe.
   */
  private static class LazyHolder {
    private static final DatabaseSystemCoreFactories INSTANCE = new DatabaseSystemCoreFactories(Platform.getExtensionRegistry());
  }

  public static DatabaseSystemCoreFactories getInstance() {
    return LazyHolder.INSTANCE;
  }

  /**
   * Keyed by enum, so a later contribution for the same database system replaces an earlier one.
   */
  private final Map<DatabaseSystem, IDatabaseSystemCoreFactory> factories = new EnumMap<>(DatabaseSystem.class);

  private DatabaseSystemCoreFactories(IExtensionRegistry registry) {
    initFactories(registry.getConfigurationElementsFor(EXTENSION_POINT_ID));
  }

  private DatabaseSystem createDatabaseSystem(IConfigurationElement configurationElement) {
    return DatabaseSystem.getDatabaseSystemFromString(configurationElement.getAttribute(ELEMENT_DB_SYSTEM));
  }

  private IDatabaseSystemCoreFactory createFactory(IConfigurationElement configurationElement) throws CoreException {
    return (IDatabaseSystemCoreFactory) configurationElement.createExecutableExtension(ELEMENT_FACTORY);
  }

  /**
   * @param dbSystem is the database system from where you want to get a factory
   * @return if dbSystem doesn't have factory registered, default implementation of database system core factory will be returned.
   * @see #getFactory(IConnector)
   * @see #getFactory(IDbo)
   */
  public static IDatabaseSystemCoreFactory getFactory(DatabaseSystem dbSystem) {
    // If the singleton cannot be built, for example when the platform registry is unavailable, the
    // default factory is returned instead of propagating the error.
    try {
      return getInstance().factories.getOrDefault(dbSystem, IDatabaseSystemCoreFactory.DEFAULT);
    } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
        return IDatabaseSystemCoreFactory.DEFAULT;
    }
  }

  /**
   * @param connector
   * @return implementation of {@link IDatabaseSystemCoreFactory} for database system
   * @see #getFactory(DatabaseSystem)
   * @see #getFactory(IDbo)
   */
  public static IDatabaseSystemCoreFactory getFactory(IConnector connector) {
    // Throws NullPointerException if the connector or its platform is null.
    return getFactory(connector.getPlatform().getDatabaseSystem());
  }

  /**
   * @param dbo
   * @return implementation of {@link IDatabaseSystemCoreFactory} for database system of database object's connector
   * @see #getFactory(DatabaseSystem)
   * @see #getFactory(IConnector)
   */
  public static IDatabaseSystemCoreFactory getFactory(IDbo dbo) {
    // Needs a non-null connector and platform on the object; otherwise this throws
    // NullPointerException.
    return getFactory(dbo.getConnector().getPlatform().getDatabaseSystem());
  }

  /**
   * A contribution whose factory class cannot be created is logged and skipped, and the remaining
   * elements are still registered.
   */
  private void initFactories(IConfigurationElement[] configurationElements) {
    for (IConfigurationElement configurationElement : configurationElements) {
      try {
        factories.put(createDatabaseSystem(configurationElement), createFactory(configurationElement));
      } catch (CoreException e) {
        Logger.getLogger(getClass()).error(e);
      }
    }
  }
}
