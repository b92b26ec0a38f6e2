/*
 * Builds an edited copy of one side of a synonym comparison. The chosen side's synonym is copied.
 * Then each resolved difference item whose direction writes into that side overwrites one field of
 * the copy with the value from the other side. With isSource true, RIGHT_TO_LEFT items are
 * applied; otherwise LEFT_TO_RIGHT items are applied.
 */
package com.raldaro.toad.generator.edb.change.applicator;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EdbChangeSynonymModelApplicator {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static EdbChangeSynonymModelApplicator instance;

	private EdbChangeSynonymModelApplicator() {
	}

	public static EdbChangeSynonymModelApplicator getInstance() {
		if (instance == null)
			instance = new EdbChangeSynonymModelApplicator();
		return instance;
	}

	/**
	 * Drops unresolved items whatever their direction.
	 */
	protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
		List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems().stream().filter(item -> {
			return item.isResolved()
					&& (isSource ? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT
							: item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
		}).collect(Collectors.toList());

		return preFilteredDiffs;
	}

	public IEdbSynonym createChangedModel(IModelDifference modelDiff, boolean isSource,
			Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
		List<IModelDifferenceItem> preFilteredDiffs = getResolvedDifferences(modelDiff, isSource);

		// The setters in applyDifference act on the object returned by getCopy, not on the side's
		// model itself.
		EdbSynonym synonym = (EdbSynonym) getSynonym(modelDiff, isSource).getCopy();

		// Items are applied in list order, so when two items set the same field the later value
		// stays.
		for (IModelDifferenceItem diff : preFilteredDiffs) {
			applyDifference(diff, isSource, synonym);
		}
		return synonym;
	}

	private void applyDifference(IModelDifferenceItem modelDiff, boolean isSource, EdbSynonym synonym) {
		// Difference types without a case leave the synonym unchanged.
		switch (modelDiff.getDifferenceType()) {

		case SYNONYM_DBLINK: {
			synonym.setDbLink((String) getDiff(modelDiff, isSource));
			break;
		}
		case SYNONYM_NAME: {
			synonym.setName((String) getDiff(modelDiff, isSource));
			break;
		}
		case SYNONYM_OBJECT_NAME: {
			synonym.setObjectName((String) getDiff(modelDiff, isSource));
			break;
		}
		case SYNONYM_OBJECT_SCHEMA_NAME: {
			synonym.setObjectContainer((String) getDiff(modelDiff, isSource));
			break;
		}
		case SYNONYM_PUBLIC: {
			synonym.setPublic((Boolean) getDiff(modelDiff, isSource));
			break;
		}
		default:
			break;
		}
	}

	private Object getDiff(IModelDifferenceItem modelDiff, boolean isSource) {
		// Reads the opposite side, so the source side receives the target model's value.
		return isSource ? modelDiff.getTargetModel() : modelDiff.getSourceModel();
	}

	private EdbSynonym getSynonym(IModelDifference diff, boolean isSource) {
		if (isSource) {
			return (EdbSynonym) diff.getSourceModel();
		} else {
			return (EdbSynonym) diff.getTargetModel();
		}
	}
}
