package com.raldaro.toad.edb.core;

import com.raldaro.toad.postgre.model.visitor.PgCollectionUniqueNameVisitor;

/**
 * Same naming rules as PostgreSQL.
 */
public class EdbCollectionUniqueNameVisitor extends PgCollectionUniqueNameVisitor {
	
	// Nothing to do here, everything is in parent.
	
}
