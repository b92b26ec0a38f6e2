/*
 * Runs the string comparison pipeline in order. Raw block diffs come from the adapter, each
 * enhancer rewrites them in turn, and the output adapter writes the result into a model
 * difference.
 */
package com.raldaro.toad.compare.comparator.string;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Collection;
import java.util.LinkedList;

public class StringDiffFinder {

	private final LinkedList<IDiffEnhancer> enhancers;
	private final DiffMatchPatchAdapter diffAdapter;
	private final StringDiffsAdapter outputAdapter;
	
	public StringDiffFinder(LinkedList<IDiffEnhancer> enhancers, DiffMatchPatchAdapter diffAdapter, StringDiffsAdapter outputAdapter) {
		this.enhancers = enhancers;
		this.diffAdapter = diffAdapter;
		this.outputAdapter = outputAdapter;
		
	}

	public void findDifferences(IModelDifference modelDifference, DifferenceType differenceType) {
		Collection<StringDiff> differences = diffAdapter.getDifferences(false);
		IDiffEnhancer enhancer;
		// poll removes each enhancer as it runs, in insertion order. The list is therefore empty
		// afterwards, and a second call would run no enhancers.
		while((enhancer = enhancers.poll()) != null) {
			differences = enhancer.enhance(differences);
		}
		outputAdapter.adaptStringDiffs(modelDifference, differences, differenceType);
	}
}
