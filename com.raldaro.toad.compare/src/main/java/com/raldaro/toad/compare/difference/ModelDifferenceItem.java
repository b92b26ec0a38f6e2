package com.raldaro.toad.compare.difference;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.api.ModelDifferenceProposal;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of {@link IModelDifferenceItem}.
 *
 *
 */
public class ModelDifferenceItem extends AbstractModelClause implements IModelDifferenceItem {

    /**
     * Generated serial version UID.
     */
    private static final long        serialVersionUID      = -6929959980176684580L;

    /**
     * Compared objects are kept as plain Object; only INamedObject instances get their name copied
     * into the source and target text.
     */
    private final Object             sourceModel;
    private final Object             targetModel;
    private final IModelDifference   modelDifference;
    private Set<ModelDifferenceProposal> completionProposals;
    private String                   description;
    private final DifferenceType     differenceType;
    private String                   sourceText;
    private String                   targetText;
    private boolean                  isResolved            = false;
    private ResolutionDirection      direction;
    private Map<DatabaseObjectType, IModelClause> sourceStructure;
    private Map<DatabaseObjectType, IModelClause> targetStructure;

    /**
     * Constructs item.
     *
     * @param sourceModel
     * @param targetModel
     * @param modelDifference
     * @param differenceType
     */
    public ModelDifferenceItem(final Object sourceModel, final Object targetModel, final IModelDifference modelDifference, final DifferenceType differenceType) {
        this.sourceModel = sourceModel;
        this.targetModel = targetModel;
        this.modelDifference = modelDifference;
        this.completionProposals = new HashSet<ModelDifferenceProposal>();
        // A null difference type falls back to DIFFERENCE, so differenceType is never null and the
        // description lookup below cannot fail on it.
        this.differenceType = (differenceType == null) ? DifferenceType.DIFFERENCE : differenceType;
        if (sourceModel instanceof INamedObject) {
            setSourceText(((INamedObject) sourceModel).getName());
        }
        if (targetModel instanceof INamedObject) {
            setTargetText(((INamedObject) targetModel).getName());
        }
        // Runs after differenceType is settled, so the default description always matches the
        // stored type; setDescription may replace it later.
        this.description = this.differenceType.getDescription();
    }
    
    /**
     * Constructs new ModelDifferenceItem from {@code modelDifferenceItem}.
     * 
     * @param modelDifferenceItem
     */
    public ModelDifferenceItem(final IModelDifferenceItem modelDifferenceItem) {
        // Resolution state, texts, a changed description and structure maps are not copied; only
        // the four constructor values and the proposals carry over.
        this(modelDifferenceItem.getSourceModel(), modelDifferenceItem.getTargetModel(), modelDifferenceItem.getModelDifference(), modelDifferenceItem.getDifferenceType());
        // This copies the other item's proposals into the fresh set, so later calls to
        // addCompletionProposal change only this item.
        this.completionProposals.addAll(modelDifferenceItem.getCompletionProposalEnumList());
    }
   
    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.api.IModelDifferenceItem#getDifferenceType()
     */
    @Override
    public DifferenceType getDifferenceType() {
        return this.differenceType;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.api.IModelDifferenceItem#getSourceModel()
     */
    @Override
    public Object getSourceModel() {
        return this.sourceModel;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.api.IModelDifferenceItem#getTargetModel()
     */
    @Override
    public Object getTargetModel() {
        return this.targetModel;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.api.IModelDifferenceItem#getModelDifference()
     */
    @Override
    public IModelDifference getModelDifference() {
        return this.modelDifference;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.raldaro.toad.dbmodel.api.IModelDifferenceItem#getCompletionProposalEnumList()
     */
    @Override
    public Set<ModelDifferenceProposal> getCompletionProposalEnumList() {
        // Callers get a read-only view that still reflects later additions; changes must go
        // through addCompletionProposal.
        return Collections.unmodifiableSet(this.completionProposals);
    }

    /**
     * Adds a completion proposal.
     *
     * @param proposalEnum
     *            proposal to add
     */
    public void addCompletionProposal(final ModelDifferenceProposal proposalEnum) {
        this.completionProposals.add(proposalEnum);
    }

    /**
     * Set item description.
     * @param description new item description for GUI
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Get item description.
     * @return item description
     */
    public String getDescription(){
        return this.description;
    }
    
    /**
     * Returns the sourceText.
     *
     * @return a {@link String}
     */
    public String getSourceText() {
        return this.sourceText;
    }

    /**
     * Set the {@code sourceText} to the given {@code value}.
     *
     * @param value
     *            the {@link String} to set sourceText to
     */
    public void setSourceText(final String value) {
        this.sourceText = value;
    }

    /**
     * Returns the targetText.
     *
     * @return a {@link String}
     */
    public String getTargetText() {
        return this.targetText;
    }

    /**
     * Set the {@code targetText} to the given {@code value}.
     *
     * @param value
     *            the {@link String} to set targetText to
     */
    public void setTargetText(final String value) {
        this.targetText = value;
    }

    /**
     * An item starts unresolved; resolve and reset are the only ways to change this flag.
     */
    public boolean isResolved() {
        return isResolved ;
    }
    
    /**
     * Marks the item resolved even when direction is null, so a resolved item may report no
     * direction.
     */
    public void resolve(ResolutionDirection direction) {
        isResolved = true;
        this.direction = direction;
    }
    
    /**
     * Returns the item to its initial state: unresolved and with no direction.
     */
    public void reset() {
        isResolved = false;
        this.direction = null;
    }
    
    @Override
    public ResolutionDirection getResolutionDirection() {
        return this.direction;
    }
    
	/**
	 * The structure maps are null until their setters run, so these lookups throw
	 * NullPointerException before that.
	 */
	public IModelClause getSourceStructureObject(DatabaseObjectType objectType) {
		return this.sourceStructure.get(objectType);
	}
    
    public IModelClause getTargetStructureObject(DatabaseObjectType objectType) {
		return this.targetStructure.get(objectType);
	}
    
    /**
     * Stores the caller's map as given; later changes to it are visible through the lookups.
     */
    public void setTargetStructureObject(Map<DatabaseObjectType, IModelClause> targetStructure) {
		this.targetStructure = targetStructure;
	}
    
    public void setSourceStructureObject(Map<DatabaseObjectType, IModelClause> sourceStructure) {
		this.sourceStructure = sourceStructure;
	}
    
    /**
     * Returns a copy so callers cannot change the stored map; like the lookups, this fails while
     * the map is unset.
     */
    public Map<DatabaseObjectType, IModelClause> getSourceStructure() {
        return new HashMap<DatabaseObjectType, IModelClause>(this.sourceStructure);
    }

    public Map<DatabaseObjectType, IModelClause> getTargetStructure() {
        return new HashMap<DatabaseObjectType, IModelClause>(this.targetStructure);
    }
}
