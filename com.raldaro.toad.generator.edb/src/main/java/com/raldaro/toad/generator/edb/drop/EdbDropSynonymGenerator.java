/*
 * Drop generator for EDB synonyms. It overrides only the type name SYNONYM, so the drop pattern
 * comes from the parent Postgre generator.
 */
package com.raldaro.toad.generator.edb.drop;

import com.raldaro.toad.generator.drop.PostgreDropGenerator;

public class EdbDropSynonymGenerator extends PostgreDropGenerator {
	private static EdbDropSynonymGenerator instance = null;

	private EdbDropSynonymGenerator() {
	}

	/**
	 * Lazily creates the shared instance on the first call.
	 */
	public static EdbDropSynonymGenerator getInstance() {
		if (instance == null) {
			instance = new EdbDropSynonymGenerator();
		}
		return instance;
	}

	@Override
	protected Object getTypeName() {
		return "SYNONYM";
	}
}
