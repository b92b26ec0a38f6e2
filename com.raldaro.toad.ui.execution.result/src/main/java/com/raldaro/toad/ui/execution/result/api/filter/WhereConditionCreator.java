/*
 * Builds SQL WHERE condition text from the per-column conditions of an optional filter provider
 * and a free-text filter from a filter action. Each filtered column becomes an IS NULL test or an
 * equality against its placeholder text, with the column name quoted by the text helper, and all
 * parts are joined with AND.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilteredColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

public class WhereConditionCreator {


    private static final String    EQUALS_CONDITION_TEMPLATE  = "{0} = {1}";
    private static final String    IS_NULL_CONDITION_TEMPLATE = "{0} IS NULL";
    private static final String    AND_KEYWORD                  = " AND ";

    private final ITextHelper textHelper;

    public WhereConditionCreator(ITextHelper textHelper) {
        this.textHelper = textHelper;
    }

    public String createWhereConditions(FilterAction filterAction, Optional<FilterProvider> filterProvider, boolean isAppending) {
        StringBuilder conditionsString = new StringBuilder();
        List<String> conditions                  = new ArrayList<>();

        // Column conditions come first, in the provider's column order; an absent provider adds
        // none.
        conditions.addAll(filterProvider.map(fp -> {
                                                  return fp.getFilteredColumns().stream()
                                                    .map(this::createWhereCondition)
                                                    .collect(Collectors.toList());
        }).orElse(new ArrayList<String>()));

        // Parentheses keep an OR inside the free text from binding with the AND terms; a null
        // action or empty text adds nothing.
        if (filterAction != null && !filterAction.getFilter().isEmpty()) {
            conditions.add("(" + filterAction.getFilter() + ")");
        }
        if (!conditions.isEmpty()) {
            // When appending, a leading " AND " is added so the text can follow an existing
            // condition, for example " AND \"A\" = :1 AND (x > 5)".
            if (isAppending) {
                conditionsString.append(AND_KEYWORD);
            }
            conditionsString.append(conditions.stream().collect(Collectors.joining(AND_KEYWORD)));
        }
        // With no conditions the result is an empty string even when appending, so no dangling AND
        // is produced.
        return conditionsString.toString();
    }

    private String createWhereCondition(FilteredColumn c) {
        // A null bind value yields IS NULL because an equality with NULL is never true in SQL;
        // otherwise the replacement text stands in for the value.
        return (c.bindValue == null) ? NLS.bind(IS_NULL_CONDITION_TEMPLATE, textHelper.makeQuoted(c.columnName)):
            NLS.bind(EQUALS_CONDITION_TEMPLATE, textHelper.makeQuoted(c.columnName), c.bindVariableReplacement);
    }
}
