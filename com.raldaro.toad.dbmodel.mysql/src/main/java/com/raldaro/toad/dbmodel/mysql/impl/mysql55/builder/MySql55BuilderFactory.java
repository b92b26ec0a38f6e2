/*
 * Singleton factory that hands out user builders creating MySql55User objects. The instance is
 * created on the first getInstance call through a lazy holder class, which the JVM's class
 * initialization makes thread-safe.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlUserBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55User;

public class MySql55BuilderFactory implements IMySqlBuilderFactory
{
    public static MySql55BuilderFactory getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    private MySql55BuilderFactory()
    {}

    @Override
    public IMySqlUserBuilder user(String name, String originalSource, IDbModel dbModel)
    {
        // The lambda captures the three arguments, so every call of the returned builder creates a
        // new user from the same values.
        return () -> new MySql55User(name, originalSource, dbModel);
    }

    private static class LazyHolder
    {
        private static final MySql55BuilderFactory INSTANCE = new MySql55BuilderFactory();
    }
}
