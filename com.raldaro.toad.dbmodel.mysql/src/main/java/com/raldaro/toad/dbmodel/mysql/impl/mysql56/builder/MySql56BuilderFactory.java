/*
 * Singleton factory that hands out MySQL 5.6 builders. The one instance is created by JVM class
 * initialisation of the holder class the first time getInstance runs. The private constructor
 * means getInstance is the only way to obtain it.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlUserBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56User;

public class MySql56BuilderFactory implements IMySqlBuilderFactory {
  private static class LazyHolder {
    private static final MySql56BuilderFactory INSTANCE = new MySql56BuilderFactory();
  }

  public static MySql56BuilderFactory getInstance() { return LazyHolder.INSTANCE; }

  private MySql56BuilderFactory() {
    super();
  }

  @Override
  public IMySqlUserBuilder user(final String aName, final String aHost, final IDbModel aDbModel) {
    // Returns a lambda rather than a user, so nothing is built until the builder is invoked. Each
    // invocation makes a new MySql56User from the captured name, host and model.
    return () -> new MySql56User(aName, aHost, aDbModel);
  }
}
