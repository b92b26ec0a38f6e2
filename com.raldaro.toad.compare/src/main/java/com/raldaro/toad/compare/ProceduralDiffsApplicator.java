/*
 * Builds the script of one side of a model difference, with the resolved block differences carried
 * over from the other side's script. The constructor keeps only the block items resolved for the
 * chosen side. getCreateScript takes both parent scripts from the first such item and collects the
 * spans of the items resolved toward this side. It then replaces each span in this side's script
 * with the matching span from the other script, with both spans widened over surrounding
 * whitespace by getPositionWithWhitespaces.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.compare.difference.BlockModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ProceduralDiffsApplicator {
	

	/**
	 * Orders by this side's offset, descending, and on ties by the other side's offset,
	 * descending. Both branches compare alike, so isSource does not change the order.
	 */
	private class InverseDiffComparator<T extends Positions> implements Comparator<T> {

		@Override
		public int compare(T o1, T o2) {
			if (isSource) {
				int result = Integer.compare(o2.getPosition().getOffset(),
						o1.getPosition().getOffset());
				if (result == 0) {
					return Integer.compare(o2.getOtherPosition().getOffset(), o1.getOtherPosition().getOffset());
				} else {
					return result;
				}
			} else {
				int result = Integer.compare(o2.getPosition().getOffset(),
						o1.getPosition().getOffset());
				if (result == 0) {
					return Integer.compare(o2.getOtherPosition().getOffset(), o1.getOtherPosition().getOffset());
				} else {
					return result;
				}
			}
		}

	}

	/**
	 * Start offset and length, in characters, of a span within a script.
	 */
	private class Position {
		private final int offset;
		private final int length;

		public Position(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}

		public int getOffset() {
			return offset;
		}

		public int getLength() {
			return length;
		}
		
	}
	
	/**
	 * The span of one item in this side's script (position), paired with the span of the same item
	 * in the other side's script.
	 */
	private class Positions {
		private final Position position;
		private final Position otherPosition;

		public Positions(Position position, Position otherPosition) {
			this.position = position;
			this.otherPosition = otherPosition;
		}

		public Position getPosition() {
			return position;
		}

		public Position getOtherPosition() {
			return otherPosition;
		}
		
	}
	
	private final IModelDifference difference;
	private final boolean isSource;
	/**
	 * Block items accepted by ResolvedDifferenceItemsPredicate for this side, kept in the
	 * difference's item order.
	 */
	private final List<IModelDifferenceItem> resolvedDiffs;

	public ProceduralDiffsApplicator(IModelDifference difference, boolean isSource) {
		this.difference = difference;
		this.isSource = isSource;
		this.resolvedDiffs = difference.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource))
				.filter(di -> di instanceof BlockModelDifferenceItem)
				.collect(Collectors.toList());
	}

	public StringBuilder getCreateScript() {
		StringBuilder scriptBuilder = new StringBuilder();
		// Nothing is built when the chosen side has no model, as for an object present on the
		// other side only.
		IContainedObject model = isSource ? difference.getSourceModel() : difference.getTargetModel();
		if (model == null) {
			return scriptBuilder;
		}
		
		List<Positions> positions = new ArrayList<Positions>();
		
		// Both scripts come from the first resolved item, so all items are treated as sharing the
		// same parent scripts. With no resolved items, both scripts are empty and an empty builder
		// is returned.
		StringBuilder sourceScript = getScript(resolvedDiffs, isSource);
		
		StringBuilder otherSourceScript = getScript(resolvedDiffs, !isSource);
		
		for (IModelDifferenceItem diffItem : resolvedDiffs) {
			BlockModelDifferenceItem blockItem = (BlockModelDifferenceItem) diffItem;

			
			// Only items whose resolution flows into this side are applied: left-to-right writes
			// into the target, right-to-left writes into the source.
			if ((diffItem.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT && !isSource) ||
					(diffItem.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT && isSource)){
				Tuples.Pair<Integer, Integer> position = getItemPosition(blockItem, isSource);
				Tuples.Pair<Integer, Integer> positionOther = getItemPosition(blockItem, !isSource);

				// getItemPosition yields start and end, so the length is end minus start; for
				// example, offset 10 and length 5 gives (10, 15), which becomes Position(10, 5)
				// again.
				positions.add(new Positions(new Position(position.a, position.b - position.a), new Position(positionOther.a, positionOther.b - positionOther.a)));
			}		
			
		}

		// apply from the end of the script so earlier offsets stay valid
		Collections.sort(positions, new InverseDiffComparator<Positions>());
		
		for (Positions position : positions){
			// Each pass rebuilds this side's script from the previous result, while the other
			// script never changes, so the other side's offsets stay valid on every pass.
			sourceScript = copyText(sourceScript.toString(), otherSourceScript.toString(),  
					new Position(position.getPosition().getOffset(), position.getPosition().getLength()),
					new Position(position.getOtherPosition().getOffset(), position.getOtherPosition().getLength()));
		}
		
		return sourceScript;
	}

	private StringBuilder copyText(String text, String otherText, Position sourcePosition, Position targetPosition) {
		// Both spans are widened before the replacement, so the whitespace around this side's span
		// is swapped for the whitespace around the other side's span instead of being doubled or
		// kept.
		Position modifiedTargetPosition = getPositionWithWhitespaces(otherText, targetPosition);
		
		Position modifiedSourcePosition = getPositionWithWhitespaces(text, sourcePosition);
		
		return new StringBuilder(text).replace(modifiedSourcePosition.getOffset(), modifiedSourcePosition.getOffset() + modifiedSourcePosition.getLength(), 
				otherText.substring(modifiedTargetPosition.getOffset(), modifiedTargetPosition.getOffset() + modifiedTargetPosition.getLength()));
	}

	/**
	 * Extends a span to the left over the whitespace run that ends right before it, and to the
	 * right over the run that starts right after it. Example: in text "a  X b" with span (3,1) for
	 * X, before is "a  " and its match is the two spaces, so start becomes 1; after is " b" and
	 * its match is one space, so end becomes 5, giving (1,4).
	 */
	private Position getPositionWithWhitespaces(String text, Position diffPosition) {
		String before = text.substring(0, diffPosition.offset);
    	String after = text.substring(diffPosition.offset + diffPosition.length);
    	Pattern beforeRegex = Pattern.compile(beforePattern);
    	Pattern afterRegex = Pattern.compile(afterPattern);
    	int start = diffPosition.offset;
    	Matcher beforeMatcher = beforeRegex.matcher(before);
    	if (beforeMatcher.find()) {
    		start -= before.substring(beforeMatcher.start()).length();
    	}
    	int end = diffPosition.offset + diffPosition.length;
    	Matcher afterMatcher = afterRegex.matcher(after);
    	if (afterMatcher.find()) {
    		end += after.substring(0, afterMatcher.end()).length();
    	}
    	return new Position(start, end - start);
	}
	/**
	 * Matches a run of line breaks or whitespace anchored at the end of the text before a span; an
	 * empty match leaves the start where it is.
	 */
	final String beforePattern = "(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085|[\\s])*$";
	/**
	 * Matches a run of line breaks or whitespace anchored at the start of the text after a span.
	 */
	final String afterPattern = "^(\\n|\\r\\n|\\r|\\u2029|\\u2028|\\u0085|[\\s])*";

	/**
	 * Takes the parent script of the requested side from the first resolved item, or an empty
	 * string when there is none.
	 */
	private StringBuilder getScript(List<IModelDifferenceItem> resolvedDiffs, boolean isSource) {
		return new StringBuilder(resolvedDiffs.stream().findFirst()
				.map(diff -> (BlockModelDifferenceItem) diff)
				.map(blockDiff -> isSource ? blockDiff.getSourceParentScript() : blockDiff.getTargetParentScript())
				.orElse(""));
	}

	/**
	 * Returns (start, end) on the requested side, with end exclusive, matching how substring and
	 * replace use it.
	 */
	private Tuples.Pair<Integer, Integer> getItemPosition(BlockModelDifferenceItem blockDiff, boolean isSource) {
		int offset = isSource ? blockDiff.getSourceOffset() : blockDiff.getTargetOffset();
		int endOffset = offset + (isSource ? blockDiff.getSourceLenght() : blockDiff.getTargetLenght());
		return new Tuples.Pair<Integer, Integer>(offset, endOffset);
	}
	
}
