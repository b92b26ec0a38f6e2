/*
 * Produces DROP INDEX IF EXISTS statements using the base pattern and name handling. One shared
 * instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropIndexGenerator extends PostgreDropGenerator{

	private static PostgreDropIndexGenerator instance = null;

	private PostgreDropIndexGenerator(){

	}

	public static PostgreDropIndexGenerator getInstance(){
		if(instance == null){
			instance = new PostgreDropIndexGenerator();
		}
		return instance;
	}

	@Override
	protected Object getTypeName() {
		return "INDEX";
	}

}
