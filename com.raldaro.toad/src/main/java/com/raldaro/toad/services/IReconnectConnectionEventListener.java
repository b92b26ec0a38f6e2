/*
 * Callback with no arguments for a reconnect-connection event.
 */
package com.raldaro.toad.services;

public interface IReconnectConnectionEventListener {
    void handleReconnectConnectionEvent();
}
