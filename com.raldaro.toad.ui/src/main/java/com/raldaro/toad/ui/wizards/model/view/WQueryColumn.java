/*
 * Holds one column of a query being built in a wizard: a column of a database object or, for the
 * asterisk type, all of that object's columns, plus its alias, sort flags, condition and
 * aggregation. Most setters fire a property change carrying the old and new value so bound views
 * update. The type, owner, text helper and unique-scope flag are set without any event. getName
 * derives the display text from the column type, and getComparingValue prefers the alias over that
 * text for sorting.
 */
package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IAliasedObject;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.ui.wizards.model.WizardObject;

import java.util.Objects;

public class WQueryColumn extends WizardObject implements IColumnViewerSupport, IAliasedObject {
	public QueryColumnAggregation getAggregation() {
		return aggregation;
	}

	public String getAlias() {
		return alias;
	}

	public ISqlColumn getColumn() {
		return column;
	}

	@Override
	public String getComparingValue() {
		// A non-empty alias wins, so alias total sorts as total; with the default "" the displayed
		// name is used instead.
		if (!"".equals(getAlias())) {
			return getAlias();
		}
		return getName();
	}

	public QueryColumnCondition getCondition() {
		return condition;
	}

	public boolean getIsAscending() {
		return isAscending;
	}

	public boolean getIsInSelect() {
		return isInSelect;
	}

	public boolean getIsSorted() {
		return isSorted;
	}

	@Override
	public Object getMemberValue(int memberIndex) {
		// Every member index yields the alias, so the viewer shows the alias in any column of this
		// row.
		return getAlias();
	}

	/**
	 * What to show in list of columns to select
	 */
	@Override
	public String getName() {
		// For ASTERISK_DBSTORAGE both the owning object and the text helper must be set. With no
		// owner alias, an object EMP in scope HR gives HR.EMP.*, and with alias e it gives e.*.
		// Each part first goes through getNameFromUserInput. Any other type falls back to the name
		// field set by setName.
		switch (getColumnType()) {
			case ASTERISK_DBSTORAGE:
				if ("".equals(getSelectableAliasedDbo().getAlias())) {
					String dbStorageName = getTextHelper().getNameFromUserInput(getSelectableAliasedDbo().getDbo().getName());
					String dbStorageScopeName = getTextHelper().getNameFromUserInput(getSelectableAliasedDbo().getDbo().getScopeName());
					return String.format("%s.%s.*", dbStorageScopeName, dbStorageName);
				} else {
					return String.format("%s.*", getTextHelper().getNameFromUserInput(getSelectableAliasedDbo().getAlias()));
				}
			case DBSTORAGE_COLUMN:
				// Needs setColumn to have been called and a text helper set, since column starts
				// as null.
				return getTextHelper().getNameFromUserInput(getColumn().getName());
			default:
				return name;
		}
	}

	public boolean getNeedUniqueScopeName() {
		return needUniqueScopeName;
	}

	public WSelectableAliasedDbo getSelectableAliasedDbo() {
		return selectableAliasedDbo;
	}

	public String getSelectableAliasedDboCaption() {
		// A missing owner yields an empty caption rather than failing.
		if (getSelectableAliasedDbo() != null) {
			return getSelectableAliasedDbo().getComplexName();
		} else {
			return "";
		}
	}

	public ITextHelper getTextHelper() {
		return textHelper;
	}

	public QueryColumnType getColumnType() {
		return type;
	}

	public void setAggregation(QueryColumnAggregation aggregation) {
		QueryColumnAggregation oldAggregation = this.aggregation;
		this.aggregation = aggregation;
		firePropertyChange("aggregation", oldAggregation, this.aggregation); //$NON-NLS-1$
	}

	public void setAlias(String alias) {
		String oldAlias = this.alias;
		this.alias = alias;
		firePropertyChange("alias", oldAlias, this.alias); //$NON-NLS-1$
	}

	public void setColumn(ISqlColumn column) {
		// column must be non-null because its parent name is read first. scopeName is updated and
		// announced before column, so a listener on column already sees the matching scope.
		String oldScopeName = scopeName;
		scopeName = column.getParentName();
		firePropertyChange("scopeName", oldScopeName, scopeName); //$NON-NLS-1$

		ISqlColumn oldColumn = this.column;
		this.column = column;
		firePropertyChange("column", oldColumn, this.column); //$NON-NLS-1$
	}

	public void setCondition(QueryColumnCondition condition) {
		QueryColumnCondition oldCondition = this.condition;
		this.condition = condition;
		firePropertyChange("condition", oldCondition, this.condition); //$NON-NLS-1$
	}

	public void setIsAscending(boolean isAscending) {
		boolean oldIsAscending = this.isAscending;
		this.isAscending = isAscending;
		firePropertyChange("isAscending", oldIsAscending, this.isAscending); //$NON-NLS-1$
	}

	public void setIsInSelect(boolean isInSelect) {
		boolean oldIsInSelect = this.isInSelect;
		this.isInSelect = isInSelect;
		firePropertyChange("isInSelect", oldIsInSelect, this.isInSelect); //$NON-NLS-1$
	}

	public void setIsSorted(boolean isSorted) {
		boolean oldIsSorted = this.isSorted;
		this.isSorted = isSorted;
		firePropertyChange("isSorted", oldIsSorted, this.isSorted); //$NON-NLS-1$
	}

	public void setMemberValue(Object value, int memberIndex) {
		// no such action
	}

	/**
	 * This is editable value
	 */
	@Override
	public void setName(String name) {
		String oldName = this.name;
		this.name = name;
		firePropertyChange("name", oldName, this.name); //$NON-NLS-1$
	}

	/**
	 * No property change is fired here, nor in the three setters below.
	 */
	public void setNeedUniqueScopeName(boolean needUniqueScopeName) {
		this.needUniqueScopeName = needUniqueScopeName;
	}

	public void setSelectableAliasedDbo(WSelectableAliasedDbo selectableAliasedDbo) {
		this.selectableAliasedDbo = selectableAliasedDbo;
	}

	public void setTextHelper(ITextHelper textHelper) {
		this.textHelper = textHelper;
	}

	public void setType(QueryColumnType type) {
		this.type = type;
	}

	@Override
	public String getScopeName() {
		return scopeName;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof WQueryColumn)) {
			return false;
		}

		WQueryColumn toObj = (WQueryColumn) obj;
		// Equal only when the scope, the name field and the column all match and the superclass
		// also agrees. getName is not used, so the derived display text plays no part.
		boolean result = Objects.equals(this.scopeName, toObj.scopeName) && Objects.equals(this.name, toObj.name) && Objects.equals(this.column, toObj.column);
		if (!result) {
			return false;
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Combines the same three fields with the superclass hash, so objects that are equal by
		// equals hash alike.
		return super.hashCode() + Objects.hash(this.scopeName, this.name, this.column);
	}

	private ISqlColumn column = null;
	/**
	 * Each column gets its own condition and aggregation instances, and starts ascending but
	 * unsorted and outside the select list.
	 */
	private boolean isSorted = false;
	private boolean isAscending = true;
	private QueryColumnCondition condition = new QueryColumnCondition();
	private QueryColumnAggregation aggregation = new QueryColumnAggregation();
	private QueryColumnType type = QueryColumnType.DBSTORAGE_COLUMN;
	private boolean isInSelect = false;
	private String name = "";
	private String alias = "";
	private WSelectableAliasedDbo selectableAliasedDbo;
	private ITextHelper textHelper;
	private boolean needUniqueScopeName = false;
}
