/*
 * A Consumer<IConnector> given its own type, so a lambda taking one connector can implement it.
 */
package com.raldaro.toad.core;

import java.util.function.Consumer;

@FunctionalInterface
public interface IConnectorChangedConsumer extends Consumer<IConnector> {}
