/*
 * Marker type for monitored-item lookup keys; it declares no methods.
 */
package com.raldaro.toad.reactive;

public interface IMonitoredItem {
    
}
