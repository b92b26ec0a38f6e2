/*
 * Defines the database-system-specific components that core code asks for per system, such as text
 * helpers, model finders, command factory providers, connection properties and explain-plan
 * support. DatabaseSystemCoreFactories returns an implementation for a system from its registry.
 * It falls back to DEFAULT when the system has no registered factory or the registry cannot be
 * initialised. DEFAULT therefore has to answer every request with a neutral component that still
 * works for an unknown system. Two methods have default bodies, so implementations need not
 * provide them.
 */
package com.raldaro.toad.registry;

import com.raldaro.toad.api.dbms.IDbmsOutputSupport;
import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.core.UndefinedDbPlatformFamily;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitorFactory;
import com.raldaro.toad.services.IInitialContainersProvider;

/**
 * Factory for database system specific core components.
 */
public interface IDatabaseSystemCoreFactory {
  /**
   * Neutral answers for systems with no registered factory; most methods hand back a shared
   * constant from the matching interface.
   */
  IDatabaseSystemCoreFactory DEFAULT = new IDatabaseSystemCoreFactory() {
    @Override
    public ITextHelper getTextHelper() {
      return ITextHelper.DEFAULT;
    }

    @Override
    public IModelFinder createModelFinder(IConnector connector) {
      // No live lookup: the connector is ignored and the offline finder is returned.
      return IModelFinder.OFFLINE_FINDER;
    }

    @Override
    public IDboVisitor createModelConvertor() {
      // Converter that does nothing to each visited object.
      return dbo -> {};
    }

    @Override
    public ICommandFactoryProvider getCommandFactoryProvider() {
      return ICommandFactoryProvider.DEFAULT;
    }

    @Override
    public DboContainerMetadataResolver getDboContainerMetadataResolver(IDboContainer container) {
      // The container is ignored, so no container counts as a system container here.
      return DboContainerMetadataResolver.DEFAULT;
    }

    @Override
    public IConnectionStringBuilderFactory getConnectionStringBuilderFactory() {
      return IConnectionStringBuilderFactory.DEFAULT;
    }

    @Override
    public IDbPlatformFamily getPlatformFamily() {
      return UndefinedDbPlatformFamily.getInstance();
    }

    @Override
    public INameCreatingVisitorFactory getNameCreatingVisitorFactory() {
      return INameCreatingVisitorFactory.DEFAULT;
    }

    @Override
    public PerformanceProperties createPerformanceProperties() {
      // A new instance is built on each call.
      return new PerformanceProperties();
    }

    @Override
    public IExplainPlanFactory getExplainPlanFactory() {
      return IExplainPlanFactory.DEFAULT;
    }

    @Override
    public ConnectorProperties createConnectionProperties() {
      // An empty anonymous subclass with only a serialVersionUID, created anew on each call.
      return new ConnectorProperties() {
        private static final long serialVersionUID = 1L;
      };
    }

    @Override
    public IInitialContainersProvider getInitialContainersProvider() {
      return IInitialContainersProvider.DEFAULT;
    }
  };

  /**
   * Handles special cases of input text editing
   */
  ITextHelper getTextHelper();

  /**
   * Gets the connector whose metadata the finder works against; the default ignores it.
   */
  IModelFinder createModelFinder(IConnector connector);

  IDboVisitor createModelConvertor();

  ICommandFactoryProvider getCommandFactoryProvider();

  /**
   * Called by the DboContainerMetadataResolver predicates, which negate or pass through the
   * resolver's isSystem answer.
   */
  DboContainerMetadataResolver getDboContainerMetadataResolver(IDboContainer container);

  IConnectionStringBuilderFactory getConnectionStringBuilderFactory();

  INameCreatingVisitorFactory getNameCreatingVisitorFactory();

  IDbPlatformFamily getPlatformFamily();

  PerformanceProperties createPerformanceProperties();

  IExplainPlanFactory getExplainPlanFactory();

  /**
   * Optional; implementations that leave it out build definitions rooted at a schema.
   */
  default IModelDefinitionBuilderFactory getModelDefinitionBuilderFactory() {
    return IModelDefinitionBuilderFactory.DEFAULT;
  }

  /**
   * Optional; reports DBMS output as unsupported unless overridden.
   */
  default IDbmsOutputSupport getDbmsOutputSupport() {
    return IDbmsOutputSupport.UNSUPPORTED;
  }

  ConnectorProperties createConnectionProperties();

  IInitialContainersProvider getInitialContainersProvider();
}
