/*
 * Maps the kind of SELECT completion, expression or table reference, to the priority each sort of
 * proposal gets. The type is fixed at construction, and callers pass relation flags per proposal
 * and read back a TemplatePriority.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.ui.contentassist.TemplatePriority;

class SelectTemplatePriorityConfiguration {
    enum Type {
        EXPRESSION,
        TABLE_REF
    }

    private final Type type;

    public SelectTemplatePriorityConfiguration(Type type) {
        this.type = type;
    }

    /**
     * Columns rank MAIN_LOW in expressions and LOWEST in table references.
     */
    TemplatePriority getColumnPriority() {
        switch (type) {
            case EXPRESSION:
                return TemplatePriority.MAIN_LOW;
            default:
                return TemplatePriority.LOWEST;
        }
    }

    TemplatePriority getUsedTablePriority(boolean isRelated, boolean isLastAliasRelated) {
        // A used table that is not related is LOW for every type, before the type is even checked.
        if (!isRelated) {
            return TemplatePriority.LOW;
        }
        switch (type) {
            case EXPRESSION:
                return TemplatePriority.RELATED_LOW;
            case TABLE_REF:
                // For TABLE_REF, a related last alias lifts a related used table from MAIN_LOW to
                // MAIN_NORMAL.
                if (isLastAliasRelated) {
                    return TemplatePriority.MAIN_NORMAL;
                }
                return TemplatePriority.MAIN_LOW;
            default:
                return TemplatePriority.LOW;
        }
    }

    /**
     * Missing table references and queryables rank the same regardless of type.
     */
    TemplatePriority getMissingTableRefPriority() {
        return TemplatePriority.MAIN_HIGH;
    }

    TemplatePriority getRelatedTablePriority(boolean isLastAliasRelated) {
        switch (type) {
            // Expressions use the RELATED band, HIGH when the last alias is related and NORMAL
            // otherwise, while table references use the MAIN band.
            case EXPRESSION:
                if (isLastAliasRelated) {
                    return TemplatePriority.RELATED_HIGH;
                }
                return TemplatePriority.RELATED_NORMAL;
            case TABLE_REF:
                if (isLastAliasRelated) {
                    return TemplatePriority.MAIN_NORMAL;
                }
                return TemplatePriority.MAIN_LOW;
            default:
                return TemplatePriority.LOWEST;
        }
    }

    TemplatePriority getQueryablePriority() {
        return TemplatePriority.HIGH;
    }
}
