package com.raldaro.toad.services;

/**
 * Centralize constants related to services
 */
public class ServiceConstants {
    /**
     * Key of the active connection.
     */
    public static final String ACTIVE_CONNECTION = "edge.ActiveConnection";
    
    // Prevent instantiation
    private ServiceConstants() {
    }
}
