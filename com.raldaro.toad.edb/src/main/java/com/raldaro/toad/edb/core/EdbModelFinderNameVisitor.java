package com.raldaro.toad.edb.core;

import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.visitor.PgModelFinderNameVisitor;

/**
 * Model finder name visitor that names procedures by their plain name.
 */
public class EdbModelFinderNameVisitor extends PgModelFinderNameVisitor {

	/**
	 * Uses the bare name, with no argument signature, so overloads share one name.
	 */
	public void visit(IPgProcedure f) {
        name = f.getName();
    }	
	
}
