/*
 * Hooks for connection composites: run a connection test, observe finish readiness, query
 * connection state.
 */
package com.raldaro.toad.ui.connection.wizards;

import org.eclipse.core.databinding.observable.value.WritableValue;

public interface IConnectionWizardContainer {
    public void testConnection(ConnectionBean connectionBean);
    WritableValue<Boolean>  getCanFinishObservable();

    public boolean isConnected();
}
