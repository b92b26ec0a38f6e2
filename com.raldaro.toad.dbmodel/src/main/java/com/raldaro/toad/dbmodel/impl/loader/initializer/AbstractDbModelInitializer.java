package com.raldaro.toad.dbmodel.impl.loader.initializer;

import com.raldaro.toad.dbmodel.api.IDbModel;

/**
 * Abstract initializer for DbModel.
 */
public abstract class AbstractDbModelInitializer
        extends AbstractObjectInitializer<IDbModel> {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -1076227171201040115L;
}
