/*
 * Builder for a synonym, with chained setters for the public flag and the database link name
 * before build.
 */
package com.raldaro.toad.dbmodel.edb.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;

public interface IEdbSynonymBuilder extends IObjectBuilder {

	@Override
	IEdbSynonym build();

	IEdbSynonymBuilder setPublic(boolean isPublic);

	IEdbSynonymBuilder setDbLink(String dbLinkName);

}
