/*
 * Works out where annotations for each item of a model difference belong in a pair of generated
 * scripts. getLineAnnotationPositions resolves each item's offset range in this script and in the
 * other script through the AttributePositionsResolver. An item that is missing on this side gets
 * positions from the LineAnnotationPositionCalculator; every other item is marked
 * IN_DIFFERENCE_LINE. getLinePositionsOfDifferences then takes that map and groups identifiers
 * from the IdentifiersManager by the line where each in-line item starts or ends. The two methods
 * share only the collaborators passed to the constructor.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.compare.util.AttributePositionsResolver;
import com.raldaro.toad.compare.util.LineAnnotationPositionCalculator;
import com.raldaro.toad.compare.util.LineAnnotationPositions;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * LineAnnotationPositioner - generate line positions for drawing annotations 
 */
public class LineAnnotationPositioner{
	
	private final Language language;
	private final AttributePositionsResolver positionResolver;
	private final LineAnnotationPositionCalculator positionCalculator;
	private final IdentifiersManager idManager;

	public LineAnnotationPositioner(Language language, AttributePositionsResolver positionResolver, LineAnnotationPositionCalculator positionCalculator, IdentifiersManager idManager){
		this.language = language;
		this.positionResolver = positionResolver;
		this.positionCalculator = positionCalculator;
		this.idManager = idManager;
	}
	
	/**
	 * The resolver is called twice with the scripts, the position maps and the left flag swapped,
	 * so diffPosition is the item's start (a) and end (b) offset in script and otherDiffPosition
	 * is the same pair in otherScript.
	 */
	public Map<IModelDifferenceItem, LineAnnotationPositions> getLineAnnotationPositions(IModelDifference difference, StringBuilder otherScript, StringBuilder script, boolean left, Map<Object, AttributeScriptPosition> attributePositions,
			Map<Object, AttributeScriptPosition> otherAttributePositions) {

			Map<IModelDifferenceItem, LineAnnotationPositions> separateLineDifferenceItems = new HashMap<IModelDifferenceItem, LineAnnotationPositions>();

			for (IModelDifferenceItem diff : difference.getModelDifferenceItems()) {

				// This tests the whole difference, not the item, so when either side model is
				// missing every item is skipped and an empty map is returned.
				if ((difference.getSourceModel() == null) || (difference.getTargetModel() == null)) {
					continue;
				}

				Tuples.Pair<Integer, Integer> diffPosition = positionResolver.getDifferenceItemPosition(diff, otherScript.toString(), script.toString(), left, attributePositions, otherAttributePositions, language);
				Tuples.Pair<Integer, Integer> otherDiffPosition = positionResolver.getDifferenceItemPosition(diff, script.toString(), otherScript.toString(), !left, otherAttributePositions, attributePositions, language);

				// The item is absent on this side when left has no source model or right has no
				// target model. The calculator then gets a zero-length region at the item's offset
				// here and the full span on the other side, for example a=10, b=25 giving
				// Region(10, 15).
				if ((left && diff.getSourceModel() == null) || (!left && diff.getTargetModel() == null)) {
					LineAnnotationPositions linePosition = positionCalculator.calculate(new Region(diffPosition.a, 0), new Region(otherDiffPosition.a, otherDiffPosition.b - otherDiffPosition.a), script.toString(), otherScript.toString());
					separateLineDifferenceItems.put(diff, linePosition);
				} else {
					separateLineDifferenceItems.put(diff, LineAnnotationPositions.IN_DIFFERENCE_LINE);
				}
				
			}

			return separateLineDifferenceItems;
		}
	
	public Map<Integer, List<String>> getLinePositionsOfDifferences(boolean start, IModelDifference difference, StringBuilder otherScript, StringBuilder script, boolean left, Map<Object, AttributeScriptPosition> attributePositions, Map<Object, AttributeScriptPosition> otherAttributePositions, Map<IModelDifferenceItem, LineAnnotationPositions> lineAnnotationPositions) {
		Map<Integer, List<String>> result = new HashMap<Integer, List<String>>();
		int ss;
		int ee;

		for (IModelDifferenceItem diff : difference.getModelDifferenceItems()) {

			if (difference.getSourceModel() == null || difference.getTargetModel() == null) {
				continue;
			}

			Tuples.Pair<Integer, Integer> diffPosition = positionResolver.getDifferenceItemPosition(diff, otherScript.toString(), script.toString(), left, attributePositions, otherAttributePositions, language);
			
			// Items placed in separate lines by the calculator are skipped here, while items that
			// are missing from the map or marked IN_DIFFERENCE_LINE are keyed by line.
			if (!lineAnnotationPositions.containsKey(diff) || lineAnnotationPositions.get(diff).equals(LineAnnotationPositions.IN_DIFFERENCE_LINE)) {

				// Element 0 of the position that Str computes for an offset becomes the map key,
				// once for the start offset and once for the end offset.
				ss = Str.getPositionFromOffset(script.toString(), diffPosition.a)[0];
				ee = Str.getPositionFromOffset(script.toString(), diffPosition.b)[0];

				// Both the start key and the end key get a list even though only one of them
				// receives an identifier, so the result can hold empty lists.
				if (!result.containsKey(ss)) {
					result.put(ss, new ArrayList<String>());
				}
				if (!result.containsKey(ee)) {
					result.put(ee, new ArrayList<String>());
				}

				// start picks the item's first line and otherwise its last line, and several items
				// on the same line share one list.
				if (start) {
					result.get(ss).add(idManager.generateNextId(diff));
				} else {
					result.get(ee).add(idManager.generateNextId(diff));
				}
			}
		}

		return result;
	}
}
