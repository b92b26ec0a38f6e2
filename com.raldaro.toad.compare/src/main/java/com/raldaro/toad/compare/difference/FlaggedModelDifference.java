/*
 * Wraps an IModelDifference with a boolean flag that callers can set and read. Every interface
 * method except getAdapter forwards to the wrapped difference, so reads and writes through the
 * wrapper act on the wrapped object; only the flag lives here.
 */
package com.raldaro.toad.compare.difference;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.util.structures.Tuples;

import java.util.List;
import java.util.Map;

/**
 * Item which wraps {@link IModelDifference} and contains boolean flag, which
 * indicates whether item matches some criteria.
 */
public class FlaggedModelDifference implements IModelDifference {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared with whoever else holds this object; the setters here change it for them too.
	 */
	private final IModelDifference difference;

	/**
	 * Not forwarded; kept only on the wrapper.
	 */
	private boolean flagged;

	public FlaggedModelDifference(IModelDifference difference, boolean flagged) {
		this.difference = difference;
		this.flagged = flagged;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	@Override
	public Map<String, Object> getDynamicProperties() {
		return difference.getDynamicProperties();
	}

	@Override
	public void setDynamicProperties(Map<String, Object> other) {
		difference.setDynamicProperties(other);
	}

	@Override
	public void addDifference(IModelDifferenceItem differenceItem) {
		difference.addDifference(differenceItem);
	}

	@Override
	public void addAttributesPair(Tuples.Pair<Object, Object> pair) {
		difference.addAttributesPair(pair);
	}

	@Override
	public void clearDifferences() {
		difference.clearDifferences();
	}

	@Override
	public List<Tuples.Pair<Object, Object>> getAttributesPairs() {
		return difference.getAttributesPairs();
	}

	@Override
	public ModelDifferenceType getDifferenceType() {
		return difference.getDifferenceType();
	}

	@Override
	public List<IModelDifferenceItem> getModelDifferenceItems() {
		return difference.getModelDifferenceItems();
	}

	@Override
	public CompareSettings getCompareSettings() {
		return difference.getCompareSettings();
	}

	@Override
	public IContainedObject getSourceModel() {
		return difference.getSourceModel();
	}

	@Override
	public IContainedObject getTargetModel() {
		return difference.getTargetModel();
	}

	@Override
	public void setTargetModel(IContainedObject targetModel) {
		difference.setTargetModel(targetModel);
	}

	@Override
	public void setSourceModel(IContainedObject sourceModel) {
		difference.setSourceModel(sourceModel);
	}

	@Override
	public void setDifferenceType(ModelDifferenceType type) {
		difference.setDifferenceType(type);
	}

	/**
	 * The wrapped difference cannot know about its wrapper, so a request for exactly
	 * FlaggedModelDifference.class returns this. Any other class, subclasses included, goes to the
	 * wrapped difference's getAdapter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.equals(FlaggedModelDifference.class)) {
			return (T) this;
		} else {
			return difference.getAdapter(adapter);
		}
	}

}
