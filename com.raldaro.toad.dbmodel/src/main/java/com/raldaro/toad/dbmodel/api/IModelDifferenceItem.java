/*
 * Describes one difference inside a model comparison, linked back to its parent difference. It
 * carries source and target objects and texts, a description, suggested ignore proposals and a
 * difference type. It can be resolved in one of two directions or reset, and maps database object
 * types to the structure clauses of each side.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;
import java.util.Set;

/**
 * Single difference item between compared models.
 */
public interface IModelDifferenceItem extends IModelClause {

    /**
     * The two directions accepted by resolve and reported by getResolutionDirection.
     */
    public enum ResolutionDirection{
        RIGHT_TO_LEFT, LEFT_TO_RIGHT;
    }

    public Object getSourceModel();

    public Object getTargetModel();

    public IModelDifference getModelDifference();

    public Set<ModelDifferenceProposal> getCompletionProposalEnumList();

    public void addCompletionProposal(ModelDifferenceProposal s);

    public void setDescription(String description);

    public String getDescription();

    public String getSourceText();

    public void setSourceText(String sourceText);

    public String getTargetText();

    public void setTargetText(String targetText);

    public DifferenceType getDifferenceType();

    public boolean isResolved();

    public ResolutionDirection getResolutionDirection();

    /**
     * Resolves difference in given direction
     * @param direction
     */
    public void resolve(ResolutionDirection direction);

    /**
     * Resets resolving for difference
     */
    public void reset();

    public IModelClause getSourceStructureObject(DatabaseObjectType attr);

    public IModelClause getTargetStructureObject(DatabaseObjectType attr);

    public Map<DatabaseObjectType, IModelClause> getSourceStructure();
    public Map<DatabaseObjectType, IModelClause> getTargetStructure();
}
