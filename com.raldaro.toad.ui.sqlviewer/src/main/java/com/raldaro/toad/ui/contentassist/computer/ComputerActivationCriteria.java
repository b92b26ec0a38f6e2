/*
 * Decides whether a content-assist computer applies at the caret, based on criteria held in
 * protected arrays that default to empty. match first requires a statement or chunk match, then
 * rejects on any excluded previous string, excluded previous token category or excluded current
 * token category. After that, any positive rule accepts, and the expected keyword sequence is
 * tried last.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IRelatedTokensContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComputerActivationCriteria {
	/**
	 * Empty defaults let match pass every array without null checks; the fields are protected so
	 * subclasses can assign them.
	 */
	protected StatementCat[] allowedStatementCategories = new StatementCat[] {};
	protected StatementCat[] allowedChildStatementCategories = new StatementCat[] {};
	protected List<String> preferredContentAssistKeywords = new ArrayList<String>();
	protected ChunkType[] allowedChunkTypes = new ChunkType[] {};
	protected ClauseCategory[] allowedClauseCategories = new ClauseCategory[] {};
	protected String[] allowedPreviousStrings = new String[] {};
	protected String[] notAllowedPreviousStrings = new String[] {};
	protected Category[] allowedCurrentTokenCategories = new Category[] {};
	protected Category[] allowedPreviousTokenCategories = new Category[] {};
	protected Category[] notAllowedPreviousTokenCategories = new Category[] {};
	protected Category[] notAllowedCurrentTokenCategories = new Category[] {};
	protected IContentAssistKeywords.KeywordSequence expectedKeywordSequence = new IContentAssistKeywords.KeywordSequence("", "");

	public boolean match(CompletionProposalInfo info) {
		if (info != null && info.isValid()) {
			boolean statementMatch = false;

			// Child-statement path: when the current statement has one of the allowed child
			// categories, its parent decides. A parent statement must carry an allowed statement
			// category, and a parent chunk must have one of the allowed chunk types. Otherwise
			// info.match checks the statement categories and chunk types directly.
			if (allowedChildStatementCategories != null && allowedChildStatementCategories.length > 0 && info.matchStmtCat(allowedChildStatementCategories)) {
				if (info.getTokenContainer() instanceof IStatement) {
					IRelatedTokensContainer parent = ((IStatement) info.getTokenContainer()).getParent();

					if (parent instanceof IStatement) {
						if (((IStatement) parent).hasCategory((ICategory[]) (Object) allowedStatementCategories))
							statementMatch = true;
					} else if (parent instanceof IChunkInfo) {
						for(ChunkType type : allowedChunkTypes) {
							if (((IChunkInfo) parent).getChunkType() == type)
								statementMatch = true;
						}
					}
				}
			} else
				statementMatch = info.match(allowedStatementCategories, allowedChunkTypes);
			
			if (!statementMatch)
				return false;
			
			// Exclusions are checked before any allowance, so an excluded previous string rejects
			// even when the clause would be allowed.
			boolean notAllowedExists = info.getParts().isPrevious(notAllowedPreviousStrings);

			if (notAllowedExists)
				return false;
			
			notAllowedExists = info.getParts().isPrevious(notAllowedPreviousTokenCategories);
			
			if (notAllowedExists)
				return false;
			
			notAllowedExists = info.getParts().isCurrent(notAllowedCurrentTokenCategories);
			
			if (notAllowedExists)
				return false;
			
			// Every positive rule returns true, so their order changes only how much work is done,
			// not the result.
			boolean allowedExists = info.getParts().isPrevious(allowedPreviousStrings);

			if (allowedExists)
				return true;
				
			allowedExists = info.isClause(allowedClauseCategories);
				
			if (allowedExists)
				return true;
			
			allowedExists = info.getParts().isCurrent(allowedCurrentTokenCategories);
			
			if (allowedExists)
				return true;
			
			allowedExists = info.getParts().isOneOfCurrent(allowedCurrentTokenCategories);
			
			if (allowedExists)
				return true;
			
			allowedExists = info.getParts().isPrevious(allowedPreviousTokenCategories);
			
			if (allowedExists)
				return true;
			
			allowedExists = info.getParts().isPreviousSimple(allowedPreviousStrings);
			
			if (allowedExists)
				return true;
			
			
			// Last resort after every positive rule has failed: the result is whatever the
			// keyword-sequence match returns.
			return info.getParts().matchSequence(expectedKeywordSequence.first, expectedKeywordSequence.second);
		}
		
		// A null or invalid info never matches.
		return false;
	}

	public List<String> getPreferredContentAssistKeywords() {
		// Callers get a read-only view, so the list can only be changed through the field.
		return Collections.unmodifiableList(preferredContentAssistKeywords);
	}
}
