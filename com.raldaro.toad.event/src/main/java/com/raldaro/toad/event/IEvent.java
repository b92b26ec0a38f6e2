package com.raldaro.toad.event;

/**
 * Common interface for all events.
 *
 * Events are processed by EventBroker.
 * Processing means that event is transfered to all subscribers, that are listening
 * to it.
 *
 */
public interface IEvent {

}
