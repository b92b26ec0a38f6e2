/*
 * Models one PostgreSQL table column: its data type, nullability, default, collation, comment and
 * position, plus a set of pluggable extensions. The column lives inside a container from the
 * shared model. Extensions are found and removed by class, so optional feature data such as
 * foreign-table options can be attached without changing this type. getCopy builds a deep copy
 * that keeps the same container. equals and hashCode compare content but leave out the ordinal
 * position.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.google.common.base.Objects;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICPostgreColumnVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumnExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class PostgreColumn extends ContainedDbObject implements IPostgreColumn {
    private static final long serialVersionUID = 5974260848342332891L;

    private IPostgreDataType dataType;

    /**
     * Columns start out nullable until setIsNullable says otherwise.
     */
    private Boolean isNullable = new Boolean(true);
    private String defaultValue;
    private String tableName;
    private int ordinalPosition;

    private DbObjectReference collation;

    /**
     * This is a HashSet, so duplicates by equals are dropped and iteration order is unspecified;
     * the set itself is never replaced, only changed in place.
     */
    private final Set<IPostgreColumnExtension> extensions = new HashSet<IPostgreColumnExtension>();

    private String comment;

    public PostgreColumn(String name, IContainer container, String tableName, int ordinalPosition) {
        super(name, container, DatabaseObjectType.COLUMN);
        this.tableName = tableName;
        this.ordinalPosition = ordinalPosition;
    }

    @Override
    public IPostgreContainer getContainer() {
        return (IPostgreContainer) super.getContainer();
    }

    @Override
    public void accept(ICObjectVisitor clauseVisitor) {
        // The visitor's type picks the overload: a Postgres column visitor gets its
        // column-specific visit with this PostgreColumn, and any other visitor gets its general
        // visit.
        if (clauseVisitor instanceof ICPostgreColumnVisitor)
            ((ICPostgreColumnVisitor) clauseVisitor).visit(this);
        else
            clauseVisitor.visit(this);
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public IPostgreDataType getDataType() {
        return dataType;
    }

    @Override
    public void setDataType(IPostgreDataType dataType) {
        this.dataType = dataType;
    }

    @Override
    public Boolean isNullable() {
        return isNullable;
    }

    @Override
    public void setIsNullable(Boolean isNullable) {
        this.isNullable = isNullable;

    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public void setOrder(int i) {
        ordinalPosition = i;
    }

    @Override
    public int getOrder() {
        return ordinalPosition;
    }

    @Override
    public DbObjectReference getCollation() {
        return collation;
    }

    @Override
    public void setCollation(DbObjectReference collation) {
        this.collation = collation;
    }

    @Override
    public Set<IPostgreColumnExtension> getExtensions() {
        // Returns a new set, so adding to or removing from it leaves the column unchanged,
        // although the extension objects themselves are shared.
        return new HashSet<>(extensions);
    }

    @Override
    public <T extends IPostgreColumnExtension> T getExtension(Class<T> extensionClass) {
        // Matching is by assignability, so asking for an interface or superclass finds any
        // extension that implements it. If several match, HashSet order decides which one is
        // returned, and null means none matched.
        return extensions.stream()
                         .filter(ext -> extensionClass.isAssignableFrom(ext.getClass()))
                         .map(extensionClass::cast).findFirst()
                         .orElse(null);
    }

    @Override
    public void addExtension(IPostgreColumnExtension ext) {
        extensions.add(ext);
    }

    @Override
    public void removeExtension(Class<? extends IPostgreColumnExtension> extensionClass) {
        // Matches are collected first and removed afterwards, so the set is not modified during
        // its own iteration.
        Set<IPostgreColumnExtension> toRemove = extensions.stream()
                         .filter(ext -> extensionClass.isAssignableFrom(ext.getClass()))
                         .collect(Collectors.toSet());
        extensions.removeAll(toRemove);
    }

    private Set<IPostgreColumnExtension> copyExtensions() {
        return extensions.stream()
                .map(IPostgreColumnExtension::getCopy)
                .collect(Collectors.toSet());
    }

    @Override
    public IPostgreColumn getCopy() {
        // The copy shares the container but gets new name and table strings; the table name must
        // be non-null here, because new String rejects null.
        PostgreColumn column = new PostgreColumn(
                new String(getName()),
                getContainer(),
                new String(getTableName()),
                getOrder());
        // The collation is rebuilt from its name and container name, so both must be non-null
        // whenever a collation is set.
        if (getCollation() != null)
            column.setCollation(new DbObjectReference(new String(getCollation().getName()), new String(getCollation().getContainerName())));
        if (getDataType() != null)
            column.setDataType(getDataType().getCopy());
        if (getDefaultValue() != null)
            column.setDefaultValue(new String(getDefaultValue()));
        column.setDynamicProperties(new HashMap<>(getDynamicProperties()));
        // This unboxes isNullable, so a column whose nullability was set to null cannot be copied.
        column.setIsNullable(new Boolean(isNullable()));
        // Each extension is copied through its own getCopy, so options and other extension state
        // are not shared with the original.
        copyExtensions().stream().forEach(x->column.addExtension(x));
        getComment().ifPresent(column::setComment);
        return column;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PostgreColumn))
            return false;

        PostgreColumn other = (PostgreColumn) o;
        // canEqual lets a subclass refuse equality with a plain PostgreColumn, which keeps the
        // check symmetric when subclasses add fields.
        if (!other.canEqual(this)) {
            return false;
        }

        // The ordinal position is not compared, so the same column at a different order still
        // counts as equal.
        return super.equals(other)
                && Objects.equal(collation, ((PostgreColumn) o).getCollation())
                && Objects.equal(dataType, ((PostgreColumn) o).getDataType())
                && Objects.equal(defaultValue, ((PostgreColumn) o).getDefaultValue())
                && Objects.equal(getDynamicProperties(), ((PostgreColumn) o).getDynamicProperties())
                && Objects.equal(isNullable, ((PostgreColumn) o).isNullable())
                && Objects.equal(tableName, ((PostgreColumn) o).getTableName())
                && Objects.equal(extensions, other.extensions)
                && Objects.equal(getComment(), other.getComment());
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof PostgreColumn;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(super.hashCode(), collation, dataType, defaultValue, getDynamicProperties(), isNullable, tableName, extensions, comment);
    }

    public Optional<String> getComment() {
        return Optional.ofNullable(comment);
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getFullName() {
        // Joins the table and column names with a dot, so table orders and column id give
        // "orders.id"; this needs a non-null table name.
        return getTableName().concat(".").concat(getName());
    }
}
