/*
 * Callback for history changes; the event it receives carries the changed history service as its
 * source.
 */
package com.raldaro.toad.ui.view.history;

public interface ISqlHistoryListener
{
	public abstract void changed(SqlHistoryEvent event);
}
