package com.raldaro.toad.event.specific.reactive.builder;

public abstract class AbstractFileSyncEventBuilder extends ReactiveEventBuilder {

    protected String fileSyncId;

    public AbstractFileSyncEventBuilder(String eventText) {
        super(eventText);
    }

    public AbstractFileSyncEventBuilder fileSyncId(String fileSyncId) {
        this.fileSyncId = fileSyncId;
        return this;
    }
}
