/*
 * Supplies the EDB database-system icon through one lazily created instance. getDbSystemImage
 * returns the ImageAdapter.EDB constant.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public class EdbDatabaseSystemImageFactory implements IDbSystemImageFactory {
    
    private static class LazyHolder {
        
        private static final EdbDatabaseSystemImageFactory INSTANCE = new EdbDatabaseSystemImageFactory();
        
    }
    
    public static EdbDatabaseSystemImageFactory getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    /**
     * Private, so the holder's instance is the only one.
     */
    private EdbDatabaseSystemImageFactory() {}
    
    @Override
    public IImageAdapter getDbSystemImage() {
        return ImageAdapter.EDB;
    }
}
