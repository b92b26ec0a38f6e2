/*
 * A mutable model of a materialized view that adds a tablespace, a with-data clause, storage
 * parameters, an owner and a sorted column set to SqlObject's name, container and source. equals
 * and hashCode cover all of these fields plus the source and the superclass state. getCopy
 * deep-copies the view by first creating a bare object through getModelCopy and then filling in
 * each property.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.materializedview;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.SqlObject;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * @see IPostgreMaterializedView
 */
public class PostgreMaterializedView extends SqlObject implements IPostgreMaterializedView {
    private static final long serialVersionUID = -124656558976611414L;

    private String tablespace;
    private WithData withData;
    /**
     * Callers get only a read-only view through getStorageParameters. Changes go through
     * addStorageParameter and removeStorageParameter.
     */
    private final Map<String, String> storageParameters = new HashMap<>();
    private String owner;
    /**
     * The TreeSet orders and deduplicates columns with ArrangeableComparator rather than equals. A
     * column that compares as 0 to one already in the set is not added.
     */
    private final SortedSet<IPostgreColumn> columns = new TreeSet<IPostgreColumn>(new ArrangeableComparator());

    public PostgreMaterializedView(String name, IContainer container, String source) {
        super(name, container, source, DatabaseObjectType.MATERIALIZED_VIEW);
    }

    /**
     * The other.canEqual(this) check lets a subclass refuse to be equal to a plain
     * PostgreMaterializedView, which keeps equals symmetric. The source is compared here even
     * after super.equals has returned true.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (o instanceof PostgreMaterializedView) {
            final PostgreMaterializedView other = (PostgreMaterializedView) o;
            if ((other.canEqual(this))
                    && (Objects.equals(this.columns, other.columns))
                    && (Objects.equals(this.tablespace, other.tablespace))
                    && (Objects.equals(this.withData, other.withData))
                    && (Objects.equals(this.storageParameters, other.storageParameters))
                    && (Objects.equals(this.getSource(), other.getSource()))
                    && (Objects.equals(this.owner, other.owner))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, so two equal views get equal hash codes.
        return Objects.hash(super.hashCode(), this.columns, this.tablespace, this.withData, this.storageParameters, this.owner, this.getSource());
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof PostgreMaterializedView;
    }

    @Override
    public PostgreMaterializedView getCopy() {
        // Subclasses that override getModelCopy must return a PostgreMaterializedView, or this
        // cast throws ClassCastException.
        final PostgreMaterializedView modelCopy = (PostgreMaterializedView) getModelCopy();
        if (tablespace != null) {
            modelCopy.setTablespace(new String(tablespace));
        }
        if (withData != null) {
            modelCopy.setWithData(new WithData(withData.getEnum()));
        }
        // The owner and comment strings are copied by reference, which is enough because Java
        // strings are immutable.
        getOwner().ifPresent(modelCopy::setOwner);
        // Each column is deep-copied and re-added, so the copy's TreeSet sorts the copies with its
        // own comparator.
        columns.stream().forEach(entry -> modelCopy.addColumn(entry.getCopy()));
        storageParameters.entrySet().stream().forEach(entry -> modelCopy.addStorageParameter(new String(entry.getKey()), new String(entry.getValue())));
        getComment().ifPresent(modelCopy::setComment);

        return modelCopy;
    }

    protected IPostgreMaterializedView getModelCopy() {
        // The name and source are copied into new strings, but the container is shared with the
        // original.
        return new PostgreMaterializedView(new String(getName()), getContainer(), new String(getSource()));
    }


    @Override
    public String getTablespace() {
        return tablespace;
    }

    @Override
    public WithData getWithData() {
        return withData;
    }

    @Override
    public Map<String, String> getStorageParameters() {
        // A read-only view of the live map, so later additions still show through it.
        return Collections.unmodifiableMap(storageParameters);
    }

    public void addStorageParameter(final String key, final String value) {
        // Using a key that already exists replaces its previous value.
        storageParameters.put(key, value);
    }

    public void removeStorageParameter(final String key) {
        storageParameters.remove(key);
    }

    public void setTablespace(final String tablespace) {
        this.tablespace = tablespace;
    }

    public void setWithData(final WithData withData) {
        this.withData = withData;
    }

    @Override
    public Optional<String> getOwner() {
        return Optional.ofNullable(owner);
    }

    @Override
    public void setOwner(final String owner) {
        this.owner = owner;
    }


    @Override
    public SortedSet<IPostgreColumn> getColumns() {
        // Returns the live set itself, so callers who change it change this view directly.
        return columns;
    }

    @Override
    public void addColumn(final IPostgreColumn column) {
        columns.add(column);
    }

    @Override
    public void removeColumn(final IPostgreColumn column) {
        columns.remove(column);
    }

}
