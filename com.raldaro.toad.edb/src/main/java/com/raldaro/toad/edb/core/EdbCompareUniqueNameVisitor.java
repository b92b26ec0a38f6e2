package com.raldaro.toad.edb.core;

import com.raldaro.toad.postgre.model.visitor.PgCompareUniqueNameVisitor;

/**
 * Same naming rules as PostgreSQL.
 */
public class EdbCompareUniqueNameVisitor extends PgCompareUniqueNameVisitor {
	
	//Nothing to do here, everything is in parent
	
}
