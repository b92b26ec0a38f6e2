package com.raldaro.toad.util.string.brackets;

import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Pairs brackets of a text. Brackets inside quotes and comments do not count, a closing bracket
 * that does not match the innermost open one is skipped, and an unclosed bracket pairs with
 * nothing.
 */
public final class BracketsPairsHelper {

	private static final int MASK = Str.MASK_SINGLE_QUOTES | Str.MASK_DOUBLE_QUOTES | Str.MASK_LINE_COMMENTS | Str.MASK_BLOCK_COMMENTS;

	private BracketsPairsHelper() {
	}

	/**
	 * The tree of the pairs of the given types, under a {@link BracketsPair#ROOT_PAIR} root.
	 */
	public static BracketsPairTreeNode pairBrackets(String text, ProgressWatcher watcher, BracketType... types) throws InterruptedException {
		BracketsPairTreeNode root = new BracketsPairTreeNode(BracketsPair.ROOT_PAIR);
		// Masking turns brackets in quotes and comments into NUL characters while keeping offsets
		// equal to those of the original text.
		String masked = Str.mask(text, MASK);
		// Three parallel stacks: a node, its opening offset and its type are always pushed and
		// popped together.
		Deque<BracketsPairTreeNode> open = new ArrayDeque<>();
		Deque<Integer> openOffsets = new ArrayDeque<>();
		Deque<BracketType> openTypes = new ArrayDeque<>();
		for (int i = 0; i < masked.length(); i++) {
			// Checks for cancellation every 1000 characters, starting at offset 0.
			if (i % 1000 == 0) {
				watcher.checkProgress();
			}
			char c = masked.charAt(i);
			for (BracketType type : types) {
				if (c == type.openingBracket) {
					// The node has no pair yet; until its bracket closes it collects the pairs
					// closed inside it.
					open.push(new BracketsPairTreeNode(null));
					openOffsets.push(i);
					openTypes.push(type);
				} else if (c == type.closingBracket && !openTypes.isEmpty() && openTypes.peek() == type) {
					openTypes.pop();
					BracketsPairTreeNode node = open.pop();
					node.setBracketsPair(new BracketsPair(openOffsets.pop(), i));
					(open.isEmpty() ? root : open.peek()).add(node);
				}
			}
		}
		// The pairs inside a bracket that was never closed move up to the enclosing node.
		while (!open.isEmpty()) {
			BracketsPairTreeNode unclosed = open.pop();
			for (int k = 0; k < unclosed.getChildCount(); k++) {
				(open.isEmpty() ? root : open.peek()).add(unclosed.getChildAt(k));
			}
		}
		return root;
	}

	/**
	 * The pair whose opening or closing bracket is at the offset, of any bracket type, or null.
	 */
	public static BracketsPair getBracketPair(String text, int offset) {
		// A null text or an offset outside the text gives null.
		if (text == null || offset < 0 || offset >= text.length()) {
			return null;
		}
		String masked = Str.mask(text, MASK);
		char c = masked.charAt(offset);
		for (BracketType type : BracketType.values()) {
			if (c == type.openingBracket) {
				int depth = 0;
				for (int i = offset; i < masked.length(); i++) {
					// Counts only brackets of the same type. Example: "(a)" from offset 0 goes to
					// depth 1, stays 1, and reaches 0 at offset 2.
					depth += masked.charAt(i) == type.openingBracket ? 1 : masked.charAt(i) == type.closingBracket ? -1 : 0;
					if (depth == 0) {
						return new BracketsPair(offset, i);
					}
				}
				// No matching bracket before the end, as in "(a".
				return null;
			}
			if (c == type.closingBracket) {
				int depth = 0;
				for (int i = offset; i >= 0; i--) {
					depth += masked.charAt(i) == type.closingBracket ? 1 : masked.charAt(i) == type.openingBracket ? -1 : 0;
					if (depth == 0) {
						return new BracketsPair(i, offset);
					}
				}
				return null;
			}
		}
		return null;
	}
}
