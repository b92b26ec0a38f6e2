package com.raldaro.toad.event.specific.reactive;

import com.raldaro.toad.event.IEvent;

import java.util.Map;

/**
 * Interface defining what reactive event should offer.
 * 
 * 
 */
public interface IReactiveEvent extends IEvent {

    /**
     * @return Represents event value that will be send to reactive.
     */
    String getEventText();

    /**
     * @return Represents additional properties send to reactive API in the interested event.
     */
    Map<String, String> getOptionalValues();

    /**
     * @return Represents event type that will be send to reactive.
     */
    EReactiveEventType getEventType();

    /**
     * @return Represents unique identifier of particular e.g. dialog, action or dbo where the event occured.
     */
    Object getComponentUniqueId();

}
