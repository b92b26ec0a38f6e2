package com.raldaro.toad.ui.contentassist.computer.select;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IChildForeignKeyTableLink;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IParentForeignKeyTableLink;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ISynonymFilters;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IClause;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenTreeSet;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.qp5.impl.FlatTokenContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.computer.common.AbstractQueryableCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.preprocess.AliasModelMapCreator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.KeywordTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.MissingModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ReferencedModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.StatementTemplate;
import com.raldaro.toad.util.string.CommaSeparatedList;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.text.templates.Template;

/**
 * Abstract completion proposal computer for SELECT statements.
 */
public abstract class AbstractSelectCompletionProposalComputer extends AbstractQueryableCompletionProposalComputer {
	protected static final PositionObject[] ALL_TYPES = { PositionObject.SELECT_QUERYABLE, PositionObject.SELECT_COLUMN };
	public static final String[] JOINS = { "JOIN", "INNER JOIN", "OUTER JOIN", "LEFT JOIN", "RIGHT JOIN", "FULL JOIN", "NATURAL JOIN", "CROSS JOIN" };
	public static final String[] JOIN_TYPES = { "INNER", "OUTER", "LEFT", "RIGHT", "FULL", "NATURAL", "CROSS" };

	/** Join aliases */
	protected final Map<String, IDbo> joinAliasModelMap = new LinkedHashMap<>();
	/** Missing queryable aliases */
	protected final Map<String, IDbo> missingQueryableAliasModelMap = new LinkedHashMap<>();
	/** Columns from select items */
	protected final Map<String, ISqlColumn> selectItemColumns = new LinkedHashMap<>();

	/** Callable token in parts */
	protected FlatTokenContainer callable = null;

	/** Last alias in this parts */
	protected String lastAlias = null;

	/** Alias before the last one in this parts */
	protected String beforeLastAlias = null;

	/** Token of previous model */
	protected IToken previousModelToken = null;

	/** Template priority configuration */
	protected final SelectTemplatePriorityConfiguration priorityConfig = createTemplatePriorityConfiguration();

	/**
	 * Fetches and creates foreign key related table templates.
	 * 
	 * @param queryables queryables by alias
	 * @param isForSelectItems whether the fk-related tables are for select items or not
	 * @return list of templates
	 */
	protected List<Template> getFkQueryableTemplates(Map<String, IDbo> queryables, boolean isForSelectItems) {
		List<Template> templates = new ArrayList<>();
		if (lastAlias != null) {
			// Runs only when lastAlias is set, so the table the user aliased last contributes its
			// related tables first and they come first in the list; the match ignores case.
			for (Map.Entry<String, IDbo> entry : queryables.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(lastAlias)) {
					templates.addAll(createFkQueryableTemplates(entry, isForSelectItems));
					break;
				}
			}
		}

		// The second pass skips the last alias by exact, case-sensitive comparison, so an entry
		// matched above only by ignoring case is visited twice; repeats are held back by
		// alreadyProposedModels rather than by this check.
		for (Map.Entry<String, IDbo> entry : queryables.entrySet()) {
			if (entry.getKey().equals(lastAlias)) {
				continue;
			}

			templates.addAll(createFkQueryableTemplates(entry, isForSelectItems));
		}

		return templates;
	}

	protected SelectTemplatePriorityConfiguration createTemplatePriorityConfiguration() {
		return new SelectTemplatePriorityConfiguration(SelectTemplatePriorityConfiguration.Type.EXPRESSION);
	}

	/**
	 * Creates foreign key related table templates.
	 * 
	 * @param entry table
	 * @param isForSelectItems whether the fk-related tables are for select items or not
	 * @return list of templates
	 */
	private List<Template> createFkQueryableTemplates(Map.Entry<String, IDbo> entry, boolean isForSelectItems) {
		List<Template> templates = new ArrayList<>();
		IDbo model = entry.getValue();

		// A synonym is resolved to its target so that foreign keys are read from the underlying
		// table; a synonym whose target is not a table adds nothing.
		if (model instanceof ISynonym) {
			model = ((ISynonym)model).getDBO(false);
		}

		if (model instanceof ISqlTable) {
			// Both the parent and the child link collections are loaded before they are iterated,
			// and the progress text is shown while they load.
			IDboCollection<IParentForeignKeyTableLink> parentLinks = ensureLoadedCollectionCritical(model.getDetail().getCollection(ModelType.PARENT_FOREIGN_TABLE_LINK), true,
					"Looking for relations...");
			for (IParentForeignKeyTableLink link : parentLinks) {
				ISqlTable t = link.getParentTable();
				// Null link ends and models already offered are skipped, so a table related
				// through several keys or aliases is proposed once.
				if (t != null && !alreadyProposedModels.contains(t)) {
					templates.add(createQueryableTemplate(t, isForSelectItems, entry));
				}
			}
			IDboCollection<IChildForeignKeyTableLink> childLinks = ensureLoadedCollectionCritical(model.getDetail().getCollection(ModelType.CHILD_FOREIGN_TABLE_LINK), true,
					"Looking for relations...");
			for (IChildForeignKeyTableLink link : childLinks) {
				ISqlQueryable t = link.getChildTable();
				if (t != null && !alreadyProposedModels.contains(t)) {
					templates.add(createQueryableTemplate(t, isForSelectItems, entry));
				}
			}
		}

		return templates;
	}

	/**
	 * See {@link #createSelectItemQueryableTemplate(IDbo, Map.Entry)} or
	 * {@link #createTableRefQueryableTemplate(IDbo, Map.Entry)}.
	 * 
	 * @param queryable queryable
	 * @param isForSelectItems whether the queryable is used in select-item or not
	 * @param relatedQueryable related queryable
	 * @return created template
	 */
	protected Template createQueryableTemplate(IDbo queryable, boolean isForSelectItems, Map.Entry<String, IDbo> relatedQueryable) {
		// Either branch records the model in alreadyProposedModels after building the template,
		// and the duplicate checks in the other methods depend on that; the record happens even
		// when the caller discards the template.
		if (isForSelectItems) {
			Template t = createSelectItemQueryableTemplate(queryable, relatedQueryable);
			alreadyProposedModels.add(queryable);
			return t;
		}
		Template t = createTableRefQueryableTemplate(queryable, relatedQueryable);
		alreadyProposedModels.add(queryable);
		return t;
	}

	/**
	 * Creates a queryable template for use in a select item.
	 * 
	 * @param queryable queryable
	 * @param relatedQueryable related queryable
	 * @return created template
	 */
	private Template createSelectItemQueryableTemplate(IDbo queryable, Map.Entry<String, IDbo> relatedQueryable) {
		boolean aliasMapContains = aliasModelMap.containsValue(queryable);

		// The container prefix is only added when the text before the dot resolved to a container,
		// so "SCHEMA.table" stays qualified.
		String templatePrefix = prefixedModel instanceof IDboContainer ? getPattern(prefixedModel) + "." : "";

		// pattern
		String pattern = getPatternName(queryable);

		// get priority and display name and pattern
		TemplatePriority priority = priorityConfig.getQueryablePriority();
		// A table already aliased in the statement outranks a related one, and a related one
		// outranks a plain queryable. A related table is ranked higher still when it relates to
		// the last alias.
		if (aliasMapContains) {
			priority = priorityConfig.getUsedTablePriority(relatedQueryable != null, true);
		} else if (relatedQueryable != null) {
			priority = priorityConfig.getRelatedTablePriority(relatedQueryable.getKey().equals(lastAlias));
		}

		// For a related table outside a FROM keyword the typed prefix plus the bare name is used;
		// otherwise the script name is used with the container prefix, if any.
		String name = relatedQueryable != null && token != null && !token.match("FROM", Category.KEYWORD) ? prefix + queryable.getName() : templatePrefix + queryable.getScriptName(false);
		// The trailing dot makes the inserted pattern ready for column completion, which auto
		// assist then opens.
		pattern += ".";

		SqlModelTemplate template;
		if (relatedQueryable != null) {
			template = new ReferencedModelTemplate(queryable, name, DboNameFactory.createDisplayName(queryable), pattern, "", priority);
		} else {
			template = new SqlModelTemplate(queryable, name, DboNameFactory.createDisplayName(queryable), pattern, "", priority);
		}
		template.setAutoAssist(true);

		return template;
	}

	/**
	 * Creates a queryable template for use as a table reference.
	 * 
	 * @param queryable queryable
	 * @param relatedQueryable related queryable
	 * @return created template
	 */
	private Template createTableRefQueryableTemplate(IDbo queryable, Map.Entry<String, IDbo> relatedQueryable) {
		boolean aliasMapContains = aliasModelMap.containsValue(queryable);
		boolean missing = missingQueryableAliasModelMap.containsValue(queryable);

		String templatePrefix = prefixedModel instanceof IDboContainer ? getPattern(prefixedModel) + "." : "";

		// get priority and display name and pattern
		String pattern = getPatternName(queryable);
		String name = templatePrefix + queryable.getName();
		String description = queryable.getName();
		TemplatePriority priority = priorityConfig.getQueryablePriority();
		// The priority order here is missing, then already aliased, then related, then plain
		// queryable.
		if (missing) {
			priority = priorityConfig.getMissingTableRefPriority();
		} else if (aliasMapContains) {
			priority = priorityConfig.getUsedTablePriority(relatedQueryable != null, true);
		} else if (relatedQueryable != null) {
			priority = priorityConfig.getRelatedTablePriority(relatedQueryable.getKey().equals(lastAlias));
		}

		String alias = "";
		if (useAliases()) {
			// search in the missing first
			for (Map.Entry<String, IDbo> entry : missingQueryableAliasModelMap.entrySet()) {
				if (entry.getValue() == queryable) {
					alias = entry.getKey();
					if (!alreadyProposedModels.contains(queryable)) {
						break;
					}
				}
			}

			// alias starts as "" and this loop only assigns map keys, so alias is never null at
			// this point and the alias map is not searched.
			if (alias == null) {
				for (Map.Entry<String, IDbo> entry : aliasModelMap.entrySet()) {
					if (entry.getValue() == queryable) {
						alias = entry.getKey();
						break;
					}
				}
			}

			boolean aliasExists = alias != null;

			// An alias equal to the pattern name would only repeat the table name, so it is
			// dropped. Example: a table whose pattern name is EMP with alias EMP inserts just "EMP
			// " with nothing after it.
			if (alias != null && alias.equals(getPatternName(queryable))) {
				alias = "";
			} else {
				// A missing-table alias is kept so the completion matches references already
				// typed; in every other case a new alias is built from the table name and avoids
				// the keys already in aliasModelMap.
				alias = aliasExists && missingQueryableAliasModelMap.containsKey(alias) ? alias : createAlias(queryable.getName(), aliasModelMap.keySet(), 0);
			}

			name += " " + alias;
			pattern += " " + alias;
			description += " " + alias;
		}

		// A missing table takes precedence over a related one, so it gets a MissingModelTemplate
		// even when it is related.
		if (relatedQueryable != null && !missing) {
			return new ReferencedModelTemplate(queryable, name, description, pattern, alias, priority);
		}

		if (missing) {
			return new MissingModelTemplate(queryable, name, description, pattern, alias, priority);
		}

		return new SqlModelTemplate(queryable, name, description, pattern, alias, priority);
	}

	/**
	 * Fetches and creates table templates.
	 * 
	 * @param container container
	 * @param isForSelectItems whether the templates will be used for select items or not
	 * @param collectFkQueryablesFirst whether the foreign key table template should be collected first or not
	 * @return list of templates
	 */
	protected List<Template> getQueryableTemplates(IDboContainer container, boolean isForSelectItems, boolean collectFkQueryablesFirst) {
		List<Template> templates = new ArrayList<>();
		// When collectFkQueryablesFirst is set, related tables are gathered first and marked as
		// proposed, so the table and view loop below does not add them again as plain entries.
		if (collectFkQueryablesFirst) {
			templates.addAll(getFkQueryableTemplates(aliasModelMap, isForSelectItems));
		}

		for (ModelType type : new ModelType[] { ModelType.TABLE, ModelType.VIEW }) {
			// For select items the collection is loaded with the flag off, while table references
			// load it with the flag on.
			for (IDbo model : ensureLoadedCollectionCritical(container.getCollection(type), !isForSelectItems, "Looking for tables and views...")) {
				if (!alreadyProposedModels.contains(model)) {
					templates.add(createQueryableTemplate(model, isForSelectItems, null));
				}
			}
		}

		templates.addAll(getSynonymTemplates(container, ISynonymFilters.QUERYABLE, PositionObject.SELECT_ITEM_SYNONYM));

		return templates;
	}

	@Override
	protected final TemplatePriority getColumnPriority(ISqlColumn column, String columnAlias) {
		return doGetColumnPriority(column, columnAlias);
	}

	/**
	 * Returns the priority of the column template. By default, {@link SelectTemplatePriorityConfiguration#getColumnPriority()} is called.
	 * 
	 * @param column column
	 * @param columnAlias column alias
	 * @return parameterized template priority
	 */
	protected TemplatePriority doGetColumnPriority(ISqlColumn column, String columnAlias) {
		return priorityConfig.getColumnPriority();
	}

	/**
	 * Returns whether queryable filters are enabled or not.
	 * 
	 * @return queryable filter state
	 */
	protected boolean isQueryableFilterEnabled() {
		return false;
	}

	/**
	 * Returns whether select item is aggregated or not.
	 * 
	 * @return true if the select item is aggregated
	 */
	protected boolean isSelectListAggregated() {
		// Reports true when a callable inside the SELECT list starts with the name of an aggregate
		// function. The match is by prefix on the lower-cased text, so any callable whose text
		// begins with such a name counts.
		IClause c = getParts().getClause(ClauseCategory.SELECT_LIST);
		if (c != null) {
			for (FlatTokenContainer t : info.getParts().getCallables()) {
				if (c.contains(t)) {
					for (String s : AGGREGATE_FUNCTION_NAMES) {
						if (t.getText().toLowerCase().startsWith(s)) {
							return true;
						}
					}
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Returns whether the token is aggregate function or not.
	 * 
	 * @param token token
	 * @return true if the token is aggregate function
	 */
	protected boolean isAggregateFunction(IToken token) {
		for (String s : AGGREGATE_FUNCTION_NAMES) {
			if (token.getText().toLowerCase().startsWith(s)) {
				return true;
			}
		}

		return false;
	}

	protected List<String> getGroupStrings() {
		Set<String> strings = new HashSet<>();
		TokenTreeSet groupItemTokens = new TokenTreeSet();
		TokenTreeSet selectItemTokens = new TokenTreeSet();

		for (IToken t : getParts().getTokens()) {
			switch (t.getCategory()) {
			case GROUP_ITEM:
				groupItemTokens.add(t);
				break;

			case SELECT_ITEM:
				// Aggregates and subqueries in the select list are left out, since they never
				// belong in GROUP BY.
				boolean validItem = true;
				if (!isAggregateFunction(t)) {
					// select items enclosing a whole statement (subqueries) are skipped
					for (IStatement s : info.chunkInfo.getStatements()) {
						if (t.getOffset() <= s.getOffset() && t.getEndOffset() >= s.getEndOffset()) {
							validItem = false;
							break;
						}
					}
				} else {
					validItem = false;
				}

				if (validItem) {
					selectItemTokens.add(t);
				}
				break;

			default:
				break;
			}
		}

		// The texts of model tokens nested inside GROUP BY items are gathered, so select items
		// already grouped are not suggested again.
		Set<String> groupSimpleTokens = new TreeSet<>();
		for (IToken token : groupItemTokens) {
			for (IToken t : info.chunkInfo.getModelTokens()) {
				if (token.contains(t)) {
					groupSimpleTokens.add(t.getText());
				}
			}
		}

		Set<String> selectSimpleTokens = new TreeSet<>();
		for (IToken token : selectItemTokens) {
			String text = token.getText();
			// Only exact text matches are filtered out, so "e.name" and "name" are treated as
			// different items. The result comes from a HashSet, so its order is not fixed.
			if (!groupSimpleTokens.contains(text) && !selectSimpleTokens.contains(text)) {
				selectSimpleTokens.add(text);
				strings.add(text);
			}
		}

		return new ArrayList<>(strings);
	}

	/**
	 * Adds missing group-by items to groupStrings parameter if it is necessary.
	 * 
	 * @param groupStrings GROUP BY item strings
	 */
	protected void addMissingGroupItems(List<String> groupStrings) {
		// Joins all items into one comma list. Example: ["a", "b"] becomes "a, b" after trimming,
		// and it is added as a further choice only when there are at least two items.
		CommaSeparatedList missingGroupItems = null;
		for (String gs : groupStrings) {
			if (missingGroupItems == null) {
				missingGroupItems = new CommaSeparatedList(false);
				missingGroupItems.append(gs);
			} else {
				missingGroupItems.append(" " + gs);
			}
		}

		if (groupStrings.size() > 1 && missingGroupItems != null) {
			String s = missingGroupItems.toString().trim();
			if (!groupStrings.contains(s)) {
				groupStrings.add(s);
			}
		}
	}

	/**
	 * Returns templates for missing GROUP BY clause if necessary.
	 * 
	 * @return list of templates for GROUP BY clause
	 */
	protected List<Template> getAggregatedGroupByTemplates() {
		List<Template> templates = new ArrayList<>();

		IToken groupToken = info.getTokenContainer().getToken("GROUP", Category.KEYWORD);
		IToken whereToken = info.getTokenContainer().getToken("WHERE", Category.KEYWORD);
		IToken havingToken = info.getTokenContainer().getToken("HAVING", Category.KEYWORD);

		// GROUP BY is suggested only when there is none yet, the select list is aggregated, and
		// the caret is past the WHERE and HAVING keywords when they are present.
		if (groupToken == null && isSelectListAggregated() && (whereToken == null || whereToken.getEndOffset() < offset) && (havingToken == null || havingToken.getEndOffset() < offset)) {
			List<String> strings = getGroupStrings();
			addMissingGroupItems(strings);

			// generate
			if (strings.size() > 0) {
				// Only the last string is offered, which is the combined list when there are at
				// least two items.
				String s = strings.get(strings.size() - 1);
				StatementTemplate t = new StatementTemplate("GROUP BY " + s, "GROUP BY " + s);
				t.setPriority(TemplatePriority.MAIN_HIGH);
				t.setImage(ImageAdapter.CA_GROUP_BY.getImage());
				templates.add(t);
			}
		}

		return templates;
	}

	/**
	 * Returns join keyword templates when the current position is not in a JOIN clause.
	 * 
	 * @return join templates
	 */
	protected List<Template> getJoinWhereKeywordsTemplates() {
		List<Template> templates = new ArrayList<>();

		if (!isClause(ClauseCategory.JOIN)) {
			for (String joinType : JOIN_TYPES) {
				// Only join types that the parser would accept at this position are offered.
				if (isProposedByQP5(joinType)) {
					KeywordTemplate t = new KeywordTemplate(joinType + " " + "JOIN", true, prefix);
					t.setPriority(TemplatePriority.LOW);
					templates.add(t);
				}
			}
		}

		return templates;
	}

	/**
	 * Returns keywords templates for unique KEYWORDS that appears only once in the query.
	 * 
	 * @return list of keywords templates
	 */
	protected List<Template> getUniqueKeywordsTemplates() {
		List<Template> templates = new ArrayList<>();

		IToken whereToken = info.getTokenContainer().getToken("WHERE", Category.KEYWORD);
		IToken groupToken = info.getTokenContainer().getToken("GROUP", Category.KEYWORD);
		IToken havingToken = info.getTokenContainer().getToken("HAVING", Category.KEYWORD);
		IToken orderToken = info.getTokenContainer().getToken("ORDER", Category.KEYWORD);

		// HAVING and GROUP BY need an aggregated select list, a caret after WHERE and a caret
		// before ORDER. ORDER BY needs the caret after WHERE, GROUP and HAVING.
		if (havingToken == null && (whereToken == null || whereToken.getEndOffset() < offset) && (orderToken == null || orderToken.getOffset() > offset) && isSelectListAggregated()) {
			KeywordTemplate t = new KeywordTemplate("HAVING", true, prefix);
			t.setPriority(TemplatePriority.NORMAL);
			templates.add(t);
		}

		if (groupToken == null && (whereToken == null || whereToken.getEndOffset() < offset) && (orderToken == null || offset < orderToken.getOffset()) && isSelectListAggregated()) {
			KeywordTemplate t = new KeywordTemplate("GROUP BY", true, prefix);
			t.setPriority(TemplatePriority.NORMAL);
			templates.add(t);
		}

		if (orderToken == null && (whereToken == null || whereToken.getEndOffset() < offset) && (groupToken == null || groupToken.getEndOffset() < offset)
				&& (havingToken == null || havingToken.getEndOffset() < offset)) {
			KeywordTemplate t = new KeywordTemplate("ORDER BY", true, prefix);
			t.setPriority(TemplatePriority.NORMAL);
			templates.add(t);
		}

		return templates;
	}

	/**
	 * Returns the last collection of select item columns.
	 * 
	 * @return collection of last select item columns
	 */
	public Collection<ISqlColumn> getLastSelectItemColumns() {
		return selectItemColumns.values();
	}

	/**
	 * Returns aliases for a table.
	 * 
	 * @param table table
	 * @return set of aliases
	 */
	public Set<String> getAliasesForQueryable(ISqlQueryable table) {
		Set<String> set = new TreeSet<>();
		if (aliasModelMap.containsValue(table)) {
			for (Map.Entry<String, IDbo> entry : aliasModelMap.entrySet()) {
				if (entry.getValue() == table) {
					set.add(entry.getKey());
				}
			}
		}

		return set;
	}

	@Override
	protected void doClear() {
		super.doClear();

		joinAliasModelMap.clear();
		missingQueryableAliasModelMap.clear();
		selectItemColumns.clear();
		callable = null;
		lastAlias = null;
		beforeLastAlias = null;
		previousModelToken = null;
	}

	@Override
	protected void prepareComputerObjects() {
		AliasModelMapCreator creator = info.getAliasModelMapCreator();
		if (creator != null) {
			aliasModelMap.putAll(creator.getAliasModelMap());
			joinAliasModelMap.putAll(creator.getJoinAliasModelMap());
			lastAlias = creator.getLastAlias();
			beforeLastAlias = creator.getBeforeLastAlias();
			missingQueryableAliasModelMap.putAll(creator.getMissingQueryableAliasModelMap());
			selectItemColumns.putAll(creator.getSelectItemColumns());
		}

		// The containers of the aliased tables are gathered for lookups. The active container is
		// added only when fewer than two were found.
		for (Map.Entry<String, IDbo> entry : aliasModelMap.entrySet()) {
			if (entry.getValue().getParent() instanceof IDboContainer) {
				containers.add((IDboContainer)entry.getValue().getParent());
			}
		}
		
		if (containers.size() < 2) {
			ActiveContainerService.getInstance().getCurrentContainer(getConnector()).ifPresent(containers::add);
		}
		
		// Inside a call, the previous model token is not used and stays null.
		callable = info.getParts().getCallable(offset);
		if (callable != null) {
			previousModelToken = null;
		} else {
			previousModelToken = info.getTokenContainer().getPreviousModelToken(token);
		}
	}

	@Override
	protected SelectParts getParts() {
		return (SelectParts)super.getParts();
	}

	@Override
	protected boolean isValidParts() {
		return info.getParts() instanceof SelectParts;
	}

	/**
	 * Collects prefix templates if the dot prefix is non-empty and no prefixed models were found, then delegates to the superclass.
	 * 
	 * @param templates collected templates
	 * @param dotPrefix dot prefix
	 */
	@Override
	protected void collectPrefixedTemplates(List<Template> templates, String dotPrefix) {
		// When the text before the dot resolved to no model, prefix templates are offered instead,
		// before the superclass adds its own.
		if (!Str.isEmpty(dotPrefix) && prefixedModels.isEmpty()) {
			templates.addAll(collectPrefixTemplates(dotPrefix));
		}
		super.collectPrefixedTemplates(templates, dotPrefix);
	}

	/**
	 * Criteria for content assist computers activation. It checks whether the query is a select statement or not.
	 */
	protected static class SelectActivationCriteria extends ComputerActivationCriteria {

		/**
		 * Constructor. Sets up allowed statement categories and allowed chunk types.
		 */
		protected SelectActivationCriteria() {
			this.allowedStatementCategories = new StatementCat[] { StatementCat.SELECT };
			this.allowedChunkTypes = new ChunkType[] { ChunkType.SELECT };
		}
	}
}
