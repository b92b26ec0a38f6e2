/*
 * Represents removing a model object from the repository; the entry is named by the object's type
 * name and full name, and its script is always empty.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.team.client.IObjectToCommit;

public class DeleteObjectCommit implements IObjectToCommit {

	private final IContainedObject object;

	public DeleteObjectCommit(IContainedObject object) {
		this.object = object;
	}

	@Override
	public String getType() {
		return object.getDbModelType().name();
	}

	@Override
	public String getName() {
		return object.getFullName();
	}

	public String getScript() {
		return "";
	}
}
