/*
 * Exposes one shared 9.4 builder factory: the private constructor blocks other instances, and
 * LazyHolder creates it on the first getInstance call.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.builder;

import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;

public class Postgre94BuilderFactory extends PostgreBuilderFactory {

  public static Postgre94BuilderFactory getInstance() {
    return LazyHolder.INSTANCE;
  }

  private Postgre94BuilderFactory() {

  }

  private static class LazyHolder {
    private static final Postgre94BuilderFactory INSTANCE = new Postgre94BuilderFactory();
  }


}
