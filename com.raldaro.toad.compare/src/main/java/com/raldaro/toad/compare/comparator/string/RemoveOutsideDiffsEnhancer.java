/*
 * Clips every diff to a fixed region of each script, so only changes inside those regions survive.
 * Each side is clipped independently against its own region. A diff is kept only if isEmpty is
 * false for either clipped side, and its texts are re-cut from the scripts to match the clipped
 * spans.
 */
package com.raldaro.toad.compare.comparator.string;

import com.raldaro.toad.core.parser.Region;

import java.util.Collection;
import java.util.LinkedList;

public class RemoveOutsideDiffsEnhancer implements IDiffEnhancer {
	
	String sourceScript;
	String targetScript;
	private final Region sourcePosition;
	private final Region targetPosition;

	public RemoveOutsideDiffsEnhancer(String sourceScript, String targetScript, Region sourcePosition, Region targetPosition) {
		this.sourceScript = sourceScript;
		this.targetScript = targetScript;
		this.sourcePosition = sourcePosition;
		this.targetPosition = targetPosition;
	}
	
	@Override
	public LinkedList<StringDiff> enhance(Collection<StringDiff> stringDiffs) {
		LinkedList<StringDiff> enhancedDiffs = new LinkedList<>();
		for (StringDiff diff : stringDiffs) {
			OneSideStringDiff oneSideSourceStringDiff = getModifiedOneSideDiff(diff.getSourceOffset(), diff.getSourceLength(), sourcePosition);
			OneSideStringDiff oneSideTargetStringDiff = getModifiedOneSideDiff(diff.getTargetOffset(), diff.getTargetLength(), targetPosition);
			if (!oneSideSourceStringDiff.isEmpty() || !oneSideTargetStringDiff.isEmpty()) {
				// substring is cut at the clipped offsets, so each region has to lie within its
				// script.
				String sourceChangedPart = sourceScript.substring(oneSideSourceStringDiff.getOffset(), oneSideSourceStringDiff.getOffset() + oneSideSourceStringDiff.getLength());
				String targetChangedPart = targetScript.substring(oneSideTargetStringDiff.getOffset(), oneSideTargetStringDiff.getOffset() + oneSideTargetStringDiff.getLength());
				enhancedDiffs.add(new StringDiff(oneSideSourceStringDiff.getOffset(), oneSideTargetStringDiff.getOffset(),
						oneSideSourceStringDiff.getLength(), oneSideTargetStringDiff.getLength(), sourceChangedPart, targetChangedPart));
			}

		}
		return enhancedDiffs;
	}
	
	// clips the diff range to the block region; ranges fully outside collapse to an empty range at the nearest edge
	private OneSideStringDiff getModifiedOneSideDiff(int diffOffset, int diffLength, Region blockPosition) {
		// A range that ends exactly at the region start counts as outside. With a region at offset
		// 10, length 5: range 0..5 becomes 10..10, range 15..18 becomes 15..15, and range 8..12 is
		// clipped to 10..12.
		if (diffOffset + diffLength <= blockPosition.getOffset()) {
			return new OneSideStringDiff(blockPosition.getOffset(), blockPosition.getOffset());
		}
		if (diffOffset >= blockPosition.getOffset() + blockPosition.getLength()) {
			return new OneSideStringDiff(blockPosition.getOffset() + blockPosition.getLength(), 
					blockPosition.getOffset() + blockPosition.getLength());
		}
		return new OneSideStringDiff(Math.max(diffOffset, blockPosition.getOffset()), 
				Math.min(diffOffset + diffLength, blockPosition.getOffset() + blockPosition.getLength()));
	}
}
