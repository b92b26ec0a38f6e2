/*
 * Synonym contract that adds database-link and owner access and narrows getDetail to the
 * PostgreSQL detail type.
 */
package com.raldaro.toad.edb.core.model.api;

import com.raldaro.toad.model.IDbLinkable;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.postgre.model.detail.IPostgreSqlDetail;

public interface IEdbSynonym extends ISynonym, IDbLinkable, IOwnerable {
	@Override
	IPostgreSqlDetail getDetail();
}
