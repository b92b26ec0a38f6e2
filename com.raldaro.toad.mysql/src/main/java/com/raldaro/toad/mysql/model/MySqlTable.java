/*
 * Models one MySQL table in the object tree: it holds table metadata (engine, collation, comment,
 * create and update times) written through setters by whoever loads it, and reads columns,
 * triggers and constraints through child collections and the detail object made by createDetail.
 * The character set and default collation fall back from the table's own collation to the
 * connector's collation lookup, and then to the parent database. Row-count and truncate commands
 * are built from named queries that take the table's script name. Extensions attached at runtime
 * are kept in a list with no equal duplicates and are looked up by class.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ITableExtension;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.info.ModelInfoCreator;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISqlQueryableVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.detail.MySqlTableDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlTable extends AbstractMySqlObject implements IMySqlTable {
	/**
	 * Both timestamps may stay null; getLastDdlTime falls back through them.
	 */
	private Date createTime;
	private Date updateTime;
	private MySqlEngineType engine;
	/**
	 * An empty string means the table sets no collation of its own, which makes
	 * getDefaultCollation and getCharacterSet fall back.
	 */
	private String collation = "";
	/**
	 * Never null once setComment has run, because null is stored as an empty string.
	 */
	private String comment = "";
	
	/**
	 * Kept in insertion order; getExtension returns the first match in this order.
	 */
	private final List<ITableExtension> extensions = new ArrayList<>();

	public MySqlTable(IDbo parent, IDbStructDef dbStructDef, String name) {
		super(parent, dbStructDef, name, ModelType.TABLE);
	}

	@Override
	protected IDboDetail createDetail() {
		return new MySqlTableDetail(this);
	}

	@Override
	public void invalidate() {
		// The column, trigger, constraint and index collections asked to reload lazily belong to
		// the parent object, not this table, so the table's invalidation also covers its siblings
		// in those collections.
		getParent().getCollection(ModelType.COLUMN).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.TRIGGER).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.CONSTRAINT).load(LoadType.RELOAD_LAZY);
		getParent().getCollection(ModelType.INDEX).load(LoadType.RELOAD_LAZY);
		
		super.invalidate();
	}

	public String getCollation() {
		return this.collation;
	}

	@Override
	public IDboCollection<IMySqlColumn> getColumns() {
		return getCollection(ModelType.COLUMN);
	}

	public List<ISqlColumn> getColumnsSortedByPosition() {
		// Copies the detail's columns so that sorting never reorders the detail's own collection.
		final ArrayList<ISqlColumn> result = new ArrayList<>(getDetail().getColumns().getModels());
		// Sorts ascending by position; Collections.sort is stable, so columns with equal positions
		// keep their original order.
		Collections.sort(result, (c1, c2) -> Integer.compare(c1.getPosition(), c2.getPosition()));
		return result;
	}

	@Override
	public String getComment() {
		return this.comment;
	}

	public IExecutable getCountRowsCommand() {
		String tableName = getScriptName(true);
		// The COUNT_ROWS named query gets the script name (flag true) as its only parameter.
		String sql = MySqlQueryLibrary.query("COUNT_ROWS", new String[] { tableName });
		return new Executable(sql);
	}

	@Override
	public IMySqlTableDetail getDetail() {
		return (IMySqlTableDetail) super.getDetail();
	}

	@Override
	public MySqlEngineType getEngineType() {
		return this.engine;
	}

	public String getInfo() {
		return ModelInfoCreator.getInfo(getName(), getType(), this.createTime, this.updateTime);
	}

	@Override
	public IDboCollection<IMySqlTrigger> getTriggers() {
		return getCollection(ModelType.TRIGGER);
	}

	public IExecutable getTruncateCommand(boolean deleteReferences) {
		String tableName = getScriptName(true);
		// The TRUNCATE template is filled by MessageFormat, and " CASCADE" is appended only when
		// deleteReferences is true, so true yields the formatted statement followed by " CASCADE".
		String sql = MessageFormat.format(MySqlQueryLibrary.query("TRUNCATE"), tableName) + (deleteReferences ? " CASCADE" : "");
		return new Executable(sql);
	}

	/**
	 * True only for MyISAM, CSV and ARCHIVE; InnoDB, any other engine and a null engine give
	 * false.
	 */
	public boolean isRepairSupported() {
		boolean result = false;
		if (this.engine != null) {
			switch (this.engine) {
			case MyISAM:
			case CSV:
			case ARCHIVE:
				// The three cases above set true and fall through to the InnoDB case's break.
				result = true;
			case InnoDB:
				break;
			}
		}
		return result;
	}

	@Override
	public void setCollation(String collation) {
		this.collation = collation;
	}

	@Override
	public void setComment(String comment) {
		this.comment = ((comment == null) ? "" : comment);
	}

	@Override
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public void setEngineType(MySqlEngineType engine) {
		this.engine = engine;
	}

	@Override
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public IUniqueConstraint getPrimaryKey() {
		// Returns the first unique constraint whose type is PRIMARY_KEY, but only once the
		// constraints are loaded.
		IDboCollection<? extends IConstraint> constraints = getDetail().getConstraints();
		if (constraints.isLoaded()) {
			for (IConstraint constraint : constraints) {
				if ((constraint instanceof IUniqueConstraint) && (constraint.getConstraintType() == ConstraintType.PRIMARY_KEY)) {
					return (IUniqueConstraint) constraint;
				}
			}
		}
		else {
			// When the constraints are not loaded yet, this starts an asynchronous resolve and
			// returns null, so a caller gets null until loading finishes and has to ask again.
			getConnector().asyncResolveCollection(constraints);
		}
		return null;
	}

	public boolean hasCascadeDrop() {
		return true;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// The most specific visitor interface is tried first; a visitor that implements several of
		// them receives only the first matching visit.
		if (visitor instanceof IMySqlTableVisitor) {
			((IMySqlTableVisitor) visitor).visit(this);
		}
		else if (visitor instanceof ISqlTableVisitor) {
			((ISqlTableVisitor) visitor).visit(this);
		}
		else if (visitor instanceof ISqlQueryableVisitor) {
			((ISqlQueryableVisitor) visitor).visit(this);
		}
		else {
			super.accept(visitor);
		}
	}

	@Override
	public Date getCreateTime() {
		return this.createTime;
	}

	@Override
	public Date getUpdateTime() {
		return this.updateTime;
	}

	@Override
	public Date getLastDdlTime() {
		// Prefers the update time, then the create time, and finally the epoch (Date(0)) when both
		// are null, so the result is never null.
		if (this.updateTime == null) {
			return this.createTime == null ? new Date(0L): this.createTime;
		}
		return this.updateTime;
	}

	public String getCharacterSet() {
		// Returns an empty string when no collation is set, or when the connector does not know
		// the collation; otherwise it returns that collation's charset.
		if (Str.isEmpty(this.collation)) {
			return "";
		}

		MySqlCollation collation = getConnector().getCollation(this.collation);
		if (collation == null) {
			return "";
		}

		return collation.getCharset();
	}

	public void setCharacterSet(String charSet) {

	}

	@Override
	public String getDefaultCollation() {
		// Falls back to the parent's default collation when the table has none; the parent must be
		// a MySqlDatabase or the cast fails.
		return Str.isEmpty(this.collation) ? ((MySqlDatabase) getParent()).getDefaultCollation() : this.collation;
	}

	@Override
	public String getDefaultCharacterSet() {
		// getCharacterSet can be called twice here, and each call can query the connector again.
		return Str.isEmpty(getCharacterSet()) ? ((MySqlDatabase) getParent()).getDefaultCharacterSet() : getCharacterSet();
	}

	public Set<ITableExtension> getExtensions() {
		// Returns a new set copy, so changes made by the caller never reach the extension list.
		return new HashSet<>(extensions);
	}

	public ITableExtension getExtension(Class<? extends ITableExtension> type) {
		// Matches an extension whose class is the given type or a subtype of it, and returns null
		// when nothing matches.
		return extensions.stream().filter(e -> type.isAssignableFrom(e.getClass())).findFirst().orElse(null);
	}

	public void addExtension(ITableExtension iTableExtension) {
		// Duplicates are judged by equals, so adding an equal extension a second time does
		// nothing.
		if (!extensions.contains(iTableExtension)) {
			this.extensions.add(iTableExtension);
		}
	}

	public void removeExtension(Class<? extends ITableExtension> type) {
		// Collects the matches first and then removes them, so the list is not changed while it is
		// being streamed; this removes every extension assignable to the type.
		Set<ITableExtension> collect = this.extensions.stream().filter(ext -> type.isAssignableFrom(ext.getClass())).collect(Collectors.toSet());
		this.extensions.removeAll(collect);
	}
	
}
