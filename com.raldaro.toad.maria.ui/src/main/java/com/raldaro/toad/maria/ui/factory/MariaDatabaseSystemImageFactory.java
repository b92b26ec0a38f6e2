package com.raldaro.toad.maria.ui.factory;

import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

/**
 * A {@link IDbSystemImageFactory} for MariaDB
 */
public class MariaDatabaseSystemImageFactory implements IDbSystemImageFactory {

    /**
     * Private so the holder's instance is the only one.
     */
    private MariaDatabaseSystemImageFactory() {}

    /**
     * Returns the Instance of the {@link IDbSystemImageFactory}
     * @return return the {@link IDbSystemImageFactory}
     */
    public static MariaDatabaseSystemImageFactory getInstance() {
        // The holder class loads on the first call, so the instance is created lazily and
        // thread-safely by JVM class initialisation without locking.
        return LazyHolder.INSTANCE;
    }

    /**
     * Holder class for the {@link IDbSystemImageFactory}
     * lazy initialisation
     */
    private static class LazyHolder {
        private static final MariaDatabaseSystemImageFactory INSTANCE = new MariaDatabaseSystemImageFactory();
    }


    /**
     * MariaDB objects show the MySQL system image; there is no separate MariaDB image here.
     */
    public IImageAdapter getDbSystemImage() {
        return ImageAdapter.MYSQL;
    }
}
