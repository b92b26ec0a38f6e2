/*
 * Decides whether a model converted from a repository object is acceptable.
 */
package com.raldaro.toad.team.client.dbmodel;

import com.raldaro.toad.team.client.IRepositoryObject;

public interface IRepoToModelValidator {
	boolean isValid(IRepositoryObject repoObject, Object model);
}
