package com.raldaro.toad.ui.quickdoc;

/**
 * Resolver holding the active flag the Quick Doc view sets while it shows the resolver's doc.
 */
public abstract class AbstractQuickDocViewDocResolver implements IQuickDocViewDocResolver {

    /**
     * volatile so that a change made on one thread is seen by readers on another.
     */
    private volatile boolean active;

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }
}
