/*
 * Singleton builder factory for the 9.5 model. The holder class is initialised by the JVM once,
 * lazily and thread-safely, on the first getInstance call, and the private constructor blocks
 * other instances.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.builder;

import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;

public class Postgre95BuilderFactory extends PostgreBuilderFactory {

	public static Postgre95BuilderFactory getInstance() {
    	return LazyHolder.INSTANCE;
    }

	private static class LazyHolder {
	    private static final Postgre95BuilderFactory INSTANCE = new Postgre95BuilderFactory();
	}

    private Postgre95BuilderFactory () {
    }

}
