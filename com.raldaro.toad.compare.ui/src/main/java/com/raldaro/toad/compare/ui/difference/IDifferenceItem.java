/*
 * Contract for a UI-side difference item on top of IModelDifferenceItem: enablement, completion
 * proposals (all of them or the first of a class), source and target annotations, the owning
 * IDifference, the wrapped model item, and an ignore mark.
 */
package com.raldaro.toad.compare.ui.difference;

import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;

import java.util.Set;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public interface IDifferenceItem extends IModelDifferenceItem{
    /**
     * DifferenceIgnoreResolver counts an item as active only when this returns true.
     */
    public boolean isEnabled();
    public Set<ICompletionProposal> getCompletionProposals();
    public AbstractDifferenceAnnotation getSourceAnnotation();
    public void setSourceAnnotation(AbstractDifferenceAnnotation sourceAnnotation);
    public void setTargetAnnotation(AbstractDifferenceAnnotation targetAnnotation);
    public AbstractDifferenceAnnotation getTargetAnnotation();
    public IDifference getDifference();
    public <T extends ICompletionProposal> T getCompletionProposal(Class<T> clazz);
    public IModelDifferenceItem getModelDifferenceItem();
    public boolean isIgnored();
    public void ignore();
}
