/*
 * Declaration order sets scheduling order, with CRITICAL taken first.
 */
package com.raldaro.toad.core.threadpool;

public enum Priority {
    CRITICAL, PREFERRED, NORMAL
}
