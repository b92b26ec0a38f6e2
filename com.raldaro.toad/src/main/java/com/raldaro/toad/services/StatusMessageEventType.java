/*
 * Kind of a StatusMessageEvent; EMPTY is the type of StatusMessageEvent.EMPTY.
 */
package com.raldaro.toad.services;

public enum StatusMessageEventType {
    ERROR,
    WARNING,
    OK,
    INFO,
    PROGRESS,
    EMPTY;
}
