/*
 * A doc resolver with an active flag that callers can read and set.
 */
package com.raldaro.toad.ui.quickdoc;

public interface IQuickDocViewDocResolver extends IDocResolver {
    boolean isActive();

    void setActive(boolean active);
}
