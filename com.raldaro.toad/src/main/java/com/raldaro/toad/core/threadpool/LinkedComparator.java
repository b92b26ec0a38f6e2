/*
 * Orders runnables by Priority ordinal, so CRITICAL comes first, and orders runnables of equal
 * priority by creation time, oldest first.
 */
package com.raldaro.toad.core.threadpool;

import java.util.Comparator;

class LinkedComparator implements Comparator<PrioritizedRunnable> {
    @Override
    public int compare(PrioritizedRunnable o1, PrioritizedRunnable o2) {

        if (o1.getPriority() == o2.getPriority())
            return (int) (o1.getTime() - o2.getTime());

        return o1.getPriority().ordinal() - o2.getPriority().ordinal();
    }
}
