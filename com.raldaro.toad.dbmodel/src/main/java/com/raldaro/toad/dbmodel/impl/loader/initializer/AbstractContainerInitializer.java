package com.raldaro.toad.dbmodel.impl.loader.initializer;

import com.raldaro.toad.dbmodel.api.IContainer;

/**
 * Abstract initializer for containers.
 */
public abstract class AbstractContainerInitializer
        extends AbstractObjectInitializer<IContainer> {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -1076227171201040115L;

}
