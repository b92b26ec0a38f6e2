/*
 * Writes each StringDiff into a model difference as a BlockModelDifferenceItem. The item carries
 * both texts, both spans, the difference type, and the two full scripts as parent scripts.
 */
package com.raldaro.toad.compare.comparator.string;

import com.raldaro.toad.compare.difference.BlockModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Collection;

public class StringDiffsAdapter {

	private final String sourceScript;
	private final String targetScript;

	public StringDiffsAdapter(String sourceScript, String targetScript) {
		this.sourceScript = sourceScript;
		this.targetScript = targetScript;
	}

	public void adaptStringDiffs(IModelDifference modelDifference, Collection<StringDiff> stringDiffs, DifferenceType differenceType) {
		for (StringDiff diff : stringDiffs) {
			BlockModelDifferenceItem diffItem = new BlockModelDifferenceItem(diff.getSourceText(), diff.getTargetText(), modelDifference, differenceType);
			diffItem.setTargetLength(diff.getTargetLength());
			diffItem.setTargetOffset(diff.getTargetOffset());
			diffItem.setSourceLength(diff.getSourceLength());
			diffItem.setSourceOffset(diff.getSourceOffset());
			diffItem.setSourceParentScript(sourceScript);
			diffItem.setTargetParentScript(targetScript);
			// The item is built with the same modelDifference it is then added to. An empty
			// collection adds nothing.
			modelDifference.addDifference(diffItem);
		}
	}
}
