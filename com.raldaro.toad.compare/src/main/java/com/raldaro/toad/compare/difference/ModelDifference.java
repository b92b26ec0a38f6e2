/*
 * Holds a difference between a source and a target model: their objects, the compare settings, a
 * difference type, the list of difference items and the attribute pairs. Every constructor leads
 * to the four-argument one, which stores the models before setting the type, because setting a
 * type may add an item built from them. Changing the type to inBoth clears the items, while
 * setting a non-inBoth type over a non-inBoth one adds an EXTRA_OBJECT item naming the models.
 */
package com.raldaro.toad.compare.difference;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.List;

public class ModelDifference extends AbstractModelClause implements IModelDifference {

	private static final long serialVersionUID = 528829901636130615L;
	private List<Tuples.Pair<Object, Object>> attributesPairs = new ArrayList<Tuples.Pair<Object, Object>>();
	protected List<IModelDifferenceItem> differences = new ArrayList<IModelDifferenceItem>();
	private ModelDifferenceType differenceType;
	private final CompareSettings settings;
	private IContainedObject sourceModel;
	private IContainedObject targetModel;

	public ModelDifference(IModelDifference difference) {
		this(difference.getSourceModel(), difference.getTargetModel(), difference.getCompareSettings(),
			difference.getDifferenceType());
		// Replaces the item list built by the delegated constructor, so any EXTRA_OBJECT item it
		// added is dropped in favour of copies of the given difference's items.
		this.differences = new ArrayList<IModelDifferenceItem>(difference.getModelDifferenceItems());
		this.attributesPairs = new ArrayList<Tuples.Pair<Object, Object>>(difference.getAttributesPairs());
	}

	public ModelDifference(IContainedObject model, CompareSettings settings, ModelDifferenceType differenceType) {
		// inSource puts the model on the source side; every other type, inBoth included, puts it
		// on the target side.
		this(differenceType == ModelDifferenceType.inSource ? model : null, differenceType == ModelDifferenceType.inSource ? null : model,
			settings, differenceType);
	}

	public ModelDifference(IContainedObject model, IContainedObject targetModel, CompareSettings settings) {
		this(model, targetModel, settings, ModelDifferenceType.inBoth);
	}

	public ModelDifference(IContainedObject model, IContainedObject targetModel, CompareSettings settings,
		ModelDifferenceType differenceType) {
		this.sourceModel = model;
		this.targetModel = targetModel;
		this.settings = settings;
		// Must follow the model assignments, because the EXTRA_OBJECT item reads getSourceModel
		// and getTargetModel.
		setDifferenceType(differenceType);
	}

	@Override
	public void addDifference(IModelDifferenceItem diff) {
		// Null items are ignored.
		if (diff != null) {
			this.differences.add(diff);
		}
	}

	@Override
	public void addAttributesPair(Tuples.Pair<Object, Object> pair) {
		this.attributesPairs.add(pair);
	}

	@Override
	public void clearDifferences() {
		this.differences.clear();
	}

	@Override
	public List<Tuples.Pair<Object, Object>> getAttributesPairs() {
		return attributesPairs;
	}

	@Override
	public ModelDifferenceType getDifferenceType() {
		return differenceType;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	@Override
	public List<IModelDifferenceItem> getModelDifferenceItems() {
		return differences;
	}

	@Override
	public CompareSettings getCompareSettings() {
		return settings;
	}

	@Override
	public IContainedObject getSourceModel() {
		return sourceModel;
	}

	@Override
	public IContainedObject getTargetModel() {
		return targetModel;
	}

	@Override
	public void setSourceModel(IContainedObject sourceModel) {
		this.sourceModel = sourceModel;
	}

	@Override
	public void setTargetModel(IContainedObject targetModel) {
		this.targetModel = targetModel;

	}

	@Override
	public void setDifferenceType(ModelDifferenceType differenceType) {
		handleDiffTypeChange(differenceType);
		this.differenceType = differenceType;
	}

	private void handleDiffTypeChange(ModelDifferenceType differenceType) {
		// Reduces to: the old or the new type is inBoth. If the old type is not inBoth and the new
		// one is, the items are cleared; if the old type is inBoth and the new one is anything
		// else, nothing happens. If neither is inBoth, e.g. null to inSource in the constructor,
		// an item is added whose texts are the present models' names.
		if (this.differenceType != null && this.differenceType == ModelDifferenceType.inBoth || differenceType == ModelDifferenceType.inBoth) {
			if (this.differenceType != ModelDifferenceType.inBoth && differenceType == ModelDifferenceType.inBoth) {
				this.clearDifferences();
			}
		} else {
			// Repeated calls with non-inBoth types add one such item each time.
			ModelDifferenceItem mdi = new ModelDifferenceItem(getSourceModel(), getTargetModel(), this, DifferenceType.EXTRA_OBJECT);
			mdi.setSourceText(getSourceModel() == null ? null : getSourceModel().getName());
			mdi.setTargetText(getTargetModel() == null ? null : getTargetModel().getName());
			this.addDifference(mdi);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Only exactly ModelDifference.class returns this; any other class, subclasses included,
		// gives null.
		if (adapter.equals(ModelDifference.class)) {
			return (T) this;
		}
		return null;
	}
}
