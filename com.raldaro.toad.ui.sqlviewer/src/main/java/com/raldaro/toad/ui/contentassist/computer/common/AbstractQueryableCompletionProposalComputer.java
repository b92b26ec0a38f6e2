package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.AbstractModelCompletionProposalComputer;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.templates.Template;

/**
 * Abstract base for computers that propose the columns of queryable objects.
 */
public abstract class AbstractQueryableCompletionProposalComputer extends AbstractModelCompletionProposalComputer {

    /** The alias model map. */
    protected final Map<String, IDbo> aliasModelMap = new LinkedHashMap<String, IDbo>();

    /**
     * Gets the table ref column templates.
     *
     * @param modelMap the model map
     * @param ignoreNotAliasedQueryableAlias the ignore not aliased queryable alias
     * @param ignoreColumnsInStatement the ignore columns in statement
     * @return the table ref column templates
     */
    protected List<Template> getTableRefColumnTemplates(Map<String, ? extends IDbo> modelMap, boolean ignoreNotAliasedQueryableAlias,
            boolean ignoreColumnsInStatement) {
        // Each column is offered once per computer run, since any pattern already in
        // alreadyProposedStrings is skipped, even when a later alias yields it.
        List<Template> templates = new ArrayList<>();
        for (Map.Entry<String, ? extends IDbo> entry : modelMap.entrySet()) {
            IDbo queryable = entry.getValue();
            String oldAlias = entry.getKey();
            // oldAlias keeps the map key as typed; alias is the rewritten form used in the
            // inserted text and in alias lookups.
            String alias = !useAliases() ? oldAlias : processAlias(oldAlias);
            ISynonym synonym = null;
            // A synonym whose target is still loading triggers a load and yields no columns on
            // this pass; a synonym over an ISqlQueryable is replaced by its target, and the
            // synonym is kept for the template.
            if (queryable instanceof ISynonym) {
                IDbo m = ((ISynonym) queryable).getDBO(false);
                if (m instanceof LoadingCollectionsObject) {
                    ensureLoadedCollectionCritical(((LoadingCollectionsObject) m).getFirstCollection(), true,
                            "Looking for synonyms...");
                } else if (m instanceof ISqlQueryable) {
                    synonym = (ISynonym) queryable;
                    queryable = m;
                }
            }

            if (queryable != null && queryable instanceof ISqlQueryable) {
                ISqlQueryable aliasedQueryable = (ISqlQueryable) queryable;
                for (ISqlColumn column : ensureLoadedCollectionCritical(aliasedQueryable.getColumns(), true,
                        "Looking for table columns...")) {
                    String pattern = "";
                    // name uses the raw key while pattern uses the processed alias and the
                    // column's script name, e.g. key "e" and column EMPNO give name "e.EMPNO" and
                    // pattern "e.EMPNO" unless processAlias rewrites it.
                    String name = new StringBuilder(String.valueOf(oldAlias)).append(".").append(column.getName()).toString();
                    pattern = new StringBuilder(String.valueOf(alias)).append(".").append(column.getScriptName(false)).toString();
                    String description = new StringBuilder(String.valueOf(alias)).append(".").append(column.getName()).toString();
                    TemplatePriority priority = getColumnPriority(column, oldAlias);

                    // When the key is just the object's own name, not a declared alias, the prefix
                    // is dropped and the bare column is proposed; for a synonym the synonym's name
                    // is compared, not the target's.
                    if (ignoreNotAliasedQueryableAlias && !getParts().getTableRefAliasMap().containsKey(alias)
                            && (synonym != null ? alias.equalsIgnoreCase(getPatternName(synonym)) : alias.equalsIgnoreCase(getPatternName(queryable)))) {
                        name = column.getName();
                        pattern = column.getScriptName(false);
                        description = name;
                        if (ignoreColumnsInStatement && (isColumnInStatement(getPatternName(column)) || isColumnInStatement(column.getScriptName(false)))) {
                            priority = TemplatePriority.MAIN_LOW;
                        }
                    }

                    // A column already written as alias.column in the statement is still proposed,
                    // only at MAIN_LOW priority.
                    if (ignoreColumnsInStatement && isColumnInStatement(new StringBuilder(String.valueOf(alias)).append(".").append(getPatternName(column)).toString())) {
                        priority = TemplatePriority.MAIN_LOW;
                    }
                    // Deduplication is by pattern text, so two tables with the same alias and
                    // column collapse to the first one seen.
                    if (!alreadyProposedStrings.contains(pattern)) {
                        alreadyProposedStrings.add(pattern);
                        templates.add(createColumnTemplate(column, name, pattern, description, "", priority, synonym));
                    }
                }
            }
        }
        return templates;
    }

    /**
     * Creates the column template.
     *
     * @param column the column
     * @param name the name
     * @param pattern the pattern
     * @param description the description
     * @param alias the alias
     * @param priority the priority
     * @param synonym the synonym
     * @return the sql model template
     */
    protected Template createColumnTemplate(ISqlColumn column, String name, String pattern, String description, String alias,
            TemplatePriority priority, ISynonym synonym) {
        // The synonym and alias arguments are ignored here; subclasses may use them.
        return new SqlModelTemplate(column, name, description, pattern, alias, priority);
    }

    /**
     * Process alias.
     *
     * @param alias the alias
     * @return the string
     */
    protected String processAlias(String alias) {
        // Hook for subclasses; the default leaves the alias unchanged.
        return alias;
    }

    /**
     * Gets the column priority.
     *
     * @param column the column
     * @param columnAlias the column alias
     * @return the column priority
     */
    protected TemplatePriority getColumnPriority(ISqlColumn column, String columnAlias) {
        return TemplatePriority.MAIN_HIGH;
    }

    /**
     * Gets the parts.
     *
     * @return the parts
     */
    @Override
    protected TableParts getParts() {
        // The cast holds only when isValidParts has accepted the parts as TableParts.
        return (TableParts) super.getParts();
    }

    /**
     * Do clear.
     */
    @Override
    protected void doClear() {
        aliasModelMap.clear();
    }

    /**
     * Checks if is column in statement.
     *
     * @param columnName the column name
     * @return true, if is column in statement
     */
    protected boolean isColumnInStatement(String columnName) {
        return getParts().getColumns().contains(columnName);
    }

    /**
     * Do collect prefix templates.
     *
     * @param dotPrefix the dot prefix
     * @return the list
     */
    @Override
    protected List<Template> doCollectPrefixTemplates(String dotPrefix) {
        List<Template> templates = new ArrayList<>();
        // Keys are looked up in lower case, so aliasModelMap must hold lower-case keys for a
        // match.
        IDbo q = aliasModelMap.get(dotPrefix.toLowerCase());
        if (q != null) {
            Map<String, IDbo> map = new HashMap<>();
            map.put(dotPrefix, q);
            templates.addAll(getTableRefColumnTemplates(map, false, false));
            // Operator templates are added only when the prefix has text after its last dot and
            // does not start with a dot, e.g. "e.sal" gives column name "sal".
            int index = prefix.lastIndexOf(".");
            if (index > 0 && index < prefix.length() - 1 && q instanceof IQueryable) {
                String columnName = prefix.substring(index + 1, prefix.length());
                for (IColumn c : ((IQueryable) q).getColumns()) {
                    // The column name is lower-cased and compared exactly against the typed text,
                    // which is not lower-cased here.
                    if (c.getName().toLowerCase().equals(columnName)) {
                        templates.addAll(getSpecificContentAssistProvider().getSpecificOperatorTemplates(prefix, c));
                    }
                }
                return templates;
            }
        }
        return templates;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.contentassist.computer.AbstractModelCompletionProposalComputer#isValidParts()
     */
    @Override
    protected boolean isValidParts() {
        // Guards the cast in getParts.
        return info.getParts() instanceof TableParts;
    }

    /**
     * Checks if is descriptor.
     *
     * @param descriptor the descriptor
     * @return true, if is descriptor
     */
    protected boolean isDescriptor(PositionDescriptor descriptor) {
        return getPosition().hasDescriptor(descriptor);
    }

    /**
     * Checks if is current.
     *
     * @return true, if is current
     */
    protected boolean isCurrentPosition() {
        return getPosition().isCurrent();
    }

    /**
     * Gets the position.
     *
     * @return the position
     */
    private QueryableStatementPosition getPosition() {
        // The cast relies on detectPosition returning a QueryableStatementPosition.
        return (QueryableStatementPosition) statementPosition;
    }

    /**
     * Detect position.
     *
     * @return the queryable statement position
     */
    @Override
    protected abstract QueryableStatementPosition detectPosition();

    /**
     * Returns the position descriptor.
     *
     * @return {@link PositionDescriptor}. If there is no such descriptor,
     *         the {@link PositionDescriptor#UNKNOWN} constant is returned.
     */
    protected PositionDescriptor getDescriptor() {
        return getPosition().getDescriptor();
    }

}
