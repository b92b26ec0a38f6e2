/*
 * Assembles a PostgreSQL table model by creating one PostgreTable in the constructor and changing
 * it through fluent setters, each of which forwards to the table and returns the builder for
 * chaining. build returns that same table instance, so setter calls made after build still change
 * the object already returned. The inner constraint and column builders are non-static and read
 * the enclosing builder's container and table name, so they must be created from a builder
 * instance. Their results are not attached to the table automatically; the caller passes them to
 * addColumn or addConstraint. Constraint builders create their constraint object in the
 * constructor through an abstract factory method, while collected column or element lists are
 * handed to the constraint only in build.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreTableBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.ArbitraryPrecisionNumericDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.CharacterDataTypeWithLengthDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeAllowingTimeZoneDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeWithPrecisionDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.IntervalDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTypeTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PostgrePartitionDefinitionTableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;

public class PostgreTableBuilder implements IPostgreTableBuilder {

    /**
     * The single table every setter changes and build returns; it has package access, so other
     * classes in this package can reach it directly.
     */
    IPostgreTable table;
    /**
     * Kept separately from the table so the inner constraint and column builders can give the same
     * container to every object they create.
     */
    private final IContainer container;

    /**
     * Both arguments are checked for null here, so a missing value fails at construction rather
     * than later inside PostgreTable; the name is fixed from this point, since the builder offers
     * no way to rename the table.
     */
    public PostgreTableBuilder(String name, IContainer container) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(container);
        table = new PostgreTable(name, container);
        this.container = container;
    }

    public PostgreTableBuilder setUnlogged(Boolean isUnlogged) {
        table.setIsUnlogged(isUnlogged);
        return this;
    }

    public PostgreTableBuilder setTemporary(Boolean isTemporary) {
        table.setIsTemporary(isTemporary);
        return this;
    }

    public PostgreTableBuilder setTablespace(String tablespace) {
        table.setTablespace(tablespace);
        return this;
    }

    public PostgreTableBuilder addColumn(IPostgreColumn column) {
        table.addColumn(column);
        return this;
    }

    public PostgreTableBuilder addConstraint(IPostgreConstraint constraint) {
        table.addConstraint(constraint);
        return this;
    }

    /**
     * Nothing is cleared first: each map entry is passed to addStorageParameter in the map's
     * iteration order, so repeated keys behave however the table's addStorageParameter handles
     * them. A null map throws NullPointerException at the entrySet call.
     */
    public PostgreTableBuilder setStorageParameters(Map<String, String> parameters) {
        parameters.entrySet().stream().forEach((entry) -> {
            table.addStorageParameter(entry.getKey(), entry.getValue());
        });
        return this;
    }

    public PostgreTableBuilder addStorageParameters(String key, String value) {
        table.addStorageParameter(key, value);
        return this;
    }

    public PostgreTableBuilder setHasOIDs(Boolean hasOids) {
        table.setHasOIDS(hasOids);
        return this;
    }

    /**
     * Wraps the schema and name in a DbObjectReference inside a new type-table extension on every
     * call; how a second call combines with the first is decided by the table's addExtension.
     */
    public PostgreTableBuilder setTableType(String referenceSchema, String referenceName) {
        PostgreTypeTableExtension extension = new PostgreTypeTableExtension(new DbObjectReference(referenceSchema, referenceName));
        table.addExtension(extension);
        return this;
    }

    /**
     * The sorted set is passed to the extension as given, so the extension sees InheritReference
     * elements in the set's own sort order.
     */
    public PostgreTableBuilder setInheritsFrom(SortedSet<InheritReference> set) {
        PostgreInheritedTableExtension extension = new PostgreInheritedTableExtension(set);
        table.addExtension(extension);
        return this;
    }

    /**
     * Unlike setTableType and setInheritsFrom, the caller constructs the extension; it is added
     * unchanged.
     */
    public PostgreTableBuilder setPartitioning(IPostgrePartitioningTableExtension extension) {
        table.addExtension(extension);
        return this;
    }

    /**
     * Adds the caller's partition-definition extension unchanged, in the same way as
     * setPartitioning.
     */
    public PostgreTableBuilder setPartitionDefinition(PostgrePartitionDefinitionTableExtension extension) {
        table.addExtension(extension);
        return this;
    }

    public PostgreTableBuilder setComment(String comment) {
        table.setComment(comment);
        return this;
    }

    /**
     * Returns the live table rather than a new one, so builder and caller share a single object.
     */
    @Override
    public IPostgreTable build() {
        return table;
    }

    /**
     * Base for the constraint builders. Because it is an inner class, its constructor reads the
     * enclosing builder's container and table name. It calls the abstract getConstraint before the
     * subclass's own field initializers have run, so an implementation must not rely on subclass
     * fields such as the column lists.
     */
    public abstract class PostgreConstraintBuilder {

        /**
         * Created once per builder; the shared setters below and the subclass setters change it in
         * place.
         */
        IPostgreConstraint constraint;

        public PostgreConstraintBuilder(String name) {
            this.constraint = getConstraint(name, container, table.getName());
        }

        /**
         * Subclasses that collect lists override this to push them into the constraint first, then
         * delegate here.
         */
        public IPostgreConstraint build() {
            return constraint;
        }

        /**
         * Wraps the enum value in a new Initially object; setDeferrable below does the same with
         * Deferrable.
         */
        public PostgreConstraintBuilder setInitialState(Initially.InitiallyEnum initially) {
            constraint.setInitialState(new Initially(initially));
            return this;
        }

        public PostgreConstraintBuilder setDeferrable(Deferrable.DeferrableEnum deferrable) {
            constraint.setDeferrable(new Deferrable(deferrable));
            return this;
        }

        public PostgreConstraintBuilder setcomment(String comment) {
            constraint.setComment(comment);
            return this;
        }

        /**
         * Factory hook called from the base constructor; the container and table name it receives
         * come from the enclosing table builder.
         */
        protected abstract IPostgreConstraint getConstraint(String name, IContainer container, String tableName);

    }

    /**
     * Column names are collected in the order addColumn is called and are given to the constraint
     * only when build runs.
     */
    public class PostgrePrimaryKeyConstraintBuilder extends PostgreConstraintBuilder {

        List<ComparableStringListItem> constraintColumns = new ArrayList<>();

        public PostgrePrimaryKeyConstraintBuilder(String name) {
            super(name);
        }

        @Override
        public IPostgrePrimaryKeyConstraint getConstraint(String name, IContainer container, String tableName) {
            return new PostgrePrimaryKeyConstraint(name, container, tableName);
        }

        /**
         * Each name is wrapped in a ComparableStringListItem; no check for duplicates or empty
         * names is made here.
         */
        public PostgrePrimaryKeyConstraintBuilder addColumn(String columnName) {
            constraintColumns.add(new ComparableStringListItem(columnName));
            return this;
        }

        @Override
        public IPostgreConstraint build() {
            ((IPostgrePrimaryKeyConstraint) constraint).setColumns(constraintColumns);
            // The cast matches the type this class's getConstraint created, so the column list
            // lands on the primary key constraint.
            return super.build();
        }

    }

    /**
     * Same shape as the primary key builder: names are collected in call order and set on the
     * unique constraint in build.
     */
    public class PostgreUniqueConstraintBuilder extends PostgreConstraintBuilder {

        List<ComparableStringListItem> constraintColumns = new ArrayList<>();

        public PostgreUniqueConstraintBuilder(String name) {
            super(name);
        }

        @Override
        public IPostgreUniqueConstraint getConstraint(String name, IContainer container, String tableName) {
            return new PostgreUniqueConstraint(name, container, tableName);
        }

        public PostgreUniqueConstraintBuilder addColumn(String columnName) {
            constraintColumns.add(new ComparableStringListItem(columnName));
            return this;
        }

        @Override
        public IPostgreConstraint build() {
            ((IPostgreUniqueConstraint) constraint).setColumns(constraintColumns);
            return super.build();
        }

    }

    /**
     * Local and referenced column lists are kept separately, each in call order, and given to the
     * constraint only in build; this builder does not compare their lengths.
     */
    public class PostgreForeignKeyConstraintBuilder extends PostgreConstraintBuilder {

        List<ComparableStringListItem> constraintColumns = new ArrayList<>();
        List<ComparableStringListItem> referencedColumns = new ArrayList<>();

        public PostgreForeignKeyConstraintBuilder(String name) {
            super(name);
        }

        @Override
        public IPostgreForeignKeyConstraint getConstraint(String name, IContainer container, String tableName) {
            return new PostgreForeignKeyConstraint(name, container, tableName);
        }

        /**
         * Unlike the column lists, the referenced table is set on the constraint at once.
         */
        public PostgreForeignKeyConstraintBuilder setReferencedTable(String schemaName, String tableName) {
            ((IPostgreForeignKeyConstraint) constraint).setReferencedTable(new DbObjectReference(schemaName, tableName));
            return this;
        }

        public PostgreForeignKeyConstraintBuilder addColumn(String columnName) {
            constraintColumns.add(new ComparableStringListItem(columnName));
            return this;
        }

        public PostgreForeignKeyConstraintBuilder addReferencedColumn(String columnName) {
            referencedColumns.add(new ComparableStringListItem(columnName));
            return this;
        }

        /**
         * Wraps the enum in an EnumWrapper before storing it; setOnDelete and setOnUpdate do the
         * same with their actions.
         */
        public PostgreForeignKeyConstraintBuilder setMatchType(IPostgreForeignKeyConstraint.MatchType type) {
            ((IPostgreForeignKeyConstraint) constraint).setMatchType(new EnumWrapper(type));
            return this;
        }

        public PostgreForeignKeyConstraintBuilder setOnDelete(IPostgreForeignKeyConstraint.OnDeleteUpdateAction action) {
            ((IPostgreForeignKeyConstraint) constraint).setOnDeleteAction(new EnumWrapper(action));
            return this;
        }

        public PostgreForeignKeyConstraintBuilder setOnUpdate(IPostgreForeignKeyConstraint.OnDeleteUpdateAction action) {
            ((IPostgreForeignKeyConstraint) constraint).setOnUpdateAction(new EnumWrapper(action));
            return this;
        }

        @Override
        public IPostgreConstraint build() {
            ((IPostgreForeignKeyConstraint) constraint).setColumns(constraintColumns);
            ((IPostgreForeignKeyConstraint) constraint).setReferencedColumns(referencedColumns);
            // Both lists are set just before delegating, so every addColumn and
            // addReferencedColumn call made before build is included.
            return super.build();
        }

    }

    /**
     * Collects no lists, so it keeps the base build; expression and the no-inherit flag go
     * straight onto the constraint.
     */
    public class PostgreCheckConstraintBuilder extends PostgreConstraintBuilder {

        public PostgreCheckConstraintBuilder(String name) {
            super(name);
        }

        @Override
        public IPostgreCheckConstraint getConstraint(String name, IContainer container, String tableName) {
            // Uses the outer builder's container instead of the parameter; both refer to the same
            // object, since the base constructor passes the outer container in.
            return new PostgreCheckConstraint(name, PostgreTableBuilder.this.container, tableName);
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
     * Exclude elements are collected in call order and set in build, while the WHERE predicate and
     * method are set on the constraint immediately.
     */
    public class PostgreExcludeConstraintBuilder extends PostgreConstraintBuilder {

        List<ExcludedElementWithOperator> excludeElements = new ArrayList<>();

        public PostgreExcludeConstraintBuilder(String name) {
            super(name);
        }

        @Override
        public IPostgreExcludeConstraint getConstraint(String name, IContainer container, String tableName) {
            return new PostgreExcludeConstraint(name, container, tableName);
        }

        public PostgreExcludeConstraintBuilder addExcludeElement(ExcludedElementWithOperator operator) {
            excludeElements.add(operator);
            return this;
        }

        public PostgreExcludeConstraintBuilder setWherePredicate(String predicate) {
            ((IPostgreExcludeConstraint) constraint).setWherePredicate(predicate);
            return this;
        }

        public PostgreExcludeConstraintBuilder setMethod(String method) {
            ((IPostgreExcludeConstraint) constraint).setMethod(method);
            return this;
        }

        @Override
        public IPostgreConstraint build() {
            ((IPostgreExcludeConstraint) constraint).setExcludedElements(excludeElements);
            // Sets the element list before delegating, so elements added before build are all
            // included.
            return super.build();
        }

    }

    /**
     * The column is created at construction with the enclosing table's name and container, and its
     * data type starts as a plain PostgreDataType named dataTypeName. Each type setter wraps the
     * current dataType in a decorator, so calls stack: setCharacterDataTypeWithLength(10) then
     * setArbitraryPrecisionNumeric(5, 2) yields a numeric decorator around a character decorator
     * around the base type.
     */
    public class PostgreTableColumnBuilder {

        IPostgreColumn column;
        IPostgreDataType dataType;
        /**
         * Held until build and added as a column extension there only when it is non-null.
         */
        private GeneratedAsIdentityClause generatedAsIdentity;

        /**
         * The position is passed to PostgreColumn as given; it is not checked against other
         * columns in the table.
         */
        public PostgreTableColumnBuilder(String name, String dataTypeName, Integer position) {
            this.column = new PostgreColumn(name, container, table.getName(), position);
            this.dataType = new PostgreDataType(dataTypeName);

        }

        public PostgreTableColumnBuilder setComment(String comment) {
            column.setComment(comment);
            return this;
        }

        public PostgreTableColumnBuilder setCollation(DbObjectReference reference) {
            column.setCollation(reference);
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

        /**
         * Wraps whatever dataType holds now, so this decorator sits outside any decorators applied
         * before it.
         */
        public PostgreTableColumnBuilder setCharacterDataTypeWithLength(Long length) {
            this.dataType = new CharacterDataTypeWithLengthDecorator(dataType, length);
            return this;
        }

        public PostgreTableColumnBuilder setDateTimeDataTypeAllowingTimeZone(Boolean allowingTimeZone) {
            this.dataType = new DateTimeDataTypeAllowingTimeZoneDecorator(dataType, allowingTimeZone);
            return this;
        }

        public PostgreTableColumnBuilder setDateTimeDataTypeWithPrecision(Long precision) {
            this.dataType = new DateTimeDataTypeWithPrecisionDecorator(dataType, precision);
            return this;
        }

        public PostgreTableColumnBuilder setIntervalDataType(EnumWrapper<IIntervalDataType.Interval> wrapper) {
            this.dataType = new IntervalDataTypeDecorator(dataType, wrapper);
            return this;
        }

        public PostgreTableColumnBuilder setArbitraryPrecisionNumeric(Long precision, Long scale) {
            this.dataType = new ArbitraryPrecisionNumericDataTypeDecorator(dataType, precision, scale);
            return this;
        }

        /**
         * Stored rather than applied, so a later call replaces an earlier clause before build.
         */
        public PostgreTableColumnBuilder setGeneratedAsIdentity(GeneratedAsIdentityClause generatedAsIdentity) {
            this.generatedAsIdentity = generatedAsIdentity;
            return this;
        }

        /**
         * The data type is attached only here, so every decorator applied since construction takes
         * effect. A second build sets the type again and calls addExtension with the identity
         * clause again.
         */
        public IPostgreColumn build() {
            column.setDataType(dataType);
            if (generatedAsIdentity != null) {
                column.addExtension(generatedAsIdentity);
            }
            return column;
        }

    }

}
