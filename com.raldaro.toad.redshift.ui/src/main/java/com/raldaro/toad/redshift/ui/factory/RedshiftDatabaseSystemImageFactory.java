/*
 * Supplies the Redshift image used to mark this database system in the UI, through one lazily
 * created shared instance.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public class RedshiftDatabaseSystemImageFactory implements IDbSystemImageFactory {

    private static class LazyHolder {
        static final RedshiftDatabaseSystemImageFactory INSTANCE = new RedshiftDatabaseSystemImageFactory();
    }

    public static RedshiftDatabaseSystemImageFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private constructor; callers go through getInstance.
     */
    private RedshiftDatabaseSystemImageFactory() {
    }

    @Override
    public IImageAdapter getDbSystemImage() {
        return ImageAdapter.REDSHIFT;
    }

}
