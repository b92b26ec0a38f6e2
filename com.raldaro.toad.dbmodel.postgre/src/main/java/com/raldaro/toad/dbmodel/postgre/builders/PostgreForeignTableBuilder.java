/*
 * Builds a PostgreSQL foreign table by applying each chained call directly to a
 * PostgreForeignTable created in the constructor, so build() only hands that object back. Two
 * inner, non-static builders assemble its parts: PostgreTableColumnBuilder makes columns whose
 * data type later calls wrap in decorators, and PostgreConstraintBuilder with its check subclass
 * makes constraints. Both read the outer builder's container, so they must be created from an
 * outer builder instance. Their results reach the table only when passed to addColumn or
 * addConstraint.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreForeignTableBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.ArbitraryPrecisionNumericDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.CharacterDataTypeWithLengthDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeAllowingTimeZoneDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeWithPrecisionDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.IntervalDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreForeignTableColumnExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.foreigntable.PostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;

import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public class PostgreForeignTableBuilder implements IPostgreForeignTableBuilder {

	/**
	 * Mutated by every setter; each build() call returns this same instance.
	 */
	IPostgreForeignTable table;

	/**
	 * The container given at construction, read by the inner builders; setContainer changes the
	 * table's container but not this field.
	 */
	IContainer container;

	public PostgreForeignTableBuilder(String name, IContainer container) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(container);
		this.table = new PostgreForeignTable(name, container);
		this.container = container;
	}

	public PostgreForeignTableBuilder setName(String name) {
		this.table.setName(name);
		return this;
	}

	public PostgreForeignTableBuilder setContainer(IContainer container) {
		this.table.setContainer(container);
		return this;
	}

	public PostgreForeignTableBuilder addColumn(IPostgreColumn column) {
		this.table.addColumn(column);
		return this;
	}

	public PostgreForeignTableBuilder addConstraint(IPostgreConstraint constraint) {
		this.table.addConstraint(constraint);
		return this;
	}

	public PostgreForeignTableBuilder setServer(String server) {
		table.setServer(server);
		return this;
	}

	public PostgreForeignTableBuilder setOptions(Set<ForeignTableOption> options) {
		// Adds the options one at a time through addOption; an empty set changes nothing.
		options.stream().forEach(o -> table.addOption(o));

		return this;
	}

	public PostgreForeignTableBuilder setInheritsFrom(SortedSet<InheritReference> inheritReferences) {

		// Inheritance is stored as an extension on the table, wrapping the given parent
		// references.
		PostgreInheritedTableExtension ext = new PostgreInheritedTableExtension(inheritReferences);
		table.addExtension(ext);
		return this;
	}

	public PostgreForeignTableBuilder setComment(String comment) {
		table.setComment(comment);
		return this;
	}

	@Override
	public IPostgreForeignTable build() {
		return table;
	}

	/**
	 * The constructor gets the object from the subclass's getConstraint, and the setters then
	 * change that object in place, so build() always returns the same instance.
	 */
	public abstract class PostgreConstraintBuilder {
		IPostgreConstraint constraint;

		public PostgreConstraintBuilder(String name, String tableName) {
			// Passes the outer builder's container, tying the constraint to the table's container.
			this.constraint = getConstraint(name, PostgreForeignTableBuilder.this.container, tableName);
		}

		public IPostgreConstraint build() {
			return constraint;
		}
		
		public PostgreConstraintBuilder setInitialState(Initially initially) {
			constraint.setInitialState(initially);
			return this;
		}
		public PostgreConstraintBuilder setDeferrable(Deferrable deferrable) {
			constraint.setDeferrable(deferrable);
			return this;
		}


		protected abstract IPostgreConstraint getConstraint(String name, IContainer container, String tableName);
	}

	/**
	 * setExpression and setNoInherit cast the stored constraint to IPostgreCheckConstraint, which
	 * holds because getConstraint here always creates a PostgreCheckConstraint.
	 */
	public class PostgreCheckConstraintBuilder extends PostgreConstraintBuilder {

		public PostgreCheckConstraintBuilder(String name, String tableName) {
			super(name, tableName);
		}

		@Override
		public IPostgreCheckConstraint getConstraint(String name, IContainer container, String tableName) {
			return new PostgreCheckConstraint(name, PostgreForeignTableBuilder.this.container, tableName);
		}

		public PostgreCheckConstraintBuilder setExpression(String expression) {
			((IPostgreCheckConstraint) constraint).setExpression(expression);
			return this;
		}

		public PostgreCheckConstraintBuilder setNoInherit(Boolean noInherit) {
			((IPostgreCheckConstraint) constraint).setIsNoInherit(noInherit);
			return this;
		}
	}

	/**
	 * Builds one column: the column is created at once for the outer table, its type starts as a
	 * plain PostgreDataType that is applied only in build(), and options collect in one extension.
	 */
	public class PostgreTableColumnBuilder {
		IPostgreColumn column;
		IPostgreDataType dataType;
		PostgreForeignTableColumnExtension extension;

		public PostgreTableColumnBuilder(String name, String typeName, Integer position) {
			this.column = new PostgreColumn(name, PostgreForeignTableBuilder.this.container,
					PostgreForeignTableBuilder.this.table.getName(), position);
			this.dataType = new PostgreDataType(typeName);
			this.extension = new PostgreForeignTableColumnExtension();
		}

		public PostgreTableColumnBuilder setCollation(DbObjectReference collation) {
			column.setCollation(collation);
			return this;
		}

		public PostgreTableColumnBuilder setDefaultValue(String defaultValue) {
			column.setDefaultValue(defaultValue);
			return this;
		}

		public PostgreTableColumnBuilder setNullable(Boolean nullable) {
			column.setIsNullable(nullable);
			return this;
		}

		public PostgreTableColumnBuilder setCharacterDataTypeWithLength(Long length) {
			// Each type setter wraps the current type in another decorator, so calls stack:
			// setCharacterDataTypeWithLength(10) on "varchar" puts a length decorator around the
			// plain type, and a later call wraps that result again.
			dataType = new CharacterDataTypeWithLengthDecorator(dataType, length);
			return this;
		}

		public PostgreTableColumnBuilder setDateTimeDataTypeAllowingTimeZone(Boolean allowingTimeZone) {
			dataType = new DateTimeDataTypeAllowingTimeZoneDecorator(dataType, allowingTimeZone);
			return this;
		}

		public PostgreTableColumnBuilder setDateTimeDataTypeWithPrecision(Long precision) {
			dataType = new DateTimeDataTypeWithPrecisionDecorator(dataType, precision);
			return this;
		}

		public PostgreTableColumnBuilder setIntervalDataType(EnumWrapper<IIntervalDataType.Interval> interval) {
			dataType = new IntervalDataTypeDecorator(dataType, interval);
			return this;
		}

		public PostgreTableColumnBuilder setArbitraryPrecisionNumeric(Long precision, Long scale) {
			dataType = new ArbitraryPrecisionNumericDataTypeDecorator(dataType, precision, scale);
			return this;
		}

		public PostgreTableColumnBuilder addColumnOption(String optionName, String optionValue) {
			extension.addOption(new ForeignTableColumnOption(optionName, optionValue));
			column.addExtension(extension);
			return this;
		}

		public IPostgreColumn build() {
			// The decorated type is applied only here, so type setters called after build() leave
			// the returned column unchanged.
			column.setDataType(dataType);
			return column;
		}

		public PostgreTableColumnBuilder setComment(String comment) {
			column.setComment(comment);
			return this;
		}
	}
}
