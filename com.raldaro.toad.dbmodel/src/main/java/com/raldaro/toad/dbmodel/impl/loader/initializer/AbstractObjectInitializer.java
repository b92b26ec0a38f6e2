package com.raldaro.toad.dbmodel.impl.loader.initializer;

import com.raldaro.toad.dbmodel.api.IObject;

import java.io.Serializable;

/**
 * Abstract initializer for all types.
 *
 * @param <T> the generic type
 */
public abstract class AbstractObjectInitializer<T extends IObject>
        implements
            IObjectInitializer<T>,
            Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -3952318823900883701L;

    /** The initialized. */
    protected boolean initialized = false;

    @Override
    public void reset(T container) {
        // Only the flag is cleared; the container argument is ignored, so the next init call will
        // run again.
        initialized = false;
    }

}
