/*
 * Shared base of the compare builders: holds the compare id that subclasses read directly, 0 until
 * compareId is called.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public abstract class AbstractCompareEventBuilder extends ReactiveEventBuilder {

    protected long compareId;

    public AbstractCompareEventBuilder(String eventText) {
        super(eventText);
    }

    public AbstractCompareEventBuilder compareId(long compareId) {
        this.compareId = compareId;
        return this;
    }
}
