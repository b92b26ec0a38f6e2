/*
 * Maps each parser token category to the database objects content assist should propose when the
 * caret is on a token of that category or just after one of its keywords. Each constant holds a
 * category, lead-in keywords, the PositionObject values to offer and an optional postfix.
 * getPosition tests a constant against Parts, while getStatementPosition finds a constant by
 * category for other providers, such as DotStatementPositionProvider. Every match builds a new
 * StatementPosition.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.matcher.CurrentCategoryMatcher;
import com.raldaro.toad.ui.contentassist.matcher.PreviousKeywordMatcher;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public enum CategoryStatementPositionProvider implements IStatementPositionProvider {


    ASSIGN_LHS(Category.ASSIGN_LHS, ASSIGN_LHS_OBJECTS),
    ASSIGN_RHS(Category.ASSIGN_RHS, EXPRESSION_OBJECTS),
    /**
     * This constant carries an empty postfix, so createStatementPosition takes the two-argument
     * StatementPosition path instead of the path used when postFix is null.
     */
    DATABASE(Category.DATABASE, ICategoryPreviousKeywords.DATABASE_KEYWORDS, PositionObject.DATABASE, ""),
    DEFAULT_VALUE(Category.DEFAULT_VALUE, EXPRESSION_OBJECTS),
    CALL(Category.CALL, ICategoryPreviousKeywords.CALL, CALL_OBJECTS),
    CURSOR(Category.CURSOR, ICategoryPreviousKeywords.CURSOR, PositionObject.CURSOR),
    EVENT(Category.EVENT, new String[] { "EVENT" }, PositionObject.EVENT, PositionObject.SCHEMA),
    FUNCTION_BODY(Category.FUNCTION_BODY, ICategoryPreviousKeywords.FUNCTION, PositionObject.FUNCTION_NAME, PositionObject.SCHEMA),
    FUNCTION_SPEC(Category.FUNCTION_SPEC, ICategoryPreviousKeywords.FUNCTION, PositionObject.FUNCTION_NAME, PositionObject.SCHEMA),
    ROLE(Category.ROLE, new String[] { "GRANT" }, PositionObject.ROLE),
    /**
     * Constants without keywords, like this one, get an empty keyword array from the first
     * constructor.
     */
    HAVING_ITEM(Category.HAVING_ITEM, PositionObject.AGGREGATE_FUNCTION),
    INDEX_ON(Category.INDEX_ON, PositionObject.TABLE, PositionObject.SCHEMA),
    INDEX(Category.INDEX, ICategoryPreviousKeywords.INDEX_KEYWORDS, PositionObject.INDEX),
    JOIN_ON(Category.JOIN_ON, EXPRESSION_OBJECTS),
    JOIN_TABLE_REFERENCE(Category.JOIN_TABLE_REFERENCE, PositionObject.SCHEMA),
    MATERIALIZED_VIEW(Category.MATERIALIZED_VIEW, PositionObject.MATERIALIZED_VIEW, PositionObject.SCHEMA),
    ORDER_ITEM(Category.ORDER_ITEM, PositionObject.FUNCTION, PositionObject.PACKAGE, PositionObject.SCHEMA),
    PACKAGE_BODY(Category.PACKAGE_BODY, PositionObject.PACKAGE_BODY, PositionObject.SCHEMA),
    PACKAGE_SPEC(Category.PACKAGE_SPEC, ICategoryPreviousKeywords.PACKAGE, PositionObject.PACKAGE, PositionObject.SCHEMA),
    PROCEDURE_BODY(Category.PROCEDURE_BODY, ICategoryPreviousKeywords.PROCEDURE, PositionObject.PROCEDURE_NAME, PositionObject.SCHEMA),
    PROCEDURE_SPEC(Category.PROCEDURE_SPEC, ICategoryPreviousKeywords.PROCEDURE, PositionObject.PROCEDURE_NAME, PositionObject.SCHEMA),
    /**
     * The single-keyword constructor wraps "SCHEMA" in an array, and like DATABASE this constant
     * carries an empty postfix.
     */
    SCHEMA(Category.SCHEMA, "SCHEMA", PositionObject.SCHEMA, ""),
    SEQUENCE(Category.SEQUENCE, ICategoryPreviousKeywords.SEQUENCE, PositionObject.SEQUENCE, PositionObject.SCHEMA),
    SYNONYM(Category.SYNONYM, ICategoryPreviousKeywords.SYNONYM, PositionObject.SYNONYM, PositionObject.SCHEMA),
    TABLE(Category.TABLE, ICategoryPreviousKeywords.TABLE, PositionObject.TABLE, PositionObject.SCHEMA),
    VIEW(Category.VIEW, PositionObject.VIEW, PositionObject.SCHEMA),
    TRIGGER(Category.TRIGGER, ICategoryPreviousKeywords.TRIGGER, PositionObject.TRIGGER, PositionObject.SCHEMA),

    LOOP_INDEX_DECL(Category.LOOP_INDEX_DECL, ICategoryPreviousKeywords.FOR_LOOP, ASSIGN_LHS_OBJECTS),
    RANGE_LOW(Category.RANGE_LOW, ICategoryPreviousKeywords.RANGE_LOW, EXPRESSION_OBJECTS),
    RANGE_HIGH(Category.RANGE_HIGH, EXPRESSION_OBJECTS),
    DOUBLE_DOT(Category.DOUBLE_DOT, EXPRESSION_OBJECTS),

    IF_ITEM(Category.IF_ITEM, ICategoryPreviousKeywords.IF_ITEM, EXPRESSION_OBJECTS);

    /**
     * Public so callers can read which category a constant serves; getStatementPosition compares
     * it with ==.
     */
    public final Category category;

    private final PositionObject[] objects;
    private final String[] keywords;
    /**
     * Stays null except for constants built with a postfix, and it decides which StatementPosition
     * constructor createStatementPosition calls.
     */
    private String postFix = null;

    /**
     * A null objects array is replaced by an empty one so later code can iterate without a check.
     * Keywords are always empty here.
     */
    private CategoryStatementPositionProvider(Category category, PositionObject... objects) {
        this.category = category;
        this.objects = objects == null ? new PositionObject[] {} : objects;
        this.keywords = new String[] {};
    }

    private CategoryStatementPositionProvider(Category category, String[] keywords, PositionObject... objects) {
        this.category = category;
        this.objects = objects == null ? new PositionObject[] {} : objects;
        this.keywords = keywords == null ? new String[] {} : keywords;
    }

    private CategoryStatementPositionProvider(Category category, String keyword, PositionObject object, String postFix) {
        this.category = category;
        this.objects = new PositionObject[] { object };
        this.keywords = new String[] { keyword };
        this.postFix = postFix;
    }

    /**
     * Stores exactly one object, and stores the keyword array as passed.
     */
    private CategoryStatementPositionProvider(Category category, String[] keywords, PositionObject object, String postFix) {
        this.category = category;
        this.objects = new PositionObject[] { object };
        this.keywords = keywords;
        this.postFix = postFix;
    }

    /**
     * Copies only another constant's objects, so the keywords end up empty and no postfix is set.
     */
    private CategoryStatementPositionProvider(Category category, CategoryStatementPositionProvider config) {
        this(category, config.objects);
    }

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        // CurrentCategoryMatcher accepts only a CURRENT position and PreviousKeywordMatcher only a
        // PREVIOUS one, so at most one of the two tests can succeed for a given Parts.
        if (new CurrentCategoryMatcher(category).match(parts.getToken(), parts.getTokenPosition())) {
            return createStatementPosition();
        }
        if (new PreviousKeywordMatcher(keywords).match(parts.getToken(), parts.getTokenPosition())) {
            return createStatementPosition();
        }
        return IStatementPosition.UNKNOWN;
    }

    /**
     * Scans the constants in declaration order and builds a position from the first one whose
     * category matches. For example, the category TABLE gives the TABLE and SCHEMA objects. A
     * category that no constant carries gives UNKNOWN.
     */
    static IStatementPosition getStatementPosition(Category cat) {
        for (CategoryStatementPositionProvider config : CategoryStatementPositionProvider.values()) {
            if (config.category == cat) {
                return config.createStatementPosition();
            }
        }
        return IStatementPosition.UNKNOWN;
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public PositionObject[] getObjects() {
        return objects;
    }

    public IStatementPosition createStatementPosition() {
        // Builds a new position on each call, so no two callers share one. A null postfix selects
        // the constructor that takes only the objects.
        return postFix == null ? new StatementPosition(objects) : new StatementPosition(postFix, objects);
    }
}
