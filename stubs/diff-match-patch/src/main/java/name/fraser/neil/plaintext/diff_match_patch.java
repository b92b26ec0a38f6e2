/*
 * A stand-in for diff_match_patch (package name.fraser.neil.plaintext), with only the members the program calls.
 * The work is handed on to the same library served renamed, org.bitbucket.cowwoc:diff-match-patch.
 */
package name.fraser.neil.plaintext;

import java.util.LinkedList;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

public class diff_match_patch {

	/** Cost of an empty edit operation in terms of edit characters (used by diff_cleanupEfficiency). */
	public short Diff_EditCost = 4;

	private final DiffMatchPatch delegate = new DiffMatchPatch();

	public enum Operation {
		DELETE, INSERT, EQUAL
	}

	public static class Diff {
		public Operation operation;
		public String text;

		public Diff(Operation operation, String text) {
			this.operation = operation;
			this.text = text;
		}
	}

	public LinkedList<Diff> diff_main(String text1, String text2) {
		return fromDelegate(delegate.diffMain(text1, text2));
	}

	public void diff_cleanupSemanticLossless(LinkedList<Diff> diffs) {
		LinkedList<DiffMatchPatch.Diff> other = toDelegate(diffs);
		delegate.diffCleanupSemanticLossless(other);
		refill(diffs, other);
	}

	public void diff_cleanupEfficiency(LinkedList<Diff> diffs) {
		LinkedList<DiffMatchPatch.Diff> other = toDelegate(diffs);
		delegate.diffEditCost = Diff_EditCost;
		delegate.diffCleanupEfficiency(other);
		refill(diffs, other);
	}

	/**
	 * The library's cleanups edit the Diff objects in place; this stub swaps in new ones, so held
	 * references go stale.
	 */
	private static void refill(LinkedList<Diff> diffs, LinkedList<DiffMatchPatch.Diff> other) {
		diffs.clear();
		diffs.addAll(fromDelegate(other));
	}

	private static LinkedList<DiffMatchPatch.Diff> toDelegate(LinkedList<Diff> diffs) {
		LinkedList<DiffMatchPatch.Diff> result = new LinkedList<>();
		for (Diff d : diffs) {
			result.add(new DiffMatchPatch.Diff(DiffMatchPatch.Operation.valueOf(d.operation.name()), d.text));
		}
		return result;
	}

	private static LinkedList<Diff> fromDelegate(LinkedList<DiffMatchPatch.Diff> diffs) {
		LinkedList<Diff> result = new LinkedList<>();
		for (DiffMatchPatch.Diff d : diffs) {
			result.add(new Diff(Operation.valueOf(d.operation.name()), d.text));
		}
		return result;
	}
}
