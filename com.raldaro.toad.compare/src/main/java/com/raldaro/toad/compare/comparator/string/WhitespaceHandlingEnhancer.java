/*
 * Narrows each diff by trimming whitespace at both ends of each side, using parses of both scripts
 * so that whitespace inside a token is kept. enhance opens a QP5 parser for the configured
 * language, parses both full scripts, trims every diff, then closes the parser. A diff is kept
 * only if isEmpty is false for either trimmed side. The qp5 field is set only inside enhance, so
 * the helper methods depend on being called from there.
 */
package com.raldaro.toad.compare.comparator.string;

import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

public class WhitespaceHandlingEnhancer implements IDiffEnhancer {

	private final String sourceScript;
	private final String targetScript;
	private final Language language;
	private QP5 qp5;

	public WhitespaceHandlingEnhancer(String sourceScript, String targetScript, Language language) {
		this.sourceScript = sourceScript;
		this.targetScript = targetScript;
		this.language = language;
	}

	@Override
	public LinkedList<StringDiff> enhance(Collection<StringDiff> stringDiffs) {
		qp5 = new QP5(language);
		
		IParseTree sourceParseTree = createParseTree(sourceScript);
		IParseTree targetParseTree = createParseTree(targetScript);

		LinkedList<StringDiff> enhancedDiffs = new LinkedList<>();

		for (StringDiff diff : stringDiffs) {
			OneSideStringDiff oneSideSourceStringDiff = getModifiedOneSideDiff(diff.getSourceOffset(),
					diff.getSourceOffset() + diff.getSourceLength(), sourceParseTree);
			OneSideStringDiff oneSideTargetStringDiff = getModifiedOneSideDiff(diff.getTargetOffset(),
					diff.getTargetOffset() + diff.getTargetLength(), targetParseTree);
			if (!oneSideSourceStringDiff.isEmpty() || !oneSideTargetStringDiff.isEmpty()) {
				String sourceChangedPart = sourceScript.substring(oneSideSourceStringDiff.getOffset(),
						oneSideSourceStringDiff.getOffset() + oneSideSourceStringDiff.getLength());
				String targetChangedPart = targetScript.substring(oneSideTargetStringDiff.getOffset(),
						oneSideTargetStringDiff.getOffset() + oneSideTargetStringDiff.getLength());
				enhancedDiffs.add(new StringDiff(oneSideSourceStringDiff.getOffset(), oneSideTargetStringDiff.getOffset(),
						oneSideSourceStringDiff.getLength(), oneSideTargetStringDiff.getLength(), sourceChangedPart, targetChangedPart));
			}
		}
		qp5.close();
		return enhancedDiffs;
	}

	// trims leading and trailing whitespace from the range unless the whitespace is part of a token
	private OneSideStringDiff getModifiedOneSideDiff(int diffOffset, int diffEndOffset, IParseTree parseTree) {
		int startOffset = diffOffset;
		// Scans forward from the start and stops at the first non-whitespace character, at
		// whitespace inside a token, or at the range end. The range end is checked first, so
		// charAt is never called at i == end.
		for (int i = diffOffset; i <= diffEndOffset; i++) {
			IToken tokenAtOffset = getTokenAtStartOffset(i, qp5.getTokens(parseTree));
			if (i == diffEndOffset || !Character.isWhitespace(parseTree.getText().charAt(i)) || tokenAtOffset != null) {
				startOffset = i;
				break;
			}
		}
		int endOffset = diffEndOffset;
		// Scans backward, checking the character before i, and stops at non-whitespace or where a
		// token ends at or spans i. If the forward scan reached the end, this loop never runs and
		// the range stays empty there. For text "a  x b" with range 1..5, the forward scan stops
		// at 3 and the backward scan at 4, leaving "x".
		for (int i = diffEndOffset; i > startOffset; i--) {
			IToken tokenAtOffset = getTokenAtEndOffset(i, qp5.getTokens(parseTree));
			if (!Character.isWhitespace(parseTree.getText().charAt(i - 1)) || tokenAtOffset != null) {
				endOffset = i;
				break;
			}
		}
		return new OneSideStringDiff(startOffset, endOffset);
	}

	private IParseTree createParseTree(String script) {
		return qp5.parse(script, 0, script.length());
	}

	private IToken getTokenAtStartOffset(int offset, Set<IToken> tokens) {
		for (IToken token : tokens) {
			// Matches a token that starts at or before offset and ends after it.
			if (token.getOffset() <= offset && token.getOffset() + token.getSize() > offset) {
				return token;
			}
		}
		return null;
	}

	private IToken getTokenAtEndOffset(int offset, Set<IToken> tokens) {
		for (IToken token : tokens) {
			// Matches a token that starts before offset and reaches at least offset, fitting the
			// backward scan's end-exclusive position.
			if (token.getOffset() < offset && token.getOffset() + token.getSize() >= offset) {
				return token;
			}
		}
		return null;
	}
}
