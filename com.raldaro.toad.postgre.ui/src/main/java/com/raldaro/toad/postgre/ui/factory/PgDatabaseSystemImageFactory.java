/*
 * Reports the image that represents this database system through a single lazily created instance.
 * getDbSystemImage always returns the same ImageAdapter.POSTGRES constant.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public class PgDatabaseSystemImageFactory implements IDbSystemImageFactory
{

    /**
     * Loaded on the first getInstance call, which creates the one instance.
     */
    private static class LazyHolder
    {
        private static final PgDatabaseSystemImageFactory INSTANCE = new PgDatabaseSystemImageFactory();
    }

    public static PgDatabaseSystemImageFactory getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private PgDatabaseSystemImageFactory()
    {

    }

    @Override
    public IImageAdapter getDbSystemImage()
    {
        return ImageAdapter.POSTGRES;
    }
}
