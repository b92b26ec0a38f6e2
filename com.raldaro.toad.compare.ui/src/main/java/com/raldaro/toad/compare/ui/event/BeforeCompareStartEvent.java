package com.raldaro.toad.compare.ui.event;

import com.raldaro.toad.event.IEvent;

/**
 * Fired before starting compare process
 */
public class BeforeCompareStartEvent implements IEvent
{

}
