/*
 * Keeps the state of a view being built in a wizard: the aliased db storages in the query, the
 * query columns created from them, derived condition and order-by column lists, and the joins
 * between storages, held in an observable list. Adding a storage turns its source columns into
 * query columns, appends them, refreshes the derived lists and assigns non-clashing aliases, then
 * can add foreign-key joins to storages already present in getDbStorages(). Removing a storage
 * drops its joins first, then its columns from all three column lists. Column listeners are only
 * told of changes when columnsChanged() is called.
 */
package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;

public class WDbView extends WDbCommentedObject {
	
	public WDbView() {
		super(WDbStoredObject.DbObjectTypes.VIEW);
	}
	
	private final List<WSelectableAliasedDbo> dbStorages = new ArrayList<>();
	private final QueryOrderBy orderBy = new QueryOrderBy();
	private final List<IListChangeListener> columnsChangeListeners = new ArrayList<>();
	
	private final List<WQueryColumn> columns = new ArrayList<>();
	private final List<WQueryColumn> conditionColumns = new ArrayList<>();
	private final List<WQueryColumn> orderByColumns = new ArrayList<>();
	private final List<QueryJoin> joins = new ArrayList<>();
	/**
	 * Every join add and remove in this class goes through this observable rather than the plain
	 * joins list, so bound observers are notified.
	 */
	private final IObservableList<QueryJoin> joinsObservable = DataBindingFactory.createList(joins, QueryJoin.class);

	private ITextHelper textHelper;

	private boolean isDistinct = false;

	/**
	 * For each child table of this storage's table, finds the storages in the query that wrap that
	 * table and joins this storage to them as parent. The cast needs a table queryable, which
	 * addJoin(WSelectableAliasedDbo) checks first.
	 */
	private void addChildJoins(WSelectableAliasedDbo dbStorage) {
		Set<ISqlTable> children = TableUtil.getChildTables((ISqlTable)dbStorage.getQueryable());
		for(ISqlTable childTable : children) {
			for(WSelectableAliasedDbo childDbStorage : getDbStorages()) {
				if(childDbStorage.getQueryable().equals(childTable)) {
					// A join is skipped only when both storages already take part in some join.
					// For example, with A already joined to B, a new child C of A is not in any
					// join yet, so A-C is added.
					if(!existsJoin(childDbStorage) || !existsJoin(dbStorage)) {
						addJoin(dbStorage, childDbStorage);
					}
				}
			}
		}
	}

	/**
	 * Builds a storage-backed query column but adds it to no list; the caller decides where it
	 * goes.
	 */
	private WQueryColumn addColumn(WSelectableAliasedDbo dbStorage,	ISqlColumn originalColumn) {
		WQueryColumn dbStorageColumn = new WQueryColumn();

		dbStorageColumn.setTextHelper(getTextHelper());
		dbStorageColumn.setType(QueryColumnType.DBSTORAGE_COLUMN);
		dbStorageColumn.setSelectableAliasedDbo(dbStorage);
		dbStorageColumn.setColumn(originalColumn);
		
		return dbStorageColumn;
	}

	public void addColumnsChangeListener(IListChangeListener<?> columnsChangeListener) {
		columnsChangeListeners.add(columnsChangeListener);
	}

	public void addDbStorage(WSelectableAliasedDbo dbStorage, boolean isAddingJoinsAutomatically) {
		// Columns go in before joins, so the column lists are complete when joins compute their
		// conditions.
		addDbStorageColumns(dbStorage);
		if(isAddingJoinsAutomatically) {
			addJoin(dbStorage);
		}
	}

	public void addDbStorageColumns(WSelectableAliasedDbo dbStorage) {
		List<WQueryColumn> addedDbColumns = createDbColumns(dbStorage);
		copyList(getColumns(), addedDbColumns);
		// Condition and order-by lists are refreshed after the new columns go into the main list,
		// so the new columns are in them after this call.
		updateConditionOrderByColumns();
		// The outer loop runs over all columns, new ones included; the column != addedColumn test
		// keeps a new column from matching itself. Any two storage columns whose names differ only
		// by case are both flagged as needing a unique scope name.
		for(WQueryColumn column : getColumns()) {
			if(column.getColumnType().equals(QueryColumnType.DBSTORAGE_COLUMN)){
			for(WQueryColumn addedColumn : addedDbColumns) {
				String columnName = column.getColumn().getName();
				String addedColumnName = addedColumn.getColumn().getName();
				if((column != addedColumn) && (columnName.equalsIgnoreCase(addedColumnName))) {
					column.setNeedUniqueScopeName(true);
					addedColumn.setNeedUniqueScopeName(true);
				}
				// This runs once per (existing column, added column) pair, so an added column's
				// alias is recomputed many times; the result is the same each time for a fixed
				// list. Example: if A.ID is present with no alias and B.ID is added, and both
				// names read ID, the name ID is taken and B.ID gets alias ID1.
				generateColumnAliasName(getColumns(), addedColumn, null);
			}
		}
		}
	}

	private void addJoin(WSelectableAliasedDbo dbStorage) {
		// Only table-backed storages get automatic joins, because parent and child lookup relies
		// on the table's foreign keys.
		if(dbStorage.getDbo() instanceof ISqlTable) {
			addParentJoins(dbStorage);
			addChildJoins(dbStorage);
		}
	}

	private void addJoin(WSelectableAliasedDbo parentDbStorage,	WSelectableAliasedDbo childDbStorage) {
		// Looks for a foreign key on the child table that references the parent's queryable. The
		// first match makes one join, with the parent as storage 1 and the child as storage 2. The
		// break means a second foreign key to the same parent never adds another join.
		for(IConstraint constraint : ((ISqlTable)childDbStorage.getQueryable()).getDetail().getConstraints()) {
			if(constraint instanceof IForeignKey && ((IForeignKey) constraint).getReferencedTable().equals(parentDbStorage.getQueryable())) {
				QueryJoin join = new QueryJoin();
				join.setDbStorage1(parentDbStorage);
				join.setDbStorage2(childDbStorage);
			    join.setForeignKeyConstraint((IForeignKey)constraint);
				// Join conditions are filled in before the join enters the observable list.
				join.updateJoinConditions(this);
				getJoinsObservable().add(join);				
				break;  // quit - 1:N join was added
			}
		}
	}

	/**
	 * Mirrors addChildJoins with the roles swapped: here the given storage is the child of each
	 * parent table found in the query.
	 */
	private void addParentJoins(WSelectableAliasedDbo dbStorage) {
		Set<ISqlTable> parents = TableUtil.getParentTables((ISqlTable)dbStorage.getQueryable());
		for(ISqlTable parentTable : parents) {
			for(WSelectableAliasedDbo parentDbStorage : getDbStorages()) {
				if(parentDbStorage.getQueryable().equals(parentTable)) {
					if(!existsJoin(parentDbStorage) || !existsJoin(dbStorage)) {
						addJoin(parentDbStorage, dbStorage);
					}
				}
			}
		}
	}

	public void columnsChanged() {
		for (IListChangeListener<?> columnsChangeListener : columnsChangeListeners) {
			// A null event is passed, so listeners must re-read the columns rather than inspect
			// the change.
			columnsChangeListener.handleListChange(null);
		}
	}

	private void copyList(List<WQueryColumn> targetList, List<WQueryColumn> sourceList) {
		for (WQueryColumn column : sourceList) {
			targetList.add(column);

		}
	}

	private List<WQueryColumn> createDbColumns(WSelectableAliasedDbo dbStorage) {
		List<WQueryColumn> result = new ArrayList<>();
		// One query column per source column, in position order, so new columns appear in table
		// order.
		List<ISqlColumn> originalColumns = dbStorage.getQueryable().getColumnsSortedByPosition();
		for(ISqlColumn originalColumn : originalColumns) {
			WQueryColumn column = addColumn(dbStorage, originalColumn);
			result.add(column);
		}
		return result;
	}

	/**
	 * A column's visible name is its alias when that is non-empty, otherwise getName(); the match
	 * ignores case. existingColumn is skipped so a column does not clash with itself.
	 */
	private boolean existsColumnAlias(List<WQueryColumn> columns, String newColumnName, WQueryColumn existingColumn) {
		for (int i=0; i<columns.size(); i++) {
			WQueryColumn currentColumn = columns.get(i);
			if(!currentColumn.equals(existingColumn)) {
				if(currentColumn.getAlias() == null || "".equals(currentColumn.getAlias())) {
					if(newColumnName.equalsIgnoreCase(currentColumn.getName())) {
						return true;
					}
				} else {
					if(newColumnName.equalsIgnoreCase(currentColumn.getAlias())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Like existsColumnAlias, but for storages: it uses the dbo name when there is no alias, the
	 * match is case-sensitive, and no list entry is skipped.
	 */
	private boolean existsDbStorageAlias(List<WSelectableAliasedDbo> dbStorages, String newDbStorageName) {
		for (int i=0; i<dbStorages.size(); i++) {
			WSelectableAliasedDbo currentColumn = dbStorages.get(i);
			if(currentColumn.getAlias() == null || "".equals(currentColumn.getAlias())) {
				if(newDbStorageName.equals(currentColumn.getDbo().getName())) {
					return true;
				}
			} else {
				if(newDbStorageName.equals(currentColumn.getAlias())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean existsJoin(WSelectableAliasedDbo dbStorage) {
		for(Iterator<QueryJoin> i = getJoinsObservable().iterator(); i.hasNext();) {
			QueryJoin join = i.next();
			// A storage counts as the second side only when that side has a dbo, so a half-built
			// join with an empty second side does not count.
			if(dbStorage.equals(join.getDbStorage1()) || ((join.getDbStorage2().getDbo() != null) && dbStorage.equals(join.getDbStorage2()))) {
				return true;
			}
		}
		return false;
	}
	/**
	 * With defaultColumnName null, the base is the column's own name. Suffixes 1, 2, ... are
	 * appended to getDefaultCorrectNameForAlias(base) until the name is free; numbering always
	 * restarts at 1 and suffixes do not pile up.
	 */
	public void generateColumnAliasName(List<WQueryColumn> columns, WQueryColumn columnToAdd, String defaultColumnName) {
		//Add default name
		String newDefaultColumnName = defaultColumnName;
		if(newDefaultColumnName == null) {
			newDefaultColumnName = columnToAdd.getName();
		}
		int no = 1;
		String newColumnName = newDefaultColumnName;
		while(existsColumnAlias(columns, newColumnName, columnToAdd)) {
			newColumnName = String.format("%s%s", getDefaultCorrectNameForAlias(newDefaultColumnName), String.valueOf(no++));
		}
		// The alias is written when a suffix was needed, or when the current alias differs from
		// the base, for example when resetting a stale alias.
		if(!newColumnName.equalsIgnoreCase(newDefaultColumnName) || !newDefaultColumnName.equalsIgnoreCase(columnToAdd.getAlias())) {
			columnToAdd.setAlias(newColumnName);
		}
		// An alias equal to the column name is cleared to empty, so a column with no clash ends
		// with an empty alias and is shown by its name.
		if(columnToAdd.getName().equalsIgnoreCase(columnToAdd.getAlias())){
			columnToAdd.setAlias("");
		}
	}
	
	/**
	 * Gives the storage a numbered alias only when its dbo name is already used in the list.
	 * Example: with ORDERS present, a second ORDERS gets alias ORDERS1. If the name is free, the
	 * alias is left untouched.
	 */
	public void generateDbStorageAliasName(List<WSelectableAliasedDbo> dbStorages, WSelectableAliasedDbo dbStorageToAdd) {
		String newDbStorageName = dbStorageToAdd.getDbo().getName();
		int no = 1;
		while(existsDbStorageAlias(dbStorages, newDbStorageName)) {
			newDbStorageName = String.format("%s%s", getDefaultCorrectNameForAlias(dbStorageToAdd.getDbo().getName()), String.valueOf(no++));
		}
		if(!newDbStorageName.equals(dbStorageToAdd.getDbo().getName())) {
			String name = newDbStorageName;
			// The alias is set through the e4 UISynchronize syncExec, which runs it on the UI
			// thread and waits for it. The copy into name gives the lambda an effectively final
			// variable.
			E4Services.getUISynchronize().syncExec(() -> dbStorageToAdd.setAlias(name));
		}
	}

	public final List<WQueryColumn> getColumns() {
		return columns;
	}

	public List<WQueryColumn> getConditionColumns()
	{
		return conditionColumns;
	}

	/**
	 * Returns this storage's table columns that are either left out of the select or carry an
	 * aggregation other than NONE.
	 */
	public List<WQueryColumn> getDbStorageGroupByColumns(WSelectableAliasedDbo dbStorage) {
		List<WQueryColumn> result = new ArrayList<>();
		WQueryColumn queryColumn;
		for(int i=0; i<getColumns().size(); i++) {
			queryColumn = getColumns().get(i);
			if(queryColumn.getColumnType().equals(QueryColumnType.DBSTORAGE_COLUMN)){
				if(queryColumn.getSelectableAliasedDbo().equals(dbStorage)){
				  	if(!queryColumn.getIsInSelect() || queryColumn.getAggregation().getType() != QueryColumnAggregation.AggregationType.NONE) {
					    result.add(queryColumn);
				    }
				}
			}
		}
		return result;
	}	

	public final List<WSelectableAliasedDbo> getDbStorages() {
		return dbStorages;
	}

	public boolean getIsDistinct() {
	    return isDistinct;
	}

	public IObservableList<QueryJoin> getJoinsObservable() {
		return joinsObservable;
	}

	public List<QueryJoin> getJoins() {
		return joins;
	}

	public QueryOrderBy getOrderBy() {
		return orderBy;
	}

	public List<WQueryColumn> getOrderByColumns() {
		return orderByColumns;
	}

	public ITextHelper getTextHelper() {
		return textHelper;
	}

	public boolean isColumnAnySelected() {
		for(WQueryColumn column : getColumns()) {
			if(column.getIsInSelect()) {
				return true;
			}
		}
		return false;
	}

	public void removeColumnsChangeListener(IListChangeListener<?> columnsChangeListener) {
		columnsChangeListeners.remove(columnsChangeListener);
	}

	public void removeDbStorage(WSelectableAliasedDbo dbStorage) {
		// Joins go first, so no join is left pointing at a storage whose columns are already gone.
		removeJoins(dbStorage);
		removeDbStorageColumns(dbStorage);
	}

	private void removeDbStorageColumns(List<WQueryColumn> columnList,	WSelectableAliasedDbo dbStorage) {
		// Walks backwards so that removing by index does not shift elements that are still to be
		// checked.
		for(int columnIndex=columnList.size()-1; columnIndex >= 0; columnIndex--) {
			WQueryColumn queryColumn = columnList.get(columnIndex);
			if(dbStorage.equals(queryColumn.getSelectableAliasedDbo())) {
				columnList.remove(columnIndex);
			}
		}
	}

	public void removeDbStorageColumns(WSelectableAliasedDbo dbStorage) {
		removeDbStorageColumns(getColumns(), dbStorage);
		removeDbStorageColumns(getConditionColumns(), dbStorage);
		removeDbStorageColumns(getOrderByColumns(), dbStorage);
	}

	private void removeJoins(WSelectableAliasedDbo dbStorage) {
		for(int joinIndex=getJoinsObservable().size()-1; joinIndex >= 0; joinIndex--) {
			QueryJoin join = getJoinsObservable().get(joinIndex);
			if(join.getDbStorage1().equals(dbStorage) || join.getDbStorage2().equals(dbStorage)) {
				getJoinsObservable().remove(joinIndex);
			}
		}		
	}

	/**
	 * Drops joins that start at this storage but have no queryable on the second side yet.
	 */
	public void removeUncompleteJoin(WSelectableAliasedDbo dbStorage) {
		for(int joinIndex=getJoinsObservable().size()-1; joinIndex >= 0; joinIndex--) {
			QueryJoin join = getJoinsObservable().get(joinIndex);
			if(join.getDbStorage1().equals(dbStorage) && join.getDbStorage2().getQueryable() == null) {
				getJoinsObservable().remove(joinIndex);
			}
		}		
	}
	
	public void setIsDistinct(boolean isDistinct) {
		this.isDistinct = isDistinct;
	}

	public void setTextHelper(ITextHelper textHelper) {
		this.textHelper =  textHelper;
	}

	/**
	 * Both updates always run; the result is true if either list changed.
	 */
	public boolean updateConditionOrderByColumns() {
		boolean modified = false;
		if(updateConditionByColumns()) {
			modified = true;
		}
		if(updateOrderByColumns()) {
			modified = true;
		}
		return modified;
	}

	/**
	 * If any selected column is aggregated, order-by keeps only selected columns; otherwise it
	 * keeps only non-aggregated columns. index counts the kept columns so a missing one is
	 * inserted at its position. Example: columns [A,B,C] with no aggregation and order-by [A,C]
	 * gives B at index 1, so [A,B,C].
	 */
	private boolean updateOrderByColumns(){
		int index = 0;
		boolean modified = false;

		if(isInSelectAggregation()) {
			for(WQueryColumn column : getColumns()) {
				if(column.getIsInSelect()) {
					if(getOrderByColumns().indexOf(column) == -1) {
						addColumn(index,column,getOrderByColumns());
						modified=true;
					}
					index++;
				} else {
					if(getOrderByColumns().remove(column)) {
						modified=true;
					}
				}
			}
		} else {
			for(WQueryColumn column : getColumns()) {
				if(column.getAggregation().getType() == QueryColumnAggregation.AggregationType.NONE) {
					if(getOrderByColumns().indexOf(column) == -1) {
						addColumn(index,column,getOrderByColumns());
						modified=true;
					}
					index++;
				} else {
					if(getOrderByColumns().remove(column)) {
						modified=true;
					}
				}
			}
		}
		return modified;
	}

	private void addColumn(int index,WQueryColumn column,List<WQueryColumn> columnList) {
		// An index past the end, which is possible if the list was reordered or shortened, appends
		// instead of throwing.
		if(index>columnList.size()) {
			columnList.add(column);
		} else {
			columnList.add(index,column);
		}
	}
	
	/**
	 * Non-aggregated columns are always kept as condition candidates; aggregated ones only while
	 * they are in the select.
	 */
	private boolean updateConditionByColumns(){
		int index = 0;
		boolean modified = false;
		for(WQueryColumn column : getColumns()) {
			if(column.getAggregation().getType() == QueryColumnAggregation.AggregationType.NONE) {
				if(getConditionColumns().indexOf(column) == -1) {
					addColumn(index,column,getConditionColumns());
					modified=true;
				}
				index++;
			} else {
				if(column.getIsInSelect()) {
					if(getConditionColumns().indexOf(column) == -1) {
						addColumn(index,column,getConditionColumns());
						modified=true;
					}
					index++;
				} else {
					if(getConditionColumns().remove(column)) {
						modified=true;
					}
				}
			}
		}
		return modified;
	}

	/**
	 * Only STANDARD and USER_DEFINED aggregations on selected columns count; NONE and any other
	 * type do not.
	 */
	private boolean isInSelectAggregation() {
		for(WQueryColumn column : getColumns()) {
			if(	column.getIsInSelect() &&
					((column.getAggregation().getType() == QueryColumnAggregation.AggregationType.STANDARD) ||
							(column.getAggregation().getType() == QueryColumnAggregation.AggregationType.USER_DEFINED))) {
				return true;
			}
		}
		return false;
	}
	
	public IObservableList<WQueryColumn> getInSelectColumns() {
		// A new list on each call, so later changes to columns are not reflected in it.
		WritableList list = new WritableList();
		for(WQueryColumn column : columns) {
			if(column.getIsInSelect()){
				((ObservableList)list).add(column);
			}
		}
		return list;	
	}

	/**
	 * A selected asterisk column is replaced by temporary copies of every table column in the
	 * query. This happens only once, however many asterisk columns are selected.
	 */
	public IObservableList<WQueryColumn> getColumnsForUniqueCheck() {
		WritableList list = new WritableList();
		boolean asteriskFilled = false;
		for(WQueryColumn column: columns){
			if(column.getIsInSelect()) {
				if(column.getColumnType() == QueryColumnType.ASTERISK_DBSTORAGE) {
					if(!asteriskFilled) {
						fillColumnsFromAsteriskColumn((ObservableList)list);
						asteriskFilled = true;
					}
				} else {
					((ObservableList)list).add(column);
				}
			}
		}
		return list;	
	}

	private void fillColumnsFromAsteriskColumn(ObservableList<WQueryColumn> result) {
		for(WQueryColumn asteriskColumn: columns) {
			if(asteriskColumn.getColumnType() == QueryColumnType.DBSTORAGE_COLUMN) {
				result.add(getTemporaryColumnForUniqueCheck(asteriskColumn));
			}
		}
	}

	/**
	 * The copy gets only column, name, text helper and storage. It is not added to the view, so it
	 * leaves the real column's alias and flags untouched.
	 */
	private WQueryColumn getTemporaryColumnForUniqueCheck(WQueryColumn column) {
			WQueryColumn tempCol = new WQueryColumn();
			tempCol.setColumn(column.getColumn());
			tempCol.setName(column.getName());
			tempCol.setTextHelper(column.getTextHelper());
			tempCol.setSelectableAliasedDbo(column.getSelectableAliasedDbo());
			return tempCol;
	}

	/**
	 * Lets subclasses change the base name before a numeric suffix is appended; by default the
	 * name is returned unchanged.
	 */
	protected String getDefaultCorrectNameForAlias(String defaultNameForAlias) {
		return defaultNameForAlias;
	}

}
