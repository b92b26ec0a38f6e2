/*
 * Decides whether a container is a system container by asking the core factory for the container's
 * database system. The two predicates wrap that answer for filtering. The default resolver reports
 * no container as system.
 */
package com.raldaro.toad.registry;

import com.raldaro.toad.model.IDboContainer;

import java.util.function.Predicate;

public abstract class DboContainerMetadataResolver {
  public static Predicate<IDboContainer> notSystemPredicate() {
    return container -> !DatabaseSystemCoreFactories.getFactory(container).getDboContainerMetadataResolver(container).isSystem();
  }

  public static Predicate<IDboContainer> systemPredicate() {
    return container -> DatabaseSystemCoreFactories.getFactory(container).getDboContainerMetadataResolver(container).isSystem();
  }

  public abstract boolean isSystem();

  public static final DboContainerMetadataResolver DEFAULT = new DboContainerMetadataResolver() {
    @Override
    public boolean isSystem() {
      return false;
    }
  };
}
