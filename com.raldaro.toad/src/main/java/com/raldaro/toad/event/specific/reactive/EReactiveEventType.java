package com.raldaro.toad.event.specific.reactive;

/**
 * Enum represents possible event types which can be send to reactive.
 * 
 * 
 */
public enum EReactiveEventType {
    /**
     * Renaming or reordering constants changes name() and ordinal(), which may be what is sent or
     * stored.
     */
    CUSTOM, ERROR, FEATURE_ENTER, FEATURE_EXIT, LICENSE, CLICK_STREAM, TARGET_SYSTEM_PROFILE;
}
