package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnAggregation;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnConditionItem;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnType;
import com.raldaro.toad.ui.wizards.model.view.QueryJoin;
import com.raldaro.toad.ui.wizards.model.view.QueryJoinCondition;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

public class DbViewGeneratorHelper
{
	
	private static void addAndSeparator(final StringBuilder result)
	{
		if(result.toString().length() != 0)
		{
			result.append(" AND ");
		}
	}
	
	private static void addCommaSeparator(final StringBuilder result)
	{
		if(result.toString().length() != 0)
		{
			result.append(", ");
		}
	}
	
	/**
	 * Null or empty values are dropped, so optional statements such as the view comment can be
	 * passed straight through.
	 */
	private static void addNotEmpty(final List<String> result, final String value, final ITextHelper textHelper)
	{
		if (! Str.isEmpty(value))
		{
			result.add(textHelper.format(value));
		}
	}
	
	/**
	 * In case existence of some at least one item in Aggregation select
	 * @param view
	 * @return
	 */
	private static boolean existsInSelectAggregationItem(final WDbView view)
	{
		// True when at least one column in the select list uses an aggregation other than NONE.
		for (final WQueryColumn column : view.getColumns())
		{
			if (column.getIsInSelect() && column.getAggregation().getType() != QueryColumnAggregation.AggregationType.NONE)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Generates db object script.
	 * 
	 * @param ddlScript  DDL scripts
	 * @param wizardStructure wizard structure
	 * @param forceView force view option
	 * @param withOption with option
	 * @param commentObjectType comment object type
	 */
	public static void generate(final DbObjectDdlScript ddlScript, final NewDbObjectWizardStructure wizardStructure, final String forceView,
			final String withOption, final String commentObjectType)
	{
		final WDbView dbView = (WDbView) wizardStructure.getNewObject();
		
		// create statement
		addNotEmpty(ddlScript.getDdlCommands(), generateCreateViewStatement(forceView, withOption, dbView), dbView.getTextHelper());
		addNotEmpty(ddlScript.getDdlUndoCommands(), generateDropViewStatement(dbView), dbView.getTextHelper());
		
		// comment
		addNotEmpty(ddlScript.getDdlCommands(), generateViewComment(dbView, commentObjectType), dbView.getTextHelper());
		
		// A null undo entry is appended after the drop command, so the undo list always grows by
		// one more element than the drop command alone. Consumers of the undo list have to
		// tolerate null entries.
		ddlScript.getDdlUndoCommands().add(null);
	}
	
	/**
	 * Generates condition. Condition result is intended for being added to where or having clauses.
	 * 
	 * @param column
	 * @return
	 */
	private static String generateCondition(final WQueryColumn column)
	{
		// Single, multiple and user-defined conditions are checked in that order. A column with
		// none of these yields an empty string, and callers skip empty strings.
		if (column.getCondition().getIsSingleCondition())
		{
			return generateSingleCondition(column, column.getCondition().getSingleCondition());
		}
		else if (column.getCondition().getIsMultipleConditions())
		{
			return generateMultipleConditions(column);
		}
		else if (column.getCondition().getIsUserDefinedCondition())
		{
			return column.getCondition().getUserDefinedConditionExpression();
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Generates create view statement.
	 * 
	 * @param options
	 * @param withOption
	 * @param view
	 * @return
	 */
	public static String generateCreateViewStatement(final String options, final String withOption, final WDbView view)
	{
		// options and withOption are inserted verbatim, so each must carry its own leading space
		// or be empty. For example, " FORCE" produces "CREATE FORCE VIEW".
		return String.format("CREATE%s VIEW %s.%s AS %s%s", options, getSqlName(view, view.getScopeName()), getNewSqlName(view, view.getName()),
				generateQuery(view), withOption);
	}
	
	/**
	 * Generates full identifier of a db column.
	 * 
	 * @param column
	 * @return
	 */
	private static String generateDbColumnIdentifier(final WQueryColumn column)
	{
		String name;
		
		if (column.getColumnType().equals(QueryColumnType.DBSTORAGE_COLUMN))
		{
			if (column.getNeedUniqueScopeName())
			{
				// An empty alias means the column is qualified by the storage's script name;
				// otherwise the alias is used as the qualifier.
				if (column.getSelectableAliasedDbo().getAlias().isEmpty())
				
				{
					name = String.format("%s.%s", column.getSelectableAliasedDbo().getDbo().getScriptName(true),
							column.getColumn().getScriptName(false));
				}
				else
				{
					name = String.format("%s.%s", column.getSelectableAliasedDbo().getScriptAliasName(column.getTextHelper()),
							column.getColumn().getScriptName(false));
				}
			}
			else
			{
				name = column.getColumn().getScriptName(false);
			}
		}
		else if (column.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE))
		{
			// Without an alias the asterisk is qualified as scope.storage.*; with one it becomes
			// alias.*.
			if ("".equals(column.getSelectableAliasedDbo().getAlias()))
			{
				final String dbStorageName = column.getTextHelper().makeScriptName(column.getSelectableAliasedDbo().getDbo().getName());
				final String dbStorageScopeName = column.getTextHelper().makeScriptName(column.getSelectableAliasedDbo().getDbo().getScopeName());
				name = String.format("%s.%s.*", dbStorageScopeName, dbStorageName);
			}
			else
			{
				name = String.format("%s.*", column.getTextHelper().makeScriptName(column.getSelectableAliasedDbo().getAlias()));
			}
		}
		else
		// VIRTUAL_COLUMN
		{
			name = column.getName();
		}
		
		return name;
	}
	
	/**
	 * Generates drop view statement.
	 * 
	 * @param dbView
	 * @return
	 */
	public static String generateDropViewStatement(final WDbView dbView)
	{
		return String.format("DROP VIEW %s.%s", getSqlName(dbView, dbView.getScopeName()), getNewSqlName(dbView, dbView.getName()));
	}
	
	/**
	 * Generates from list. If there is a join between entities, a given order is kept (e.g. A LEFT JOIN B). If there is no join between them,
	 * a cross join is generated (e.g. A CROSS JOIN B).
	 * 
	 * @param view
	 * @return
	 * 
	 */
	private static String generateFromList(final WDbView view)
	{
		final StringBuilder result = new StringBuilder("");
		
		final List<WSelectableAliasedDbo> usedDbStorages = new ArrayList<WSelectableAliasedDbo>();
		
		for (final ISelectableDboListItem dbStorage : view.getDbStorages())
		{
			// The first storage is written bare. Each later one is attached either by its joins or
			// by CROSS JOIN, so with no joins at all every pair of tables becomes a cross product.
			if ("".equals(result.toString()))
			{
				// generate and add prior db storage in list
				result.append(generateFromListItem(view, dbStorage));
			}
			else
			{
				final List<QueryJoin> joins = getJoinsByDbStorage(view, dbStorage, usedDbStorages);
				
				if (!joins.isEmpty())
				{
					// there is a join between db storages, generate join and append db storage and conditions
					final QueryJoin firstJoin = joins.get(0);
					// Only the first join decides the join keyword and operand order. Every join
					// in the list still contributes its column conditions to the ON clause.
					final boolean isOperandSwitched = !firstJoin.getDbStorage1().equals(dbStorage);
					
					result.append(generateJoinClause(firstJoin, isOperandSwitched));
					result.append(generateFromListItem(view, dbStorage));
					result.append(generateJoinConditions(joins));
				}
				else
				{
					// there is no join, generate cross join
					result.append(" CROSS JOIN ");
					result.append(generateFromListItem(view, dbStorage));
				}
			}
			// The storage is marked as used only after it has been emitted. A join then only
			// matches once both of its storages have already appeared, so a join is never rendered
			// before its partner table is in the FROM list.
			usedDbStorages.add((WSelectableAliasedDbo) dbStorage);
		}
		
		return result.toString();
	}
	
	/**
	 * Generates from list item.
	 * 
	 * @param view
	 * @param dbStorage
	 * @return
	 */
	private static String generateFromListItem(final WDbView view, final ISelectableDboListItem dbStorage)
	{
		final String name = dbStorage.getDbo().getScriptName(true);
		String alias = "";
		
		if (!((WSelectableAliasedDbo) dbStorage).getAlias().isEmpty())
		{
			alias = String.format(" %s", getNewSqlName(view, ((WSelectableAliasedDbo) dbStorage).getAlias()));
		}
		
		return String.format("%s%s", name, alias);
	}
	
	/**
	 * Generates group by.
	 * 
	 * @param view
	 * @return
	 */
	private static String generateGroupBy(final WDbView view)
	{
		final StringBuilder result = new StringBuilder("");
		
		// the presence of at least one aggregation item is pre-requirement of GROUP BY existence  
		if (existsInSelectAggregationItem(view))
		{
			for (final WQueryColumn column : view.getColumns())
			{
				if (column.getIsInSelect() && column.getAggregation().getType() == QueryColumnAggregation.AggregationType.NONE)
				{
					// An asterisk item cannot be grouped as written. The view instead supplies the
					// individual columns of that storage that need grouping.
					if (column.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE))
					{
						final List<WQueryColumn> dbStorageColumns = view.getDbStorageGroupByColumns(column.getSelectableAliasedDbo());
						for (final WQueryColumn dbStorageNotInSelectColumn : dbStorageColumns)
						{
							addCommaSeparator(result);
							result.append(generateDbColumnIdentifier(dbStorageNotInSelectColumn));
						}
					}
					else
					{
						addCommaSeparator(result);
						result.append(generateDbColumnIdentifier(column));
					}
				}
				
			}
		}
		
		// remove possible ending comma
		return generateSection("GROUP BY", result.toString().replaceAll(", $", ""));
	}
	
	/**
	 * Generates having.
	 * 
	 * @param view
	 * @return
	 */
	private static String generateHaving(final WDbView view)
	{
		final StringBuilder result = new StringBuilder("");
		for (final WQueryColumn column : view.getConditionColumns())
		{
			// Conditions on aggregated columns go to HAVING. The WHERE builder takes the
			// complementary set, so each condition lands in exactly one clause.
			if (column.getAggregation().getType() != QueryColumnAggregation.AggregationType.NONE)
			{
				final String condition = generateCondition(column);
				if (!condition.isEmpty())
				{
					addAndSeparator(result);
					result.append(condition);
				}
			}
		}
		return generateSection("HAVING", result.toString());
	}
	
	/**
	 * Generates join clause.
	 * 
	 * @param join
	 * @param isOperandSwitched
	 * @return
	 */
	private static Object generateJoinClause(final QueryJoin join, final boolean isOperandSwitched)
	{
		if (join.isLeftJoin())
		{
			if (isOperandSwitched)
			{
				return " LEFT JOIN ";
			}
			else
			{
				return " RIGHT JOIN ";
			}
		}
		else if (join.isRightJoin())
		{
			if (isOperandSwitched)
			{
				return " RIGHT JOIN ";
			}
			else
			{
				return " LEFT JOIN ";
			}
		}
		else if (join.isFullJoin())
		{
			return " FULL JOIN ";
		}
		else
		{
			return " JOIN ";
		}
	}
	
	/**
	 * Generates join conditions.
	 * 
	 * @param joins
	 * @return
	 */
	private static String generateJoinConditions(final List<QueryJoin> joins)
	{
		final StringBuilder result = new StringBuilder("");
		for (final QueryJoin currentJoin : joins)
		{
			for (final QueryJoinCondition condition : currentJoin.getJoinOnlyColumnsConditions())
			{
				addAndSeparator(result);
				result.append(String.format("%s=%s", generateDbColumnIdentifier(condition.getColumn1()),
						generateDbColumnIdentifier(condition.getColumn2())));
			}
		}
		// Joins that carry no column conditions produce no ON clause.
		if (!"".equals(result.toString()))
		{
			return String.format(" ON (%s)", result.toString());
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Generates multiple conditions.
	 * 
	 * @param column
	 * @return
	 */
	private static String generateMultipleConditions(final WQueryColumn column)
	{
		final StringBuilder result = new StringBuilder("");
		for (final QueryColumnConditionItem conditionItem : column.getCondition().getMultipleConditions())
		{
			if (!result.toString().isEmpty())
			{
				// The separator has no trailing space because each single condition starts with a
				// space, giving for example " (A = 1) AND (A = 2)".
				result.append(" AND");
			}
			result.append(generateSingleCondition(column, conditionItem));
		}
		return result.toString();
	}
	
	/**
	 * Generates order by.
	 * 
	 * @param view
	 * @return
	 */
	private static String generateOrderBy(final WDbView view)
	{
		final StringBuilder result = new StringBuilder("");
		
		if (view.getOrderBy().getIsStandardOrderBy())
		{
			for (final WQueryColumn column : view.getOrderByColumns())
			{
				if (column.getIsSorted())
				{
					addCommaSeparator(result);
					
					String orderByItem;
					
					// A selected column with an alias is ordered by its alias. Otherwise the full
					// column or aggregate expression is repeated.
					if (!"".equals(column.getAlias()) && column.getIsInSelect())
					{
						orderByItem = getNewSqlName(view, column.getAlias());
					}
					else
					{
						orderByItem = generateQueryColumnIdentifier(column);
					}
					
					if (!column.getIsAscending())
					{
						orderByItem = String.format("%s DESC", orderByItem);
					}
					
					result.append(orderByItem);
				}
			}
		}
		else if (view.getOrderBy().getIsUserDefinedOrderBy())
		{
			if (!view.getOrderBy().getUserDefinedOrderByExpression().isEmpty())
			{
				result.append(view.getOrderBy().getUserDefinedOrderByExpression());
			}
		}
		
		return generateSection("ORDER BY", result.toString());
	}
	
	/**
	 * Generates query.
	 * 
	 * @param view
	 * @return
	 */
	private static String generateQuery(final WDbView view)
	{
		return String.format("SELECT %s FROM %s%s%s%s%s", generateSelectList(view), generateFromList(view), generateWhere(view),
				generateGroupBy(view), generateHaving(view), generateOrderBy(view));
	}
	
	/**
	 * Generates column identifier. 
	 * @param column
	 * @return
	 */
	private static String generateQueryColumnIdentifier(final WQueryColumn column)
	{
		if (column.getAggregation().getType() == QueryColumnAggregation.AggregationType.NONE)
		{
			return generateDbColumnIdentifier(column);
		}
		else
		{
			final String aggregationExpression = column.getAggregation().getExpression();
			// COUNT DISTINCT is matched by its expression text before the aggregation type is
			// checked, because it needs the DISTINCT keyword inside the parentheses.
			if ("COUNT DISTINCT".equals(aggregationExpression))
			{
				return String.format("COUNT(DISTINCT %s)", generateDbColumnIdentifier(column));
			}
			if (column.getAggregation().getType() == QueryColumnAggregation.AggregationType.STANDARD)
			{
				return String.format("%s(%s)", column.getAggregation().getExpression(), generateDbColumnIdentifier(column));
			}
			else
			// AggregationType.USER_DEFINED
			{
				// TODO: pay attention to apostrophes
				return String.format("%s(%s)", column.getTextHelper().makeScriptName(column.getAggregation().getExpression()),
						generateDbColumnIdentifier(column));
			}
		}
	}
	
	/**
	 * Generates clause (e.g. HAVING section).
	 * 
	 * @param name
	 * @param section
	 * @return
	 */
	private static String generateSection(final String name, final String section)
	{
		// An empty body suppresses the whole clause including its keyword. Non-empty clauses begin
		// with a space so they can be concatenated directly after FROM.
		if (section.length() != 0)
		{
			return String.format(" %s %s", name, section);
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Generates select list.
	 * 
	 * @param view
	 * @return
	 */
	private static String generateSelectList(final WDbView view)
	{
		final StringBuilder result = new StringBuilder("");
		for (final WQueryColumn column : view.getColumns())
		{
			if (column.getIsInSelect())
			{
				if (result.toString().length() != 0)
				{
					result.append(", ");
				}
				else
				{
					// DISTINCT is prepended only in front of the first selected item.
					if (view.getIsDistinct())
					{
						result.append("DISTINCT ");
					}
				}
				result.append(generateSelectListItem(view, column));
			}
		}
		if (result.toString().length() == 0)
		{
			if (view.getIsDistinct())
			{
				// With no selected columns the select list becomes the quoted placeholder
				// '${columns}' rather than an empty list, so the statement still has something
				// between SELECT and FROM.
				return "DISTINCT '${columns}'";
			}
			else
			{
				return "'${columns}'";
			}
		}
		else
		{
			return result.toString();
		}
		
	}
	
	/**
	 * Generates select list item.
	 * 
	 * @param view
	 * @param column
	 * @return
	 */
	private static String generateSelectListItem(final WDbView view, final WQueryColumn column)
	{
		final String name = generateQueryColumnIdentifier(column);
		String alias = "";
		if (!column.getAlias().isEmpty())
		{
			alias = String.format(" %s", getNewSqlName(view, column.getAlias()));
		}
		return String.format("%s%s", name, alias);
	}
	
	/**
	 * Generates single condition.
	 * 
	 * @param column
	 * @param conditionItem
	 * @return
	 */
	private static String generateSingleCondition(final WQueryColumn column, final QueryColumnConditionItem conditionItem)
	{
		String conditionValue = conditionItem.getValue();
		
		// A column without a storage (for example a virtual column) has no data type. Its value is
		// then used exactly as entered, without apostrophes.
		final DbDataType columnType = column.getSelectableAliasedDbo() == null ? null : column.getSelectableAliasedDbo().getDbo().getConnector()
				.getDataTypeHelper().getType(column.getColumn().getDataType().getType(), false);
		
		// Values of types that need apostrophes are wrapped in quotes, but apostrophes inside the
		// value are not doubled.
		if (columnType != null && new DataTypeApostrophedValue(columnType).addApostrophes())
		{
			conditionValue = String.format("'%s'", conditionValue);
		}
		
		return String.format(" (%s %s %s)", generateQueryColumnIdentifier(column), conditionItem.getOperator(), conditionValue);
	}
	
	/**
	 * Generates view comment statement.
	 * 
	 * @param dbView
	 * @param commentObjectType
	 * @return comment statement or null if the view has no comment
	 */
	public static String generateViewComment(final WDbView dbView, final String commentObjectType)
	{
		// A null or empty comment yields null, and addNotEmpty then skips it, so no COMMENT
		// statement is generated.
		if ((dbView.getComment() != null) && (!dbView.getComment().isEmpty()))
		{
			// apostrophes in the comment text are doubled to keep the string literal intact
			return String.format("COMMENT ON %s %s.%s IS '%s'", commentObjectType, dbView.getTextHelper().makeScriptName(dbView.getScopeName()),
					getNewSqlName(dbView, dbView.getName()), dbView.getComment().replace("'", "''"));
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Generates where.
	 * 
	 * @param view
	 * @return
	 */
	private static String generateWhere(final WDbView view)
	{
		final StringBuilder result = new StringBuilder("");
		for (final WQueryColumn column : view.getConditionColumns())
		{
			if (column.getAggregation().getType() == QueryColumnAggregation.AggregationType.NONE)
			{
				final String condition = generateCondition(column);
				if (!condition.isEmpty())
				{
					addAndSeparator(result);
					result.append(condition);
				}
			}
		}
		return generateSection("WHERE", result.toString());
	}
	
	/**
	 * Gets joins by db storage.
	 * 
	 * @param view
	 * @param dbStorage
	 * @param usedDbStorages
	 * @return
	 */
	private static List<QueryJoin> getJoinsByDbStorage(final WDbView view, final ISelectableDboListItem dbStorage,
			final List<WSelectableAliasedDbo> usedDbStorages)
	{
		final List<QueryJoin> result = new ArrayList<QueryJoin>();
		for (final QueryJoin join : view.getJoins())
		{
			// A join qualifies when one side is the current storage and the other side was already
			// emitted. Joins whose partner comes later are picked up when that partner is reached.
			if (join.getDbStorage1().equals(dbStorage) && usedDbStorages.contains(join.getDbStorage2())
					|| join.getDbStorage2().equals(dbStorage) && usedDbStorages.contains(join.getDbStorage1()))
			{
				result.add(join);
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @param view
	 * @param name
	 * @return
	 */
	//TODO following 2 methods is a good candidate for refactoring 
	private static String getSqlName(WDbView view, final String name)
	{
		return view.getTextHelper().makeScriptName(name);
	}
	
	/**
	 * 
	 * @param view
	 * @param name
	 * @return
	 */
	private static String getNewSqlName(WDbView view, final String name)
	{
		// Quoting depends on the global case-sensitive dialogs preference, so the same view can
		// produce differently quoted names under different settings.
		return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(
				name,
				view.getTextHelper(),
				EdgePreferences.getInstance().isCaseSensitiveDialogs());
	}
	
}
