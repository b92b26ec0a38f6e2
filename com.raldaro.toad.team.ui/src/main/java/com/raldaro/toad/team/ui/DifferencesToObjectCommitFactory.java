/*
 * Turns one model difference into commit entries. A missing source gives one delete of the target.
 * A changed full name gives a delete of the target followed by an update of the source. Otherwise
 * there is a single update of the source, scripted by the convertor.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.team.client.IObjectToCommit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class DifferencesToObjectCommitFactory implements IDifferenceToObjectCommitFactory {

	private final IModelScriptCreator convertor;
	
	
	public DifferencesToObjectCommitFactory(IModelScriptCreator convertor) {
		this.convertor = convertor; 
	}
	
	@Override
	public Collection<IObjectToCommit> getObjectCommits(IModelDifference diff) {
		if (diff.getSourceModel() == null) {
			return Collections.<IObjectToCommit>singleton(new DeleteObjectCommit(diff.getTargetModel()));
		}
		else if (isRenamed(diff)) {
			Collection<IObjectToCommit> objectCommits = new ArrayList<>();
			// The delete comes before the update in the returned list, so the old name is removed
			// first.
			objectCommits.add(new DeleteObjectCommit(diff.getTargetModel()));
			objectCommits.add(new UpdateObjectCommit(diff.getSourceModel(), convertor));
			return objectCommits;
		}
		else {
			return Collections.<IObjectToCommit>singleton(new UpdateObjectCommit(diff.getSourceModel(), convertor));
		}
	}

	private boolean isRenamed(IModelDifference diff) {
		if (diff.getSourceModel() == null) {
			return false;
		}
		
		if (diff.getTargetModel() == null) {
			return false;
		}
		
		// Full names are compared exactly and case-sensitively, e.g. "HR.EMP" against
		// "HR.EMPLOYEES" counts as a rename; a null target is not a rename and gives a plain
		// update.
		return !diff.getSourceModel().getFullName().equals(diff.getTargetModel().getFullName());
	}
	
}
