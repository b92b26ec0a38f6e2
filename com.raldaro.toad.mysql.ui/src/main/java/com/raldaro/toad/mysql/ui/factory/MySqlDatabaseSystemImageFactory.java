/*
 * Supplies the image that stands for the MySQL database system, through one shared instance
 * created on first use.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

public class MySqlDatabaseSystemImageFactory implements IDbSystemImageFactory {

    /**
     * Loaded only on the first getInstance call, which defers creating the instance until then.
     */
    private static class LazyHolder {
        private static final MySqlDatabaseSystemImageFactory INSTANCE = new MySqlDatabaseSystemImageFactory();
    }

    public static MySqlDatabaseSystemImageFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySqlDatabaseSystemImageFactory() {
    }

    @Override
    public IImageAdapter getDbSystemImage() {
        return ImageAdapter.MYSQL;
    }

}
