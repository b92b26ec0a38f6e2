/*
 * Checks whether the compare feature is licensed for a database system, and turns the feature
 * support's assertion into a boolean that predicate callers can use.
 */
package com.raldaro.toad.compare.ui.editor.e4.predicates;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.function.Predicate;

public class CompareEnabledPredicate implements Predicate<DatabaseSystem>{

  private final FeatureSupport featureSupport;
  
  public CompareEnabledPredicate(FeatureSupport featureSupport) {
    this.featureSupport = featureSupport;
  }
  
  @Override
  public boolean test(DatabaseSystem dbSystem) {
    try {
      featureSupport.assertFeatureAvailable(new FeatureContext(Feature.COMPARE,dbSystem));
      return true;
    } catch (FeatureNotAvailableException e) {
      //send exception to event broker
      EventBroker.getInstance().send(e);
    }
    // Reached only after a FeatureNotAvailableException, which has already been sent to the event
    // broker instead of being rethrown.
    return false;
  }

}
