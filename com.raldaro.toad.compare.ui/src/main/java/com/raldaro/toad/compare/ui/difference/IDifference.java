package com.raldaro.toad.compare.ui.difference;

import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.List;

/**
 * Interface presents ModelDifference with GUI info inside like is flagged and
 * which changes need to be applied.
 */
public interface IDifference extends IModelDifference, ITreeItem{

    /**
     * Wraps each model difference item with its GUI state.
     */
    public List<IDifferenceItem> getDifferenceItems();

    /**
     * Setting the flag may replace the underlying model difference with a flagged wrapper.
     */
    public void setFlagged(boolean flagged);

    public boolean isFlagged();
    
    public CompareDirection getCompareDirection();

    public void setCompareDirection(CompareDirection direction);

    public void setReadOver(boolean readOver);

    public boolean isReadOver();

    public void setExcluded(boolean isExcluded);
    
    public boolean isExcluded();

    /**
     * Replaces the underlying model difference; items built earlier are discarded.
     */
    public void setNewModelDifference(IModelDifference difference);
    
    /**
     * Removes this difference from its owning object difference.
     */
    public void destroy();
}
