/*
 * Action run for a status message; RESOLVER does nothing and is the resolver of
 * StatusMessageEvent's two-argument constructor.
 */
package com.raldaro.toad.services;

public interface IStatusMessageEventClickResolver {

    IStatusMessageEventClickResolver RESOLVER = () -> {};

    void run();
}
