/*
 * Single shared factory that works like the 101 factory but builds Maria102User objects from the
 * name, host and model given.
 */
package com.raldaro.toad.dbmodel.maria.api.maria102.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaBuilderFactory;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaUserBuilder;
import com.raldaro.toad.dbmodel.maria.impl.maria102.user.Maria102User;

public class Maria102BuilderFactory implements IMariaBuilderFactory
{
   private Maria102BuilderFactory() {
   }

   public static Maria102BuilderFactory getInstance()
   {
      return LazyHolder.INSTANCE;
   }

   @Override
   public IMariaUserBuilder user(final String userName, final String host, final IDbModel model)
   {
      // Each call on the returned builder creates a separate Maria102User, using the values
      // captured when user() ran.
      return () -> new Maria102User(userName, host, model);
   }

   /**
    * Holder idiom: INSTANCE is built on the first getInstance call, once, with thread safety
    * coming from class initialization.
    */
   private static class LazyHolder
   {
      private static final Maria102BuilderFactory INSTANCE = new Maria102BuilderFactory();
   }
}
