/*
 * Offers RETURN statement templates inside function bodies, procedure bodies and blocks.
 * createActivationCriteria limits the computer to those statement categories and keeps it away
 * from type, variable-declaration and parameter tokens. isActive also lets it run in a block once
 * the caret is past that block's BEGIN keyword. doCollectSpecificTemplates then picks the RETURN
 * form that fits the body kind.
 */
package com.raldaro.toad.ui.contentassist.computer.compilable;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.computer.AbstractModelCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.StatementTemplate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

public class BodyTemplateComputer extends AbstractModelCompletionProposalComputer {
    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new ComputerActivationCriteria() {
            {
                allowedStatementCategories = new StatementCat[] { StatementCat.FUNCTION_BODY, StatementCat.PROCEDURE_BODY, StatementCat.BLOCK };
                notAllowedCurrentTokenCategories = new Category[] { Category.TYPE, Category.VAR_DECL, Category.PARAM_SPEC };
                // The previous-token exclusions share the same array object as the current-token
                // ones, so replacing an element in one changes both.
                notAllowedPreviousTokenCategories = notAllowedCurrentTokenCategories;
            }
        };
    }

    @Override
    public boolean isActive() {
        // The BEGIN lookup runs before the base check; token stays null when info is absent or no
        // BEGIN keyword is recorded, and then the block fallback below returns false.
        IToken token = null;
        if (info != null) {
            token = info.getTokenContainer().getToken("BEGIN", Category.KEYWORD);
        }

        // The base activation criteria decide first; the BEGIN-based block test is only reached
        // when they reject.
        if(super.isActive())
        	return true;
        
        if(info == null || !info.isValid())
        	return false;
        
        // inside a block, but only after its BEGIN keyword
        return info.match(StatementCat.BLOCK, ChunkType.BLOCK) && token != null && token.getEndOffset() < offset;
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        // A function body gets RETURN with a ${value} placeholder and a procedure body gets a bare
        // RETURN; a plain BLOCK matches neither branch, so an empty list is returned there.
        if (info.matchStmtCat(StatementCat.FUNCTION_BODY)) {
            templates.add(new StatementTemplate("RETURN VALUE", "RETURN ${value};"));
        } else if (info.matchStmtCat(StatementCat.PROCEDURE_BODY)) {
            templates.add(new StatementTemplate("RETURN;", "RETURN;"));
        }
        return templates;
    }

    @Override
    protected IStatementPosition detectPosition() {
        return new StatementPosition();
    }
}
