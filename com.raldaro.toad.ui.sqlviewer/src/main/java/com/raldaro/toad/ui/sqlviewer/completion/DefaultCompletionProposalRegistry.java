/*
 * Collects completion proposal computers for content assist; subclasses register theirs by
 * overriding the addComputers hook and calling add, which ignores null.
 */
package com.raldaro.toad.ui.sqlviewer.completion;

import com.raldaro.toad.ui.sqlviewer.completion.computer.ICompletionProposalComputerRegistry;

import java.util.ArrayList;
import java.util.List;

public class DefaultCompletionProposalRegistry implements ICompletionProposalComputerRegistry{
	private final List<ICompletionProposalComputer> computers = new ArrayList<>();

	public DefaultCompletionProposalRegistry(){
		addComputers();
	}
	
	/**
	 * Runs inside the constructor, before any subclass field initializers, so overrides must not
	 * rely on their own fields.
	 */
	protected void addComputers(){
	}

	@Override
	public List<ICompletionProposalComputer> getComputers() {
		return computers;
	}

	protected void add(ICompletionProposalComputer computer){
		if(computer != null){
			computers.add(computer);
		}
	}
}
