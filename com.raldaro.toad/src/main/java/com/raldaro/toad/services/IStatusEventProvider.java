/*
 * Tells whether a status source is active and gives its default message; EMPTY is never active and
 * returns StatusMessageEvent.EMPTY.
 */
package com.raldaro.toad.services;

public interface IStatusEventProvider {

    IStatusEventProvider EMPTY = new IStatusEventProvider() {
        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public StatusMessageEvent getDefaultStatusMessage() {
            return StatusMessageEvent.EMPTY;
        }
    };
    
    boolean isActive();

    StatusMessageEvent getDefaultStatusMessage();

}
