package com.raldaro.toad.auth;

/**
 * Possible results of sign-in UI flow.
 * <p>
 * <code>HAS_OFFLINE_LICENSE</code> indicates that exit was caused by offline-only has-license button.
 * <p>
 * <code>SIGNED_IN</code> indicates that user successfully logged in
 * <p>
 * <code>EXIT</code> indicates exit of application
 */
public enum SignInResultState {

    /** 
     * Indicates that exit was caused by offline-only has-license button.
     */
    HAS_OFFLINE_LICENSE,

    /**
     * Indicates that user successfully logged in
     */
    SIGNED_IN,

    /**
     * Indicates exit of application 
     */
    EXIT;

}
