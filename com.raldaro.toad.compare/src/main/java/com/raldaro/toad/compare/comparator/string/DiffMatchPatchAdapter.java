/*
 * Turns a character-level diff_match_patch diff of two scripts into block entries, each pairing a
 * changed span of the source with the matching changed span of the target. getDifferences runs the
 * diff and its cleanups, then walks the edits once. Consecutive deletions and insertions collect
 * into pending blocks, and the next unchanged run flushes them as one StringDiff.
 */
package com.raldaro.toad.compare.comparator.string;

import com.raldaro.toad.compare.difference.BlockDiff;
import com.raldaro.toad.compare.difference.BlockDiff.Operation;

import java.util.LinkedList;

import name.fraser.neil.plaintext.diff_match_patch;
import name.fraser.neil.plaintext.diff_match_patch.Diff;

public class DiffMatchPatchAdapter {

	private final diff_match_patch diffMatchPatch;
	private final String sourceScript;
	private final String targetScript;
	
	public DiffMatchPatchAdapter(diff_match_patch diffMatchPatch, String sourceScript, String targetScript) {
		this.diffMatchPatch = diffMatchPatch;
		this.sourceScript = sourceScript;
		this.targetScript = targetScript;
	}

	public LinkedList<StringDiff> getDifferences(boolean applySemanticCleanup) {
		LinkedList<Diff> diffs = diffMatchPatch.diff_main(sourceScript, targetScript);
		if (applySemanticCleanup) {
			diffMatchPatch.diff_cleanupSemanticLossless(diffs);
		}
		// The efficiency pass folds short unchanged runs into neighbouring edits, weighted by this
		// instance's Diff_EditCost. The lossless pass only shifts edit boundaries.
		diffMatchPatch.diff_cleanupEfficiency(diffs);
		// An empty unchanged run at the end closes a pending block, so a change at the very end of
		// the scripts also produces an entry.
		diffs.add(new Diff(diff_match_patch.Operation.EQUAL, ""));

		LinkedList<StringDiff> blockDifferences = new LinkedList<>();

		// These offsets count characters consumed so far in each script: unchanged runs advance
		// both, deletions advance only the source, and insertions advance only the target.
		int currentSourceOffset = 0;
		int currentTargetOffset = 0;
		BlockDiff currentSourceDiff = null;
		BlockDiff currentTargetDiff = null;
		for (Diff diff : diffs) {
			switch (diff.operation) {
				case EQUAL:
					// an unchanged run closes the pending deletion/insertion block
					if (currentSourceDiff != null || currentTargetDiff != null) {
						// A side with no pending block contributes a zero-length span at its
						// current offset. For source "ac" and target "abc", the edits EQUAL "a",
						// INSERT "b", EQUAL "c" yield StringDiff(1, 1, 0, 1, "", "b"). For "abc"
						// against "axc" they yield StringDiff(1, 1, 1, 1, "b", "x").
						int currentSourceOffsetTemp = currentSourceDiff == null ? currentSourceOffset : currentSourceDiff.getOffset();
						int currentTargetOffsetTemp = currentTargetDiff == null ? currentTargetOffset : currentTargetDiff.getOffset();
						int currentSourceDiffLength = currentSourceDiff == null ? 0 : currentSourceDiff.getLength();
						int currentTargetDiffLength = currentTargetDiff == null ? 0 : currentTargetDiff.getLength();
						
						String changedPartInSource = currentSourceDiff == null ? "" : sourceScript.substring(currentSourceOffsetTemp, currentSourceOffsetTemp + currentSourceDiffLength);
						String changedPartInTarget = currentTargetDiff == null ? "" : targetScript.substring(currentTargetOffsetTemp, currentTargetOffsetTemp + currentTargetDiffLength);
						blockDifferences.add(new StringDiff(currentSourceOffsetTemp, currentTargetOffsetTemp, currentSourceDiffLength, currentTargetDiffLength, changedPartInSource, changedPartInTarget));
						
						currentSourceDiff = null;
						currentTargetDiff = null;
					}
					currentTargetOffset += diff.text.length();
					currentSourceOffset += diff.text.length();
					break;
				case INSERT:
					currentTargetDiff = getCurrentDiff(currentTargetOffset, diff.text.length(), currentTargetDiff, Operation.INSERT);
					currentTargetOffset += diff.text.length();
					break;
				case DELETE:
					currentSourceDiff = getCurrentDiff(currentSourceOffset, diff.text.length(), currentSourceDiff, Operation.DELETE);
					currentSourceOffset += diff.text.length();
					break;
				default:
					break;
			}
		}
		return blockDifferences;
	}

	// extends the current block if it has the same operation, otherwise starts a new one
	private BlockDiff getCurrentDiff(int offset, int length, BlockDiff currentDiff, Operation operation) {
		// Source blocks only receive DELETE and target blocks only INSERT, so here a non-null
		// pending block is extended. Its offset stays at the first edit and the lengths add up:
		// DELETE of 2 at offset 3, then DELETE of 1, gives offset 3, length 3.
		if (currentDiff == null || currentDiff.getOperation() != operation) {
			return new BlockDiff(operation, offset, length);
		} else {
			return new BlockDiff(operation, currentDiff.getOffset(), currentDiff.getLength() + length);
		}
	}
}
