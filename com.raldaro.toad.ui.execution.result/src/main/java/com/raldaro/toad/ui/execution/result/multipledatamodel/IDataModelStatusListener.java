/*
 * Receives viewer status text with its event type, and marks fetches: fetchStarted when one
 * begins, then fetchFinished carrying a "more" flag.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.services.StatusMessageEventType;

public interface IDataModelStatusListener {

	void statusChanged(String status, StatusMessageEventType statusMessageEventType);

	void fetchFinished(boolean more);

	void fetchStarted();

}
