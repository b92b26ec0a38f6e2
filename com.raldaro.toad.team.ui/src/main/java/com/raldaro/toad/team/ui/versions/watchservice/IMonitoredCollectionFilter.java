/*
 * Predicate deciding whether the change monitor handles a given object collection.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.model.IDboCollection;

public interface IMonitoredCollectionFilter {

	boolean shouldBeMonitored(IDboCollection<?> collection);

}
