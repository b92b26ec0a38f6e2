/*
 * Single shared factory whose user builders each produce a new Maria101User from the name, host
 * and model passed to user().
 */
package com.raldaro.toad.dbmodel.maria.api.maria101.builder;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaBuilderFactory;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaUserBuilder;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101User;

public class Maria101BuilderFactory implements IMariaBuilderFactory
{
   private Maria101BuilderFactory() {
   }

   public static Maria101BuilderFactory getInstance()
   {
      return LazyHolder.INSTANCE;
   }

   @Override
   public IMariaUserBuilder user(final String userName, final String host, final IDbModel model)
   {
      // The arguments are captured now, and every build call on the returned builder constructs a
      // fresh user.
      return () -> new Maria101User(userName, host, model);
   }

   /**
    * The nested holder is initialized on the first getInstance call, so the one instance is
    * created lazily and safely under JVM class-initialization rules.
    */
   private static class LazyHolder
   {
      private static final Maria101BuilderFactory INSTANCE = new Maria101BuilderFactory();
   }
}
