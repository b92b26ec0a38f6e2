/*
 * Models one column entry of an index: its name, sort direction, fixed position, a set of
 * extensions such as a column length, and a map of dynamic properties. The extension set is looked
 * up and removed by class, and getExtensions hands out a copy of it. equals and hashCode cover
 * direction, name, position and extensions but not the property map. getCopy carries all of these
 * over, so a copy equals its source.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.index;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IIndexExtension;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlIndexColumn extends AbstractModelClause implements IMySqlIndexColumn {

    private static final long serialVersionUID = 8090548216684517212L;

    /**
     * The TRUE default is always overwritten by the constructor, so a null isAsc leaves this null.
     */
    private Boolean ascending = Boolean.TRUE;
    private String columnName;
    /**
     * Final: the position cannot change after construction, and setName or setAscending leave it
     * as it is.
     */
    private final int columnOrder;
    private Map<String, Object> refColumnDynamicProperties = new HashMap<>();
    private final Set<IIndexExtension> indexColumnExtensions = new HashSet<>();

    public MySqlIndexColumn(String name, Boolean isAsc, int order) {
        this.columnName = name;
        this.ascending = isAsc;
        this.columnOrder = order;
    }

    @Override
    public IMySqlIndexColumn getCopy() {
        // Throws if the name is null. The order and the extensions are
        // carried over.
        MySqlIndexColumn mySqlIndexColumn = new MySqlIndexColumn(new String(this.getName()),
                isAscending(), getColumnOrder());
        // The copy gets a new map holding the same value objects.
        mySqlIndexColumn.setRefColumnDynamicProperties(new HashMap<>(refColumnDynamicProperties));
        indexColumnExtensions.forEach(ext -> mySqlIndexColumn.addExtension(ext.getCopy()));
        return mySqlIndexColumn;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals; the property map is left out of both.
        return Objects.hash(ascending, columnName, columnOrder, indexColumnExtensions);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MySqlIndexColumn)) {
            return false;
        }
        final MySqlIndexColumn secondObj = (MySqlIndexColumn)obj;
        if (secondObj.canEqual(this)
                && Objects.equals(ascending, secondObj.ascending)
                && Objects.equals(columnName, secondObj.columnName)
                && Objects.equals(columnOrder, secondObj.columnOrder)
                && Objects.equals(indexColumnExtensions, secondObj.indexColumnExtensions)) {
            return true;
        }
        return false;
    }

    public boolean canEqual(Object obj) {
        return obj instanceof MySqlIndexColumn;
    }

    @Override
    public String getName() {
        return this.columnName;
    }

    @Override
    public Boolean isAscending() {
        return this.ascending;
    }

    @Override
    public int getColumnOrder() {
        return this.columnOrder;
    }

    @Override
    public Map<String, Object> getRefColumnDynamicProperties() {
        return this.refColumnDynamicProperties;
    }

    public void setRefColumnDynamicProperties(Map<String, Object> props) {
        this.refColumnDynamicProperties = props;
    }

    public void setName(String name) {
        this.columnName = name;
    }

    public void setAscending(Boolean isAsc) {
        this.ascending = isAsc;
    }

    public String getFullName() {
        return getName();
    }

    @Override
    public Set<IIndexExtension> getExtensions() {
        // Returns a new set, so adding to or removing from it leaves this column unchanged, though
        // the extension objects themselves are shared.
        return new HashSet<>(indexColumnExtensions);
    }

    @Override
    public <T extends IIndexExtension> T getExtension(Class<T> extension) {
        // Matches the class or any subclass and casts to it, so getExtension(ColumnLength.class)
        // returns a ColumnLength or null. With several matches, HashSet iteration order decides
        // which one comes back.
        return indexColumnExtensions.stream().filter(ex -> extension.isAssignableFrom(ex.getClass())).map(extension::cast).findFirst()
                .orElse(null);
    }

    @Override
    public void addExtension(IIndexExtension extension) {
        // An extension equal to one already held is ignored.
        if (!indexColumnExtensions.contains(extension)) {
            indexColumnExtensions.add(extension);
        }
    }

    @Override
    public void removeExtension(Class<? extends IIndexExtension> extension) {
        // Every extension of the class or its subclasses is collected into a separate set first,
        // so the set is not modified while it is being streamed.
        Set<IIndexExtension> extToRemove = indexColumnExtensions.stream()
                .filter(ext -> extension.isAssignableFrom(ext.getClass())).collect(Collectors.toSet());
        indexColumnExtensions.removeAll(extToRemove);
    }
}
