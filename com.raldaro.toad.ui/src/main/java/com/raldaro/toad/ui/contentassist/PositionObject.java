package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.model.IModelFilter;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ISynonymFilters;

/**
 * The kinds of objects content assist can propose at a position in a statement. Each kind ranks
 * its proposals at a default priority unless the position configures another: names declared in
 * the code around the position (variables, arguments, cursors, aliases, selected columns) rank
 * high, schema objects normal, and the containers and principals that qualify them low. Kinds
 * that synonyms can stand for name the synonyms proposed with them.
 */
public enum PositionObject {
    /**
     * Ranks below every other kind.
     */
    NOT_DEFINED(TemplatePriority.LOWEST),

    DATABASE(TemplatePriority.LOW),
    SCHEMA(TemplatePriority.LOW),
    USER(TemplatePriority.LOW),
    ROLE(TemplatePriority.LOW),

    /**
     * INDEX_ON uses the same filter as TABLE, so the same synonyms are proposed for both.
     */
    TABLE(TemplatePriority.NORMAL, ISynonymFilters.TABLE),
    VIEW(TemplatePriority.NORMAL, ISynonymFilters.VIEW),
    /**
     * No filter, so no synonyms are proposed with this kind, unlike VIEW.
     */
    MATERIALIZED_VIEW(TemplatePriority.NORMAL),
    SELECT_QUERYABLE(TemplatePriority.NORMAL, ISynonymFilters.QUERYABLE),
    SYNONYM(TemplatePriority.NORMAL),
    COLUMN(TemplatePriority.NORMAL),
    INDEX(TemplatePriority.NORMAL),
    INDEX_ON(TemplatePriority.NORMAL, ISynonymFilters.TABLE),
    SEQUENCE(TemplatePriority.NORMAL),
    TRIGGER(TemplatePriority.NORMAL),
    TRIGGER_OBJECT(TemplatePriority.NORMAL),
    EVENT(TemplatePriority.NORMAL),
    FUNCTION(TemplatePriority.NORMAL, ISynonymFilters.FUNCTION),
    /**
     * Proposes the same synonyms as FUNCTION, as PROCEDURE_NAME does for PROCEDURE.
     */
    FUNCTION_NAME(TemplatePriority.NORMAL, ISynonymFilters.FUNCTION),
    AGGREGATE_FUNCTION(TemplatePriority.NORMAL),
    AGGREGATE_IDENTIFIER(TemplatePriority.NORMAL),
    PROCEDURE(TemplatePriority.NORMAL, ISynonymFilters.PROCEDURE),
    PROCEDURE_NAME(TemplatePriority.NORMAL, ISynonymFilters.PROCEDURE),
    STATEMENT_ALLOWED(TemplatePriority.NORMAL),
    PACKAGE(TemplatePriority.NORMAL, ISynonymFilters.PACKAGE),
    PACKAGE_BODY(TemplatePriority.NORMAL),
    TYPE(TemplatePriority.NORMAL, ISynonymFilters.TYPE),
    CUSTOM_TYPE(TemplatePriority.NORMAL),
    /**
     * Shares the TYPE filter.
     */
    USER_DEFINED_TYPE(TemplatePriority.NORMAL, ISynonymFilters.TYPE),
    USER_DEFINED_TYPE_BODY(TemplatePriority.NORMAL),
    ATTRIBUTE_TYPE(TemplatePriority.NORMAL),
    DOMAIN(TemplatePriority.NORMAL),
    COLLATION(TemplatePriority.NORMAL),
    COLLECTION(TemplatePriority.NORMAL),
    EXCEPTION(TemplatePriority.NORMAL),
    JSON_KEY(TemplatePriority.NORMAL),

    VARIABLE(TemplatePriority.HIGH),
    CURSOR(TemplatePriority.HIGH),
    IN_ARGUMENT(TemplatePriority.HIGH),
    OUT_ARGUMENT(TemplatePriority.HIGH),
    IN_OUT_ARGUMENT(TemplatePriority.HIGH),
    TYPE_ALIAS(TemplatePriority.HIGH),
    SELECT_ITEM_SYNONYM(TemplatePriority.HIGH),
    SELECT_COLUMN(TemplatePriority.HIGH);

    private final TemplatePriority defaultPriority;
    private final IModelFilter<ISynonym> synonymFilter;

    /**
     * Kinds made this way have no synonym filter, so getSynonymFilter returns null for them and
     * callers must check for it.
     */
    PositionObject(TemplatePriority defaultPriority) {
        this(defaultPriority, null);
    }

    PositionObject(TemplatePriority defaultPriority, IModelFilter<ISynonym> synonymFilter) {
        this.defaultPriority = defaultPriority;
        this.synonymFilter = synonymFilter;
    }

    public TemplatePriority getDefaultPriority() {
        return defaultPriority;
    }

    /**
     * Which synonyms stand for objects of this kind, so they are proposed beside them; null when
     * no synonyms are.
     */
    public IModelFilter<ISynonym> getSynonymFilter() {
        return synonymFilter;
    }
}
