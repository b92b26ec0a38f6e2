/*
 * Proposes completions while the cursor is in a SELECT list. The activation criteria admit only
 * the SELECT_LIST clause, after SELECT or DISTINCT and never after FROM. detectPosition first
 * classifies the cursor. It is either just past a finished select item (current is false) or at a
 * slot where a new item can start. doCollectSpecificTemplates branches on that result: past an
 * item it offers one FROM clause built from queryables that have no FROM entry yet; otherwise it
 * offers '*', columns of the referenced tables and foreign-key queryables. Dotted prefixes such as
 * "e." are handled in collectPrefixTemplates, which uses the inherited aliasModelMap and
 * prefixedModel.
 */
package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.ui.contentassist.ContentAssistModel;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.PositionDescriptor;
import com.raldaro.toad.ui.contentassist.computer.common.QueryableStatementPosition;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ContentAssistModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.OperatorTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;
import com.raldaro.toad.util.string.CommaSeparatedList;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.templates.Template;

public class SelectItemComputer extends AbstractSelectCompletionProposalComputer {

    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        // Anonymous subclass whose instance initializer overwrites the inherited criteria arrays,
        // so each array set here narrows when this computer runs.
        return new SelectActivationCriteria() {
            {
                allowedClauseCategories = new ClauseCategory[] { ClauseCategory.SELECT_LIST };
                allowedPreviousStrings = new String[] { "SELECT", "DISTINCT" };
                notAllowedPreviousStrings = new String[] { "FROM" };
                allowedCurrentTokenCategories = new Category[] { Category.SELECT_ITEM, Category.SELECT_ITEM_ALIAS };
            }
        };
    }

    /**
     * Return {@link Template}s for {@link IDbo}s which are collected
     * but which are not in FROM clause yet. If FROM exists nothing will be generated.
     * 
     * @return list of {@link Template templates}
     */
    private List<Template> getTemplatesAfterSelectItem() {
        // The list stays empty when the statement already has a FROM keyword or when
        // missingQueryableAliasModelMap is empty.
        List<Template> templates = new ArrayList<Template>();
        if (!info.getTokenContainer().hasToken("FROM", Category.KEYWORD)) {
            // Two lists are built in step: one holds the text inserted into the editor (full
            // patterns), the other the display text. Passing false to the constructor is required
            // by CommaSeparatedList and is kept as is.
            CommaSeparatedList queryablesPattern = new CommaSeparatedList(false);
            CommaSeparatedList queryablesName = new CommaSeparatedList(false);
            for (Map.Entry<String, IDbo> entry : missingQueryableAliasModelMap.entrySet()) {
                // The map key is added as an alias suffix only when aliases are enabled. For a key
                // "e" the pattern entry becomes the full pattern followed by " e", and the display
                // entry becomes the display name followed by " e".
                String postFix = useAliases() ? " " + entry.getKey() : "";
                queryablesPattern.append(new String[] { getFullPattern(entry.getValue()) + postFix });
                queryablesName.append(new String[] { DboNameFactory.createDisplayName(entry.getValue()) + postFix });
            }
            // if any queryable found, create template for them
            if (queryablesName.size() != 0) {
                String pattern = "FROM " + queryablesPattern.toString();
                String name = "FROM " + queryablesName.toString();
                templates.add(new SqlTemplate(name, ImageAdapter.TEMPLATE.getImage(), name, pattern, null,
                        TemplatePriority.NORMAL));
            }
            return templates;
        }
        return templates;
    }

    @Override
    protected List<Template> doCollectSpecificTemplates() {
        List<Template> templates = new ArrayList<Template>();
        if (isDescriptor(PositionDescriptor.SELECT_ITEM)) {
            // select_item position was left => generate queryables
            if (!isCurrentPosition()) {
                templates.addAll(getTemplatesAfterSelectItem());
                return templates;
            }
            // directly after SELECT with no prefix => propose '*'
            if (Str.isEmpty(prefix) && asKeyword("SELECT").match(token) && (tokenPosition == TokenPosition.PREVIOUS)) {
                OperatorTemplate operator = new OperatorTemplate("*", "");
                operator.setPriority(TemplatePriority.MAIN_HIGH);
                templates.add(operator);
            }

            // Columns come from every table reference in aliasModelMap, and foreign-key queryables
            // are proposed from the same map.
            templates.addAll(getTableRefColumnTemplates(aliasModelMap, false, false));
            templates.addAll(getFkQueryableTemplates(aliasModelMap, true));
        }
        return templates;
    }

    @Override
    protected QueryableStatementPosition detectPosition() {
        // Defaults when neither check matches: descriptor DEFAULT, no position objects and current
        // true.
        PositionDescriptor descriptor = PositionDescriptor.DEFAULT;
        PositionObject[] objects = new PositionObject[0];
        boolean current = true;
        // The "behind an item" check runs first, so a cursor right after an alias is never treated
        // as the start of a new item.
        if (isPreviousSelectItemPosition()) {
            descriptor = PositionDescriptor.SELECT_ITEM;
            current = false;
        } else if (isCurrentSelectItemPosition() && !getParts().isPreviousOrCurrentSimple(new String[] { "->" })
                && (getSpecificContentAssistProvider().getPositionObjects(
                    info.getParts().getCallableName(),
                    info.getParts().getParamPosition()).length == 0)) {
            descriptor = PositionDescriptor.SELECT_ITEM;
            // ALL_TYPES lets every object kind be proposed at a fresh select-item slot.
            objects = ALL_TYPES;
        }

        return new QueryableStatementPosition(descriptor, current, objects);
    }

    /**
     * @return whether cursor is behind select item position e.g. (select dummy|
     */
    private boolean isPreviousSelectItemPosition() {
        // True when the previous token is a select item or its alias, or when the cursor is on an
        // alias token.
        if (!isPrevious(Category.SELECT_ITEM, Category.SELECT_ITEM_ALIAS) && !isCurrent(Category.SELECT_ITEM_ALIAS)) {
            return false;
        }
        return true;
    }

    /**
     * @return whether cursor is between keywords and before begin of select
     *         attributes etc.
     */
    private boolean isCurrentSelectItemPosition() {
        // Any one of the five conditions is enough to return true: after an operator, right after
        // SELECT/DISTINCT, on a select item or parameter, before a comma that follows an item or
        // alias, or before a bracket that follows an item.
        if (!isAfterOperatorPosition() && !isPrevious("SELECT", "DISTINCT")
                && !isCurrent(Category.SELECT_ITEM, Category.PARAM)
                && !isBeforeCategory(Category.COMMA, Category.SELECT_ITEM, Category.SELECT_ITEM_ALIAS)
                && !isBeforeCategory(Category.LEFT_BRACKET, Category.SELECT_ITEM)) {
            return false;
        }
        return true;
    }

    @Override
    protected TemplatePriority doGetColumnPriority(ISqlColumn column, String columnAlias) {
        // The column is matched against the select list as "alias.column". For alias "e" and
        // script name "ENAME" the lookup is "e.ENAME". An existing match gets the existing-entry
        // variant of MAIN_HIGH.
        if (getParts().getSelectItems().contains(columnAlias + '.' + column.getScriptName(false))) {
            return TemplatePriority.MAIN_HIGH.getExistingPriority();
        }
        return TemplatePriority.MAIN_HIGH;
    }

    /**
     * Return {@link Template} for typing 'foo.*' attribute.
     * 
     * @param queryable queryable.
     * @param prefixed the alias typed before &#46;
     * @param isAls true if the alias should be processed when aliases are used
     * @return template
     */
    private Template getAllColumnsTemplate(IDbo queryable, String prefixed, boolean isAls, ISynonym synonym) {
        // The template name keeps the typed prefix. The description and pattern carry the
        // processed alias only when aliases are enabled and isAls is true.
        String alias = useAliases() && isAls ? processAlias(prefixed) : prefixed;
        String desc = alias + ".*";
        // Views get their own icon so "v.*" can be told apart from a table's "t.*".
        String iconName = queryable instanceof IView ? "columns-view" : "columns";
        return new ContentAssistModelTemplate(new ContentAssistModel(desc, queryable, iconName, synonym),
                prefixed + ".*", desc, desc, TemplatePriority.OPERATOR_HIGH);
    }

    @Override
    protected Template createColumnTemplate(ISqlColumn column, String name, String pattern, String description,
            String alias, TemplatePriority priority, ISynonym synonym) {
        String iconName = DboImageProvider.get(column).getName();
        return new ContentAssistModelTemplate(new ContentAssistModel(pattern, column, iconName, synonym), name,
                description, pattern, priority);
    }

    @Override
    protected String processAlias(String alias) {
        // An alias is rewritten only when the prefix has text and points to a queryable, or when
        // the prefixed model is a synonym resolving to a queryable.
        if ((!Str.isEmpty(cleanPrefix) && prefixedModel instanceof ISqlQueryable)
                || (prefixedModel instanceof ISynonym && ((ISynonym) prefixedModel).getDBO(false) instanceof ISqlQueryable)) {
            // Only the last dot-separated segment is used, so "scott.emp" becomes "emp". That
            // segment is passed to createAlias with the existing alias keys.
            String[] names = alias.split("\\.");
            return createAlias(names[names.length - 1], aliasModelMap.keySet(), 0);
        }
        return alias;
    }

    @Override
    protected List<Template> collectPrefixTemplates(String dotPrefix) {
        List<Template> templates = new ArrayList<Template>();
        // 'prefix' matches column alias from table map 
        if (statementPosition.contains(PositionObject.SELECT_COLUMN)) {
            // Keys of aliasModelMap are looked up in lower case, so "E." and "e." find the same
            // entry.
            IDbo queryable = aliasModelMap.get(dotPrefix.toLowerCase());
            if (queryable != null) {
                // generate alias.* template for dotted part.
                templates.add(getAllColumnsTemplate(queryable, dotPrefix, false,
                        queryable instanceof ISynonym ? (ISynonym) queryable : null));
                // generate templates for table_ref parsed from the token
                Map<String, IDbo> map = new HashMap<String, IDbo>();
                // A one-entry map lets getTableRefColumnTemplates produce columns for this single
                // reference only.
                map.put(dotPrefix, queryable);
                templates.addAll(getTableRefColumnTemplates(map, false, false));
            }
            // 1)standard case prefixedModel would be the same like queryable
            // 2)for alias select sy.* from dba_synonym sy where sy.<periods> 
            //   method getQueryable cannot find queryable because of missed 
            //   alias in dbo tokens like <[DBA_SYNONYM] at 11:32>
            //   SELECT <[sy] at 7:8> , <.> .*
            //   FROM <[DBA_SYNONYM] at 11:32> , <=> ALIAS 
            //  In that case modelRef to DBA_SYNONYM from prefixedModel isn't null 
            else if (prefixedModel instanceof ISqlQueryable
                    || (prefixedModel instanceof ISynonym && ((ISynonym) prefixedModel).getDBO(false) instanceof ISqlQueryable)) {
                // generate alias.* template for dotted part.
                templates.add(getAllColumnsTemplate(prefixedModel, dotPrefix, true,
                        prefixedModel instanceof ISynonym ? (ISynonym) prefixedModel : null));
                // generate templates for table_ref parsed from the token
                Map<String, IDbo> map = new HashMap<String, IDbo>();
                // When the dotted text is not a known alias, the entry is keyed by the model's
                // pattern name. Unlike the alias branch, foreign-key queryables are added as well.
                map.put(getPatternName(prefixedModel), prefixedModel);
                templates.addAll(getTableRefColumnTemplates(map, false, false));
                templates.addAll(getFkQueryableTemplates(map, true));
            }
        }
        // Superclass prefix templates are appended in every case, including when no SELECT_COLUMN
        // position applies.
        templates.addAll(super.collectPrefixTemplates(dotPrefix));
        return templates;
    }

    @Override
    protected List<Template> collectObjectTemplates(IDboContainer container, boolean prefixed, PositionObject object) {
        // Only SELECT_QUERYABLE positions produce templates. The last argument is true only when
        // the cursor text is not prefixed.
        return object == PositionObject.SELECT_QUERYABLE ? getQueryableTemplates(container, true, !prefixed)
                : new ArrayList<Template>();
    }
}
