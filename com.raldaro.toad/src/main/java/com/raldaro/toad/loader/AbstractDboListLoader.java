/*
 * Base list loader in which cancel only raises a flag; the loading code checks and clears that
 * flag.
 */
package com.raldaro.toad.loader;

import com.raldaro.toad.model.IDbo;

public abstract class AbstractDboListLoader<T extends IDbo> implements IDboListLoader<T> {

    /**
     * Flag indicating that user requested cancellation
     */
    protected boolean canceled = false;

    @Override
    public void cancel() {
        canceled = true;
    }
}
