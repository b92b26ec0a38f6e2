/*
 * Marks a prioritized pool meant for database operations; it adds no methods.
 */
package com.raldaro.toad.core.threadpool.db;

import com.raldaro.toad.core.threadpool.IPrioritizedThreadPool;

public interface IDatabaseOperationRunner extends IPrioritizedThreadPool {

}
