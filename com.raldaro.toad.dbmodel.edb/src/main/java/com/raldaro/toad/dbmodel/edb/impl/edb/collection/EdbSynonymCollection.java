/*
 * Holds the synonyms of one container, passing the owning container and the SYNONYM type to the
 * shared DbModelCollection base at construction.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.collection;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

public class EdbSynonymCollection extends DbModelCollection<IEdbSynonym> {

	private static final long serialVersionUID = 7997780776520677690L;

	public EdbSynonymCollection(IEdbContainer containedBy) {
		// Only the type tag separates this class from the other collections.
		super(containedBy, DatabaseObjectType.SYNONYM);
	}
	
}
