/*
 * Widens each text difference between two scripts so that neither side cuts through a token, then
 * merges widened differences that overlap. enhance builds a QP5 parser for the language, parses
 * both scripts whole, and for each diff looks up the tokens at each side's start and end. Both
 * sides then grow by one shared before amount and one shared after amount, chosen from those token
 * bounds and from how far the scripts keep matching, so the two sides stay aligned. The qp5 field
 * is created at the start of each enhance call, read by the helpers, and closed at its end.
 */
package com.raldaro.toad.compare.comparator.string;

import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Enhances differences to contain whole tokens. It means that differences
 * that contained part of token will be enhanced to contain whole token.
 * Overlapping enhanced differences are concatenated.
 */
public class WholeTokenSpanEnhancer implements IDiffEnhancer {
	private final String sourceScript;
	private final String targetScript;
	private QP5 qp5;
	private final Language language;

	public WholeTokenSpanEnhancer(String sourceScript, String targetScript, Language language) {
		this.sourceScript = sourceScript;
		this.targetScript = targetScript;
		this.language = language;
	}

	/**
	 * @param stringDiffs {@link StringDiff} items to enhance, should be ordered
	 *        from the lowest offset
	 * @return list enhanced {@link StringDiff}
	 */
	@Override
	public LinkedList<StringDiff> enhance(Collection<StringDiff> stringDiffs) {
		// Must run first: createParseTree and getModifiedOneSideDiff both read this field.
		qp5 = new QP5(language);
		IParseTree sourceParseTree = createParseTree(sourceScript);
		IParseTree targetParseTree = createParseTree(targetScript);
		// Keeps the input order, which the merge step relies on, and drops duplicates as judged by
		// StringDiff equality.
		LinkedHashSet<StringDiff> enhancedDiffs = new LinkedHashSet<>();
		for (StringDiff diff : stringDiffs) {
			OneSideStringDiff sourceSideDiff = getModifiedOneSideDiff(diff.getSourceOffset(), diff.getSourceOffset()
					+ diff.getSourceLength(), sourceParseTree);
			OneSideStringDiff targetSideDiff = getModifiedOneSideDiff(diff.getTargetOffset(), diff.getTargetOffset()
					+ diff.getTargetLength(), targetParseTree);
			// Such a diff is dropped and does not appear in the result.
			if (sourceSideDiff.isEmpty() && targetSideDiff.isEmpty()) {
			    continue;
            }
			// How far each side must reach back to its token start; the smaller value is the floor
			// and the larger is the ceiling of the shared widening. The after values below work
			// the same way.
			int minBeforeOffset = Math.min((diff.getSourceOffset() - sourceSideDiff.getOffset()),
				(diff.getTargetOffset() - targetSideDiff.getOffset()));
			int minAfterOffset = Math.min(sourceSideDiff.getEndOffset()
				- (diff.getSourceOffset() + diff.getSourceLength()), targetSideDiff.getEndOffset()
				- (diff.getTargetOffset() + diff.getTargetLength()));
			int maxBeforeOffset = Math.max((diff.getSourceOffset() - sourceSideDiff.getOffset()),
				(diff.getTargetOffset() - targetSideDiff.getOffset()));
			int maxAfterOffset = Math.max(sourceSideDiff.getEndOffset()
				- (diff.getSourceOffset() + diff.getSourceLength()), targetSideDiff.getEndOffset()
				- (diff.getTargetOffset() + diff.getTargetLength()));
			// Each result lies between its min and max, e.g. token starts 3 and 1 chars back give
			// a before amount from 1 to 3.
			int beforeOffset = calculateBeforeOffset(maxBeforeOffset, minBeforeOffset, diff);
			int afterOffset = calculateAfterOffset(maxAfterOffset, minAfterOffset, diff);
			String sourceDiffText = sourceScript.substring(diff.getSourceOffset() - beforeOffset, diff.getSourceOffset()
				+ diff.getSourceLength() + afterOffset);
			String targetDiffText = targetScript.substring(diff.getTargetOffset() - beforeOffset, diff.getTargetOffset()
				+ diff.getTargetLength() + afterOffset);
			enhancedDiffs.add(new StringDiff(diff.getSourceOffset() - beforeOffset, diff.getTargetOffset()
				- beforeOffset, diff.getSourceLength() + afterOffset + beforeOffset, diff.getTargetLength()
				+ afterOffset + beforeOffset, sourceDiffText, targetDiffText));
		}
		qp5.close();
		return concatenateOverlappingDiffs(enhancedDiffs);
	}

	/**
	 * Walks back while source and target chars match, up to maxBeforeOffset and not before either
	 * script start, then raises the count to minBeforeOffset if it is lower. Example: max 3, min
	 * 1, with 'abc' before the source diff and 'zbc' before the target diff: c and b match, a and
	 * z differ, giving 2.
	 */
	private int calculateBeforeOffset(int maxBeforeOffset, int minBeforeOffset, StringDiff diff) {
		int beforeOffset = 0;
		int offset = 1;
		while (offset <= maxBeforeOffset && diff.getSourceOffset() - offset >= 0 && diff.getTargetOffset() - offset >= 0
			&& sourceScript.charAt(diff.getSourceOffset() - offset) == targetScript.charAt(diff.getTargetOffset() - offset)) {
			beforeOffset = offset;
			offset++;
		}
		if (beforeOffset < minBeforeOffset) {
			return minBeforeOffset;
		}
		return beforeOffset;
	}

	/**
	 * Same as calculateBeforeOffset but forward from each diff end: counts matching chars up to
	 * maxAfterOffset within both scripts, and never returns less than minAfterOffset.
	 */
	private int calculateAfterOffset(int maxAfterOffset, int minAfterOffset, StringDiff diff) {
		int offset = 0;
		int afterOffset = 0;
		while (offset < maxAfterOffset && diff.getSourceOffset() + diff.getSourceLength() + offset < sourceScript.length()
			&& diff.getTargetOffset() + diff.getTargetLength() + offset < targetScript.length()
			&& sourceScript.charAt(diff.getSourceOffset() + diff.getSourceLength() + offset) == targetScript.charAt(diff.getTargetOffset()
			+ diff.getTargetLength() + offset)) {
			offset++;
			afterOffset = offset;
		}
		if (afterOffset < minAfterOffset) {
			return minAfterOffset;
		}
		return afterOffset;
	}

	/**
	 * One pass in input order: a diff that overlaps the last kept one is folded into it as one
	 * span from the earlier start to this diff's end on each side. The merged span is what later
	 * diffs are checked against, so chains of overlaps collapse into one.
	 */
	private LinkedList<StringDiff> concatenateOverlappingDiffs(LinkedHashSet<StringDiff> enhancedDiffs) {
		LinkedList<StringDiff> diffsWithoutOverlapping = new LinkedList<StringDiff>();
		StringDiff previousDiff = null;
		for (StringDiff diff : enhancedDiffs) {
			if (previousDiff != null && doDifferencesOverlap(previousDiff, diff)) {
				int sourceLength = diff.getSourceOffset() + diff.getSourceLength() - previousDiff.getSourceOffset();
				int targetLength = diff.getTargetOffset() + diff.getTargetLength() - previousDiff.getTargetOffset();
				diffsWithoutOverlapping.remove(previousDiff);
				String sourceDiffText = sourceScript.substring(previousDiff.getSourceOffset(),
					previousDiff.getSourceOffset() + sourceLength);
				String targetDiffText = targetScript.substring(previousDiff.getTargetOffset(),
					previousDiff.getTargetOffset() + targetLength);
				StringDiff concatenatedDiff = new StringDiff(previousDiff.getSourceOffset(),
					previousDiff.getTargetOffset(), sourceLength, targetLength, sourceDiffText, targetDiffText);
				diffsWithoutOverlapping.add(concatenatedDiff);
				previousDiff = concatenatedDiff;
			} else {
				diffsWithoutOverlapping.add(diff);
				previousDiff = diff;
			}
		}
		return diffsWithoutOverlapping;
	}

	/**
	 * Separate only when the new diff starts at or past the previous end on both sides; touching
	 * spans stay separate, while overlap on either side alone means a merge.
	 */
	private boolean doDifferencesOverlap(StringDiff previousDiff, StringDiff diff) {
		if (diff.getSourceOffset() >= previousDiff.getSourceOffset() + previousDiff.getSourceLength()
			&& diff.getTargetOffset() >= previousDiff.getTargetOffset() + previousDiff.getTargetLength()) {
			return false;
		}
		return true;
	}

	/**
	 * Moves the start back to the start of the token holding startOffset, and the end to the end
	 * of the token holding the char before endOffset; where no token matches, that bound is kept.
	 */
	private OneSideStringDiff getModifiedOneSideDiff(int startOffset, int endOffset, IParseTree parseTree) {
		int newStartOffset = startOffset;
		int newEndOffset = endOffset;
		IToken tokenAtStartOffset = getTokenAtStartOffset(startOffset, qp5.getTokens(parseTree));
		IToken tokenAtEndOffset = getTokenAtEndOffset(endOffset, qp5.getTokens(parseTree));
		if (tokenAtStartOffset != null) {
			newStartOffset = tokenAtStartOffset.getOffset();
		}
		if (tokenAtEndOffset != null) {
			newEndOffset = tokenAtEndOffset.getEndOffset();
		}
		return new OneSideStringDiff(newStartOffset, newEndOffset);
	}

	private IParseTree createParseTree(String script) {
		return qp5.parse(script, 0, script.length());
	}

	/**
	 * Start strictly before offset, end at or after it. Example: a token at 5 with size 4 matches
	 * offset 9 but not offset 5.
	 */
	private IToken getTokenAtEndOffset(int offset, Set<IToken> tokens) {
		for (IToken token : tokens) {
			if (token.getOffset() < offset && token.getOffset() + token.getSize() >= offset) {
				return token;
			}
		}
		return null;
	}

	/**
	 * Start inclusive, end exclusive; the first hit in the set's iteration order wins.
	 */
	private IToken getTokenAtStartOffset(int offset, Set<IToken> tokens) {
		for (IToken token : tokens) {
			if (token.getOffset() <= offset && token.getOffset() + token.getSize() > offset) {
				return token;
			}
		}
		return null;
	}
}
