/*
 * Produces a changed copy of one side of a sequence comparison. The model of the side chosen by
 * isSource is copied, and the difference items the resolved-items predicate keeps are collected in
 * list order. Each item then writes the opposite side's value into the copy through a switch on
 * its difference type. The class has only static members and cannot be instantiated.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence.SequenceDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds one side of a sequence comparison with the resolved difference items aimed at it applied
 * to a copy; the compared sequences stay unchanged.
 */
public class PostgreChangeSequenceModelApplicator {

	private PostgreChangeSequenceModelApplicator() {
	}

	/**
	 * Building the source side takes each item's target value, and building the target side takes
	 * the source value. Items run in list order, so a later item for the same property overwrites
	 * an earlier one.
	 */
	public static IPostgreSequence createChangedModel(IModelDifference modelDiff, boolean isSource) {
		// The chosen side's model must be a PostgreSequence, or the cast throws
		// ClassCastException.
		PostgreSequence sequence = ((PostgreSequence) (isSource ? modelDiff.getSourceModel() : modelDiff.getTargetModel())).getCopy();
		List<IModelDifferenceItem> resolvedDiffs = modelDiff.getModelDifferenceItems().stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).collect(Collectors.toList());
		for (IModelDifferenceItem diff : resolvedDiffs) {
			applyDifference(diff, isSource ? diff.getTargetModel() : diff.getSourceModel(), sequence);
		}
		return sequence;
	}

	/**
	 * The value comes from the opposite side of the item; types without a case are left alone.
	 */
	private static void applyDifference(IModelDifferenceItem diff, Object value, PostgreSequence sequence) {
		switch (diff.getDifferenceType()) {
		case SEQUENCE_NAME:
			sequence.setName((String) value);
			break;
		case SEQUENCE_COMMENT:
			sequence.setComment((String) value);
			break;
		case SEQUENCE_INCREMENT:
			sequence.setIncrement((Long) value);
			break;
		case SEQUENCE_MINIMUM:
			sequence.setMinValue((Long) value);
			break;
		case SEQUENCE_MAXIMUM:
			sequence.setMaxValue((Long) value);
			break;
		case SEQUENCE_START:
			sequence.setStart((Long) value);
			break;
		case SEQUENCE_CACHE:
			sequence.setCache((Long) value);
			break;
		case SEQUENCE_CYCLE:
			sequence.setCycle((Boolean) value);
			break;
		case SEQUENCE_TEMPORARY:
			sequence.setTemporary((Boolean) value);
			break;
		case SEQUENCE_OWNED_BY_TABLE:
			sequence.setOwnedByTable((String) value);
			break;
		case SEQUENCE_OWNED_BY_COLUMN:
			sequence.setOwnedByColumn((String) value);
			break;
		case SEQUENCE_DATA_TYPE:
			// The current extension is removed before a copy of the other side's one is added. A
			// null value therefore leaves the sequence with no data type extension.
			sequence.removeExtension(SequenceDataType.class);
			if (value != null) {
				sequence.addExtension(((SequenceDataType) value).getCopy());
			}
			break;
		case SEQUENCE_DATA_TYPE_NAME:
			// A name change takes effect only when the copy already has a data type extension;
			// otherwise the item is ignored. A SEQUENCE_DATA_TYPE item earlier in the list decides
			// which extension that is.
			SequenceDataType dataType = sequence.getExtension(SequenceDataType.class);
			if (dataType != null) {
				dataType.setDataType((String) value);
			}
			break;
		default:
			break;
		}
	}
}
