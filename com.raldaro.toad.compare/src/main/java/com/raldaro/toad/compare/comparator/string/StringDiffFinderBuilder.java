/*
 * Fluent setup for a StringDiffFinder over two scripts. It creates the diff engine and adapter up
 * front, then collects an optional edit cost and enhancers.
 */
package com.raldaro.toad.compare.comparator.string;

import java.util.LinkedList;

import name.fraser.neil.plaintext.diff_match_patch;

public class StringDiffFinderBuilder {
	diff_match_patch diffMatchPatch;
	DiffMatchPatchAdapter diffAdapter;
	LinkedList<IDiffEnhancer> enhancers = new LinkedList<>();
	private final StringDiffsAdapter outputAdapter;

	public StringDiffFinderBuilder(String sourceScript, String targetScript, StringDiffsAdapter outputAdapter) {
		this.outputAdapter = outputAdapter;
		diffMatchPatch = new diff_match_patch();
		diffAdapter = new DiffMatchPatchAdapter(diffMatchPatch, sourceScript, targetScript);
	}

	public StringDiffFinderBuilder setDiffEditCost(short cost) {
		// The adapter holds this same diff_match_patch instance, so the cost reaches its
		// efficiency cleanup even when set after construction.
		diffMatchPatch.Diff_EditCost = cost;
		return this;
	}

	public StringDiffFinderBuilder addEnhancer(IDiffEnhancer enhancer) {
		enhancers.add(enhancer);
		return this;
	}
	
	public StringDiffFinder build() {
		// The enhancer list is handed over, not copied, so later addEnhancer calls reach the built
		// finder.
		return new StringDiffFinder(enhancers, diffAdapter, outputAdapter);
	}
}
