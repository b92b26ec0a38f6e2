/*
 * Supplies the StatusMessageEvent to show as the global status.
 */
package com.raldaro.toad.services;

public interface IGlobalStatusMessageResolver {
    StatusMessageEvent getMessage();
}
