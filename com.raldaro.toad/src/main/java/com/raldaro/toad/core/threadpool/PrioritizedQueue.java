/*
 * A priority blocking queue that mirrors its pending and running items in a set, so a runnable
 * equal to one already held is not queued twice. add and remove update the set first and touch the
 * heap only when the set changed. takeAndExecute drops an item from the set only after the
 * consumer has run it. An equal runnable added while that one executes is therefore rejected.
 */
package com.raldaro.toad.core.threadpool;

import com.raldaro.toad.util.logging.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.function.Consumer;

public class PrioritizedQueue extends PriorityBlockingQueue<PrioritizedRunnable> {
    private static final long serialVersionUID = 1L;

    private final Set<PrioritizedRunnable> items = Collections.synchronizedSet(new HashSet<>());

    public PrioritizedQueue() {
        super(10, new LinkedComparator());
    }

    @Override
    public boolean add(PrioritizedRunnable e) {
        if (items.add(e))
            return super.add(e);
        return false;
    }

    public void remove(PrioritizedRunnable runnable) {
        if (items.remove(runnable))
            super.remove(runnable);
    }

    @Override
    public void clear() {
        super.clear();
        items.clear();
    }

    public void takeAndExecute(Consumer<PrioritizedRunnable> execFc) {
        try {
            PrioritizedRunnable i = super.take();
            execFc.accept(i);
            items.remove(i);
        } catch (InterruptedException e1) {
            Logger.getLogger(getClass()).debug(e1.getMessage(), e1);
        }
    }
}
