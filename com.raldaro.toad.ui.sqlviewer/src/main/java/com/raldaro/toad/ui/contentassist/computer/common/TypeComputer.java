/*
 * Offers PL/SQL type completions: a %ROWTYPE form for a dotted reference to a queryable object,
 * and INTERVAL type templates where a declaration's type is expected. The activation criteria
 * limit it to blocks, constant and variable declarations, subprogram specs and bodies, cursors and
 * parameter lists. detectPosition then marks the CUSTOM_TYPE position, which
 * doCollectSpecificTemplates checks before adding anything.
 */
package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.AbstractModelCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.StatementTemplate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.templates.Template;

/**
 * Computer for type proposals.
 */
public class TypeComputer extends AbstractModelCompletionProposalComputer {

    /** The activation criteria. */
    private final ComputerActivationCriteria ACTIVATION_CRITERIA = new ComputerActivationCriteria() {
        {
            // These are the statement categories in which the computer may run. The remaining
            // fields, set in this same initializer block, add clause, token-category and
            // previous-keyword filters.
            allowedStatementCategories = new StatementCat[] {
                StatementCat.BLOCK,
                StatementCat.CONST_DECL,
                StatementCat.VAR_DECL,
                StatementCat.FUNCTION_BODY,
                StatementCat.PROCEDURE_BODY,
                StatementCat.FUNCTION_SPEC,
                StatementCat.PROCEDURE_SPEC,
                StatementCat.CURSOR };
            allowedClauseCategories = new ClauseCategory[] { ClauseCategory.PARAM_SPEC_LIST };
            // These previous keywords rule the computer out, such as a block opener like DECLARE
            // or BEGIN.
            notAllowedPreviousStrings = new String[] { "DECLARE", "IS", "AS", "DECLARE", "BEGIN" };
            allowedCurrentTokenCategories = new Category[] { Category.TYPE };
            // These previous keywords let the computer run, for instance after CONSTANT or RETURN
            // in a declaration or spec.
            allowedPreviousStrings = new String[] { "CONSTANT", "DEFAULT", "RETURN", "RETURNS", "IN", "OUT", "DEFAULT" };
            notAllowedCurrentTokenCategories = new Category[] { Category.SEMICOLON };
            notAllowedPreviousTokenCategories = new Category[] { 
                Category.TYPE,
                Category.LITERAL,
                Category.VAR_DECL,
                Category.SEMICOLON };
        }
    };

    /** The Constant ROWTYPE. */
    private static final String ROWTYPE = "%ROWTYPE";

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.contentassist.computer.AbstractModelCompletionProposalComputer#doCollectPrefixTemplates(java.lang.String)
     */
    @Override
    protected List<Template> doCollectPrefixTemplates(String dotPrefix) {
        List<Template> templates = new ArrayList<>();
        if (prefixedModel instanceof ISqlQueryable) {
            // Example: if getPattern returns EMP and the typed prefix is HR., the pattern is
            // EMP%ROWTYPE and the name is HR.EMP%ROWTYPE. The display text is the model's own name
            // plus %ROWTYPE. A model that is not queryable yields no template.
            String pattern = new StringBuilder(String.valueOf(getPattern(prefixedModel))).append(ROWTYPE).toString();
            String name = new StringBuilder(String.valueOf(prefix)).append(pattern).toString();
            String displayText = new StringBuilder(String.valueOf(prefixedModel.getName())).append(ROWTYPE).toString();
            templates.add(new SqlTemplate(name, ImageAdapter.TYPE.getImage(), displayText, pattern, null, TemplatePriority.NORMAL));
        }
        return templates;
    }

    @Override
    protected IStatementPosition detectPosition() {
        PositionObject[] objects = new PositionObject[0];
        // Without the CUSTOM_TYPE object the position is empty, and doCollectSpecificTemplates
        // adds nothing.
        if (isCustomTypePosition()) {
            objects = new PositionObject[] {PositionObject.CUSTOM_TYPE};
        }
        return new StatementPosition(objects);
    }

    private boolean isCustomTypePosition() {
        // The position is ruled out first when the previous token is RETURN, or when ":=", DEFAULT
        // or IN is the previous or current token. Otherwise it holds after a parameter spec or
        // variable declaration, after OUT, RETURNS or CONSTANT, or inside a TYPE token. Example:
        // "v NUMBER := |" is excluded, while "p OUT |" qualifies.
        if (!isPrevious("RETURN") && !isPreviousOrCurrent(":=", "DEFAULT", "IN")
                && (isPrevious(Category.PARAM_SPEC, Category.VAR_DECL)
                        || isPrevious("OUT", "RETURN", "RETURNS", "CONSTANT")
                        || isCurrent(Category.TYPE))) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.contentassist.computer.common.AbstractCompletionProposalComputer#doCollectSpecificTemplates()
     */
    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<>();
        // The ${...} parts are template variables, which JFace turns into editable fields once the
        // template is inserted.
        if (statementPosition.contains(PositionObject.CUSTOM_TYPE)) {
            templates.add(new StatementTemplate("INTERVAL YEAR() TO MONTH", "INTERVAL YEAR(${precision}) TO MONTH"));
            templates.add(new StatementTemplate("INTERVAL DAY() TO SECOND", "INTERVAL DAY(${precision}) TO SECOND"));
            templates.add(new StatementTemplate("INTERVAL DAY() TO SECOND()", "INTERVAL DAY(${precision}) TO SECOND(${seconds_precision})"));
        }
        return templates;
    }

    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        // Returns the same criteria instance on every call; it is built once per computer.
        return ACTIVATION_CRITERIA;
    }


}
