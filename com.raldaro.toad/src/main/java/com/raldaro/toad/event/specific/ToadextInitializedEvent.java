package com.raldaro.toad.event.specific;

import com.raldaro.toad.event.IEvent;

/**
 * EVENT that marks as a finished initialize of toadext.
 * 
 * 
 */
public class ToadextInitializedEvent implements IEvent {
}
