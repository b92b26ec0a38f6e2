/*
 * When started, queues the reactive service's initialization events on its own thread.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.reactive.ReactiveService;

public class UsageServiceInitializer extends Thread {
    @Override
    public void run() {
        ReactiveService.getInstance().queueInitializationEvents();
    }
}
