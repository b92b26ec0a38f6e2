/*
 * Checks that pairing skips brackets inside quoted strings and that an unclosed bracket has no
 * pair.
 */
package com.raldaro.toad.util.string;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.brackets.BracketType;
import com.raldaro.toad.util.string.brackets.BracketsPairTreeNode;
import com.raldaro.toad.util.string.brackets.BracketsPairsHelper;

import org.junit.jupiter.api.Test;

class BracketsPairsHelperTest {

	@Test
	void bracketsInsideStringsArePassedOver() throws InterruptedException {
		// The "]" inside quotes is masked before pairing. The square bracket therefore closes at
		// the later "],", and the object holds two pairs: the array and the empty {}.
		String json = "{\"a\": [1, \"]\"], \"b\": {}}";
		BracketsPairTreeNode root = BracketsPairsHelper.pairBrackets(json, ProgressWatcher.NULL_PROGRESS_WATCHER, BracketType.SQUARE, BracketType.CURLY);
		assertEquals(1, root.getChildCount());
		BracketsPairTreeNode object = root.getChildAt(0);
		assertEquals(json.length() - 1, object.getBracketsPair().getClosingOffset());
		assertEquals(2, object.getChildCount());
		assertEquals(json.indexOf("],"), object.getChildAt(0).getBracketsPair().getClosingOffset());
		// A round bracket at offset 0 is never closed, so the forward search ends at depth 1 and
		// gives null.
		assertNull(BracketsPairsHelper.getBracketPair("(a", 0));
	}
}
