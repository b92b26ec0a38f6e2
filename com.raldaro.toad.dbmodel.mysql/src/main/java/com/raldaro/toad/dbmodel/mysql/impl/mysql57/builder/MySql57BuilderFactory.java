/*
 * Hands out one shared factory whose user builders create MySQL 5.7 user models. The nested holder
 * class is only initialized on the first getInstance call, so the single instance is built lazily,
 * and the JVM's class initialization rules keep it to exactly one.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlUserBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57User;

public class MySql57BuilderFactory implements IMySqlBuilderFactory {
	
	public static MySql57BuilderFactory getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	private static class LazyHolder {
		private static final MySql57BuilderFactory INSTANCE = new MySql57BuilderFactory();
	}
	
	private MySql57BuilderFactory(){}

	@Override
	public IMySqlUserBuilder user(String user, String host, IDbModel dbModel) {
		// The returned builder captures the three arguments, and each call of it constructs a new
		// MySql57User from them.
		return () -> new MySql57User(user, host, dbModel);
	}
}
