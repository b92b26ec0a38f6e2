/*
 * A synonym: whether it is public, the target object and its container, and an optional database
 * link.
 */
package com.raldaro.toad.dbmodel.edb.api.edb.synonym;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.Optional;

public interface IEdbSynonym extends IContainedObject {

	 Boolean isPublic();

	 String getObjectName();

	 String getObjectContainer();

	 Optional<String> getDbLink();

	@Override
	IEdbSynonym getCopy();
}
