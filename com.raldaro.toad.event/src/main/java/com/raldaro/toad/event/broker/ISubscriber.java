/*
 * Lets EventBroker hand events to a subscriber and release it on unsubscribe.
 */
package com.raldaro.toad.event.broker;

import com.raldaro.toad.event.IEvent;

public interface ISubscriber {

    void dispatch(IEvent event);
    void close();
}
