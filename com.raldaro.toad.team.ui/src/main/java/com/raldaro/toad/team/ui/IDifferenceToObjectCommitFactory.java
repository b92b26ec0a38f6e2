/*
 * Turns one model difference into the set of objects to commit to version control.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.team.client.IObjectToCommit;

import java.util.Collection;

public interface IDifferenceToObjectCommitFactory
{
	Collection<IObjectToCommit> getObjectCommits(IModelDifference objectDifference);
}
