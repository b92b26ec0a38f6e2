/*
 * Single-method contract for components that react to a refresh request.
 */
package com.raldaro.toad.ui.jobs;

public interface IRefreshable {
	void handleRefresh();
}
