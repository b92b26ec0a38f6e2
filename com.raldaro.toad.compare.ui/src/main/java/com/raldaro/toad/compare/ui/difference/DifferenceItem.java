/*
 * Wraps a model difference item for the compare UI. It is built on ModelDifferenceItem from the
 * wrapped item, keeps that item and its owning IDifference, and adds source and target
 * annotations, lazily built completion proposals and a local ignore mark. resolve and reset act on
 * both the inherited state and the wrapped item, and the constructor replays any resolution the
 * wrapped item already has. isEnabled, which DifferenceIgnoreResolver filters on, combines the
 * ignore mark with every proposal's state.
 */
package com.raldaro.toad.compare.ui.difference;

import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.compare.ui.difference.proposal.CompletionProposalFactory;
import com.raldaro.toad.compare.ui.difference.proposal.DifferenceProposal;
import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.Collections;
import java.util.Set;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public class DifferenceItem extends ModelDifferenceItem implements IDifferenceItem{

    private static final long serialVersionUID = -3149101082039639155L;
    /**
     * Both annotations are transient and set by the viewer through the setters.
     */
    private transient AbstractDifferenceAnnotation sourceAnnotation;
    private transient AbstractDifferenceAnnotation targetAnnotation;
    /**
     * Null until the first call to getCompletionProposals.
     */
    private Set<ICompletionProposal> completionProposals;
    private final IDifference difference;
    private final IModelDifferenceItem modelDifferenceItem;
    /**
     * Set only by ignore; nothing here clears it.
     */
    private boolean isIgnored = false;

    public DifferenceItem(IModelDifferenceItem modelDifferenceItem, IDifference difference) {
        super(modelDifferenceItem);
        this.difference = difference;
        this.modelDifferenceItem = modelDifferenceItem;
        // Replays the existing resolution so the inherited state matches the wrapped item.
        // modelDifferenceItem must already be assigned here because the overridden resolve calls
        // it.
        if(modelDifferenceItem.isResolved()){
            resolve(modelDifferenceItem.getResolutionDirection());
        }
    }
    
    @Override
    public IModelDifferenceItem getModelDifferenceItem(){
        return modelDifferenceItem;
    }

    @Override
    public boolean isEnabled() {
        // An ignored item is never enabled; otherwise every proposal must be enabled, so an empty
        // proposal set gives true. Each proposal is cast to DifferenceProposal.
        if (isIgnored) {
            return false;
        } else {
            for (ICompletionProposal proposal : getCompletionProposals()) {
                if (!((DifferenceProposal) proposal).isEnabled()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public Set<ICompletionProposal> getCompletionProposals() {
        if(completionProposals == null){
            // Built once by the factory from the inherited enum list with this item; callers only
            // get a read-only view.
            completionProposals = CompletionProposalFactory.getInstance().getProposals(getCompletionProposalEnumList(), this);
        }
        return Collections.unmodifiableSet(completionProposals);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ICompletionProposal> T getCompletionProposal(Class<T> clazz) {
        // Returns the first match in the set's iteration order, or null when there is none.
        for(ICompletionProposal cp : getCompletionProposals()){
            if(clazz.isInstance(cp)){
                return (T) cp;
            }
        }
        return null;
    }

    @Override
    public AbstractDifferenceAnnotation getSourceAnnotation() {
        return sourceAnnotation;
    }

    @Override
    public void setTargetAnnotation(AbstractDifferenceAnnotation targetAnnotation) {
        this.targetAnnotation = targetAnnotation;
    }

    @Override
    public AbstractDifferenceAnnotation getTargetAnnotation() {
        return targetAnnotation;
    }

    @Override
    public void setSourceAnnotation(AbstractDifferenceAnnotation sourceAnnotation) {
        this.sourceAnnotation = sourceAnnotation;
    }

    @Override
    public IDifference getDifference() {
        return difference;
    }
    
    @Override
    public boolean equals(Object obj) {
    	// Equal when the owning differences are equal and the wrapped item's source and target
    	// models match null-safely; annotations, proposals and the ignore mark are not compared.
    	if (!(obj instanceof DifferenceItem)) {
    		return false;
    	}

    	DifferenceItem other = (DifferenceItem)obj;

    	Object thisSourceModel = this.getModelDifferenceItem().getSourceModel();
    	Object otherSourceModel = other.getModelDifferenceItem().getSourceModel();

    	Object thisTargetModel = this.getModelDifferenceItem().getTargetModel();
    	Object otherTargetModel = other.getModelDifferenceItem().getTargetModel();

    	boolean diffEquals  = this.getDifference().equals(other.getDifference());
    	boolean srcModelEquals = (thisSourceModel == null && otherSourceModel == null) || 
    			(thisSourceModel != null && thisSourceModel.equals(otherSourceModel));

    	boolean trgModelEquals = (thisTargetModel == null && otherTargetModel == null) || 
    			(thisTargetModel != null && thisTargetModel.equals(otherTargetModel));

    	return diffEquals && srcModelEquals && trgModelEquals ? true : false;
    }

    @Override
    public int hashCode() {
    	// Same subtraction scheme as Difference.hashCode, but over the wrapped item's models only;
    	// it stays consistent because equal items share those models.
    	return (getModelDifferenceItem().getSourceModel() == null ? 0 : 
    		getModelDifferenceItem().getSourceModel().hashCode()) - (getModelDifferenceItem().getTargetModel() == null ? 0 : 
    		getModelDifferenceItem().getTargetModel().hashCode());
    }
    
    @Override
    public boolean isIgnored() {
        return this.isIgnored;
    }
    
    @Override
    public void ignore() {
        this.isIgnored = true;
    }
    
    @Override
    public void resolve(IModelDifferenceItem.ResolutionDirection direction) {
        // Updates the inherited state first, then the wrapped item, so both report the same
        // resolution; reset below keeps the same order.
        super.resolve(direction);
        modelDifferenceItem.resolve(direction);
    }
    
    @Override
    public void reset() {
        super.reset();
        modelDifferenceItem.reset();
    }
    
}
