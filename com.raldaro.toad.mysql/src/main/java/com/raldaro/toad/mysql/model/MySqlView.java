/*
 * Models a MySQL view that stores its defining query and restriction type as plain strings and
 * hands out columns and triggers from model collections keyed by model type. Column data comes
 * from the detail object made by createDetail, which getColumnsSortedByPosition copies and orders.
 * The view also builds a row-count command from a query template, reports no primary key, and
 * routes visitors to the most specific visitor interface they implement.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISqlQueryableVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.detail.MySqlViewDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a view in MySql database.
 * 
 */
public class MySqlView extends AbstractMySqlObject implements IMySqlView {

	private String query;
	private String restrictionType;

	public MySqlView(IDbo parent, IDbStructDef dbStructDef, String name) {
		super(parent, dbStructDef, name, ModelType.VIEW);
	}

	protected IDboDetail createDetail() {
		return new MySqlViewDetail(this);
	}

	@Override
	public IDboCollection<IMySqlColumn> getColumns() {
		return getCollection(ModelType.COLUMN);
	}

	public List<ISqlColumn> getColumnsSortedByPosition() {
		// The detail's columns are copied into a new list, so sorting never reorders the
		// collection itself.
		List<ISqlColumn> columns = new ArrayList<>(this.getDetail().getColumns().getModels());

		// order by position
		Collections.sort(columns, (column1, column2) -> {
			return Integer.compare(column1.getPosition(), column2.getPosition());
		});
		return columns;
	}

	@Override
	public void invalidate() {
		// Marks the parent's column collection for a lazy reload before the superclass
		// invalidation runs.
		getParent().getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
		super.invalidate();
	}

	public IExecutable getCountRowsCommand() {
		// The script name is the only parameter filled into the COUNT_ROWS template from the query
		// library.
		String[] params = { getScriptName(true) };
		return new Executable(MySqlQueryLibrary.query("COUNT_ROWS", params));
	}

	@Override
	public com.raldaro.toad.mysql.model.IMySqlQueryableDetail getDetail() {
		return (com.raldaro.toad.mysql.model.IMySqlQueryableDetail) super.getDetail();
	}

	@Override
	public IUniqueConstraint getPrimaryKey() {
		// A view has no primary key in this model, so callers always get null here and must handle
		// it.
		return null;
	}

	@Override
	public String getQuery() {
		return query;
	}

	@Override
	public IDboCollection<IMySqlTrigger> getTriggers() {
		return getCollection(ModelType.TRIGGER);
	}

	@Override
	public void setQuery(String query) {
		this.query = query;
	}

	@Override
	public void setRestrictionType(String restrictionType) {
		this.restrictionType = restrictionType;
	}

	@Override
	public String getRestrictionType() {
		return restrictionType;
	}

	public boolean hasCascadeDrop() {
		return true;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// The checks run from most to least specific, so a visitor that implements several of
		// these interfaces gets only the MySQL view visit; any other visitor goes to the
		// superclass.
		if (visitor instanceof IMySqlViewVisitor)
			((IMySqlViewVisitor) visitor).visit(this);
		else if (visitor instanceof IViewVisitor)
			((IViewVisitor) visitor).visit(this);
		else if (visitor instanceof ISqlQueryableVisitor)
			((ISqlQueryableVisitor) visitor).visit(this);
		else
			super.accept(visitor);
	}

}
