/*
 * A difference item for a block of script text. On top of the base item, it records where the
 * block sits in the source and target parent scripts, by offset and length. The constructor builds
 * the shown texts and the description; the position fields are set afterwards through setters and
 * read through the IBlockModelDifferenceItem getters.
 */
package com.raldaro.toad.compare.difference;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

public class BlockModelDifferenceItem extends ModelDifferenceItem implements IBlockModelDifferenceItem {

	private static final long serialVersionUID = -3602053925503485328L;
	/**
	 * Offsets and lengths stay 0 until their setters are called.
	 */
	private int sourceOffset;
	private int targetOffset;
	private int sourceLength;
	private int targetLength;
	/**
	 * The scripts that the offsets and lengths refer to; null until set.
	 */
	private String sourceParentScript;
	private String targetParentScript;

    /**
     * Defaults the type to PLSQL_DIFFERENCE.
     */
    public BlockModelDifferenceItem(final String sourceModel, final String targetModel, final IModelDifference modelDifference) {
    	this(sourceModel, targetModel, modelDifference, DifferenceType.PLSQL_DIFFERENCE);
    }

    public BlockModelDifferenceItem(final String sourceModel, final String targetModel, final IModelDifference modelDifference, final DifferenceType differenceType) {
    	// A null type also falls back to PLSQL_DIFFERENCE.
    	super(sourceModel, targetModel, modelDifference, differenceType == null ? DifferenceType.PLSQL_DIFFERENCE : differenceType);
        String description = this.getDescription();
        String sourceText = sourceModel;
        // Blank text is quoted so it stays visible; for example, two spaces become four chars:
        // quote, space, space, quote.
        if (sourceText != null && sourceText.trim().length() == 0) {
            sourceText = new StringBuilder("'").append(sourceText).append("'").toString();
        }
        String targetText = targetModel;
        if (targetText != null && targetText.trim().length() == 0) {
            targetText = new StringBuilder("'").append(targetText).append("'").toString();
        }
        // Appends ': source -> target' to the base description, or only the present side when one
        // is null, and nothing when both are null.
        if (sourceText != null && targetText != null) {
            description += (new StringBuilder(": ")).append(sourceText).append(" -> ").append(targetText).toString();
        } else if (sourceText != null) {
            description += (new StringBuilder(": ")).append(sourceText).toString();
        } else if (targetText != null) {
            description += (new StringBuilder(": ")).append(targetText).toString();
        }
        // The quoted forms also replace the item's source and target text.
        this.setSourceText(sourceText);
        this.setTargetText(targetText);
        this.setDescription(description);
    }

	@Override
	public int getSourceOffset() {
		return sourceOffset;
	}

	public void setSourceOffset(int sourceOffset) {
		this.sourceOffset = sourceOffset;
	}

	@Override
	public int getTargetOffset() {
		return targetOffset;
	}

	public void setTargetOffset(int targetOffset) {
		this.targetOffset = targetOffset;
	}

	@Override
	public int getSourceLenght() {
		return sourceLength;
	}

	public void setSourceLength(int sourceLength) {
		this.sourceLength = sourceLength;
	}

	@Override
	public int getTargetLenght() {
		return targetLength;
	}

	public void setTargetLength(int targetLength) {
		this.targetLength = targetLength;
	}

	@Override
	public String getSourceParentScript() {
		return sourceParentScript;
	}

	public void setSourceParentScript(String sourceParentScript) {
		this.sourceParentScript = sourceParentScript;
	}

	@Override
	public String getTargetParentScript() {
		return targetParentScript;
	}

	public void setTargetParentScript(String targetParentScript) {
		this.targetParentScript = targetParentScript;
	}
}
