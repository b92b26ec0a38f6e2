/*
 * Creates a MissingDifferencePositionProvider that diffs a source script against a target script,
 * using a new diff_match_patch engine each time.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.compare.comparator.string.DiffMatchPatchAdapter;

import name.fraser.neil.plaintext.diff_match_patch;

public class MissingDifferencePositionProviderBuilder {
    
    /**
     * Holds the adapter from the latest build call.
     */
    private DiffMatchPatchAdapter diffAdapter;
    
    public MissingDifferencePositionProvider build(String sourceScript, String targetScript){
        diffAdapter = new DiffMatchPatchAdapter(new diff_match_patch(), sourceScript, targetScript);
        return new MissingDifferencePositionProvider(diffAdapter);
    }
}
