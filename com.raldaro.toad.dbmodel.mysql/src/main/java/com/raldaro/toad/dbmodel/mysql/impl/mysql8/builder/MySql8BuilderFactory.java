/*
 * Provides one shared factory for MySql8User builders. The private constructor leaves getInstance
 * as the only way in, and the nested holder class is initialized on the first getInstance call, so
 * INSTANCE is created once and only when needed.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql8.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlUserBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql8.user.MySql8User;

public class MySql8BuilderFactory implements IMySqlBuilderFactory {

    public static MySql8BuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySql8BuilderFactory() {
    }

    @Override
    public IMySqlUserBuilder user(String name, String host, final IDbModel model) {
        // Each call to the returned builder creates a new MySql8User from the captured name, host
        // and model.
        return (IMySqlUserBuilder) () -> new MySql8User(name, host, model);
    }

    private static class LazyHolder {
        private static final MySql8BuilderFactory INSTANCE = new MySql8BuilderFactory();
    }

}
