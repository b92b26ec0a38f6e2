/*
 * Wraps an IModelDifference for the compare UI. Model data such as type, source and target models,
 * items, attribute pairs, settings and dynamic properties are passed straight to the current
 * delegate, while read-over, excluded, compare direction and tree parent are held here. The flag
 * is kept through a FlaggedModelDifference adapter that may replace the delegate. Items are
 * wrapped lazily into DifferenceItem or BlockDifferenceItem and cached until the delegate is
 * replaced or cleared. destroy asks the owning IObjectDifference to remove this instance.
 */
package com.raldaro.toad.compare.ui.difference;

import com.raldaro.toad.compare.difference.FlaggedModelDifference;
import com.raldaro.toad.compare.difference.IBlockModelDifferenceItem;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.util.structures.Tuples;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class presents ModelDifference with GUI info inside like is flagged and which
 * changes need to be applied.
 */
public class Difference implements IDifference {
    private static final long serialVersionUID = -3340863239238390760L;

    /**
     * Null means not yet built; getDifferenceItems fills it, and setNewModelDifference and
     * clearDifferences set it back to null.
     */
    private List<IDifferenceItem> differenceItems; 
    /**
     * Starts as the owning object difference and is transient, so it is not part of the serialized
     * form.
     */
    private transient ITreeItem treeParent;
    private boolean readOver = false;
    private boolean excluded = false;
    /**
     * The second constructor keeps this TO_RIGHT default, while the first copies the direction
     * from the source difference.
     */
    private CompareDirection compareDirection = CompareDirection.TO_RIGHT;
    private final transient IObjectDifference objectDifference;
    /**
     * Current delegate, replaced when setFlagged has to wrap it or when setNewModelDifference is
     * called.
     */
    private IModelDifference modelDifference;

    @Override
    public CompareDirection getCompareDirection() {
        return compareDirection;
    }

    @Override
    public void setCompareDirection(CompareDirection direction) {
        this.compareDirection = direction;
    }

    /**
     * Copies UI state from another IDifference and then uses that difference itself as the
     * delegate, so model calls and flag lookups pass through it.
     */
    public Difference(IDifference modelDifference, IObjectDifference objectDifference) {
        treeParent = objectDifference;
        this.objectDifference = objectDifference;
        this.compareDirection = modelDifference.getCompareDirection();
        this.readOver = modelDifference.isReadOver();
        this.excluded = modelDifference.isExcluded();
        this.modelDifference = modelDifference;
    }
    
    /**
     * UI state stays at its defaults: TO_RIGHT, not read over, not excluded, and unflagged unless
     * the delegate adapts to FlaggedModelDifference.
     */
    public Difference(IModelDifference modelDifference, IObjectDifference objectDifference){
    	treeParent = objectDifference;
        this.objectDifference = objectDifference;
        this.modelDifference = modelDifference;
    }

    @Override
    public void destroy() {
        objectDifference.destroyDifference(this);
    }


    @Override
    public List<IDifferenceItem> getDifferenceItems() {
        // Built once from the delegate's items, in their order, with this as owner of each
        // wrapper. For example, three items of which one is a block item give a list of three
        // containing one BlockDifferenceItem, and later calls return that same list.
        if(differenceItems == null){
            differenceItems = new ArrayList<IDifferenceItem>();
            for(IModelDifferenceItem modelDifferenceItem : getModelDifferenceItems()){
                if (modelDifferenceItem instanceof IBlockModelDifferenceItem) {
                    differenceItems.add(new BlockDifferenceItem((IBlockModelDifferenceItem)modelDifferenceItem, this));
                } else {
                    differenceItems.add(new DifferenceItem(modelDifferenceItem,this));
                }
            }
        }
        return differenceItems;
    }

    @Override
    public ITreeItem getTreeParent() {
        return treeParent;
    }

    @Override
    public void setTreeParent(ITreeItem parent) {
        this.treeParent = parent;
    }

    @Override
    public void setFlagged(boolean flagged) {
        // With no flag adapter yet, the current delegate is wrapped in a new
        // FlaggedModelDifference that becomes the delegate, so later calls find it and only update
        // it.
        FlaggedModelDifference flaggedA = getAdapter(FlaggedModelDifference.class);
        if(flaggedA == null){
           modelDifference = new FlaggedModelDifference(this.modelDifference, flagged);
        }else{
            flaggedA.setFlagged(flagged);
        }
    }

    @Override
    public boolean isFlagged() {
        FlaggedModelDifference flaggedA = getAdapter(FlaggedModelDifference.class);
        // No adapter found means the difference was never flagged.
        if(flaggedA == null){
            return false;
        }
        return flaggedA.isFlagged();
    }

    @Override
    public void setReadOver(boolean readOver) {
        this.readOver = readOver;
    }

    @Override
    public boolean isReadOver() {
        return readOver;
    }
    
    @Override
    public void setExcluded(boolean isExcluded) {
        this.excluded = isExcluded;
    }
    
    @Override
    public boolean isExcluded() {
        return excluded;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Difference)) {
            return false;
        }
        // The cast holds because Difference implements IModelDifference through IDifference.
        IModelDifference object = (IModelDifference) obj;

        // Equal when the difference type and both models match, null-safe: two nulls match, null
        // against non-null does not; flag, direction, read-over and excluded are not compared.
        if (this.getDifferenceType() != object.getDifferenceType()) {
            return false;
        }

        boolean sourcesEqual = (this.getSourceModel() == null && object.getSourceModel() == null)
                || (this.getSourceModel() != null && this.getSourceModel().equals(object.getSourceModel()));
        boolean targetsEqual = (this.getTargetModel() == null && object.getTargetModel() == null)
                || (this.getTargetModel() != null && this.getTargetModel().equals(object.getTargetModel()));

        return sourcesEqual && targetsEqual;

    }

    @Override
    public int hashCode() {
        // Source hash minus target hash, with 0 for null; for example 7 and 3 give 4, both null
        // give 0. Equal differences share both models, so this stays consistent with equals.
        return (getSourceModel()==null?0:getSourceModel().hashCode()) - (getTargetModel()==null?0:getTargetModel().hashCode());
    }

    @Override
    public void setNewModelDifference(IModelDifference difference) {
        // Dropping the cache makes the next getDifferenceItems rebuild from the new delegate;
        // isFlagged also reads from it from now on.
        modelDifference = difference;
        differenceItems = null;
    }

    @Override
    public void clearDifferences() {
        // Clears the delegate first, then drops the cached wrappers so they are rebuilt from the
        // emptied list.
        modelDifference.clearDifferences();
        differenceItems = null;
    }

    @Override
    public void addDifference(IModelDifferenceItem differenceItem) {
        // Goes straight to the delegate; a wrapper list that was already built is left as it is.
        modelDifference.addDifference(differenceItem);
    }

    @Override
    public void addAttributesPair(Tuples.Pair<Object, Object> pair) {
        modelDifference.addAttributesPair(pair);
    }

    @Override
    public List<Tuples.Pair<Object, Object>> getAttributesPairs() {
        return modelDifference.getAttributesPairs();
    }

    /**
     * This accessor and the ones below read or write whatever delegate setFlagged or
     * setNewModelDifference last put in place.
     */
    @Override
    public ModelDifferenceType getDifferenceType() {
        return modelDifference.getDifferenceType(); 
    }

    @Override
    public List<IModelDifferenceItem> getModelDifferenceItems() {
        return modelDifference.getModelDifferenceItems();
    }

    @Override
    public CompareSettings getCompareSettings() {
        return modelDifference.getCompareSettings();
    }

    @Override
    public IContainedObject getSourceModel() {
        return modelDifference.getSourceModel();
    }

    @Override
    public IContainedObject getTargetModel() {
        return modelDifference.getTargetModel();
    }

    @Override
    public Map<String, Object> getDynamicProperties() {
        return modelDifference.getDynamicProperties();
    }

    @Override
    public void setDynamicProperties(Map<String, Object> other) {
        modelDifference.setDynamicProperties(other);
    }

    @Override
    public void setTargetModel(IContainedObject targetModel) {
        modelDifference.setTargetModel(targetModel);
    }

    @Override
    public void setSourceModel(IContainedObject sourceModel) {
        modelDifference.setSourceModel(sourceModel);
    }

    @Override
    public void setDifferenceType(ModelDifferenceType type) {
        modelDifference.setDifferenceType(type);
    }
	
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Class<T> adapter) {
    	// setFlagged and isFlagged find the flag wrapper through this lookup on the delegate.
    	return modelDifference.getAdapter(adapter);
    }

}
