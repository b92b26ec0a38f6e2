/*
 * Models a table index as a contained database object of type INDEX, tied to its table by name. It
 * holds two index type values, an ordered list of column entries, an options object, a uniqueness
 * flag, two dynamic property maps and a set of extensions that are looked up and removed by class.
 * getCopy copies each part through its own getCopy. equals and hashCode cover the columns,
 * extensions, options, both types, uniqueness and table name together with the ContainedDbObject
 * state, so a copy equals its source. accept sends index-aware visitors to their typed visit
 * method.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.index;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.ICMySqlIndexVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IIndexExtension;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexOptions;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlIndex extends ContainedDbObject implements IMySqlIndex {

    private static final long serialVersionUID = -7181418847380761265L;

    private MySqlIndexType indexTypeDef;
    private MySqlIndexType indexType;
    /**
     * Column order is list order, and duplicates are allowed because both add methods append.
     */
    private final List<IMySqlIndexColumn> columns  = new ArrayList<>();
    private IMySqlIndexOptions indexOptions;
    /**
     * Starts as false, but setUnique can store null.
     */
    private Boolean isUnique  = Boolean.FALSE;
    private final String tableName;
    /**
     * Neither property map takes part in equals or hashCode, so indexes that differ only here
     * compare equal.
     */
    private Map<String, Object> tableRefDynamicProperties = new HashMap<>();
    private Map<String, Object> tableIndexTypeDynamicProperties = new HashMap<>();
    /**
     * This is a HashSet, so extensions that are equal by their own equals collapse. Adding
     * ColumnLength(10) twice keeps one, while ColumnLength(10) and ColumnLength(20) both stay.
     */
    private final Set<IIndexExtension> indexExtensions = new HashSet<>();

    /**
     * The table name is fixed at construction and has no setter.
     */
    public MySqlIndex(String name, IContainer container, String refName) {
        super(name, container, DatabaseObjectType.INDEX);
        this.tableName = refName;
    }

    @Override
    public IMySqlIndex getCopy() {
        // The name and table name must be non-null, since new String throws on null. The container
        // is shared by reference.
        MySqlIndex mySqlIndex = new MySqlIndex(new String(this.getName()), this.getContainer(), new String(this.getTableName()));
        
        Optional.ofNullable(indexTypeDef)
            .ifPresent(indexTypeDef -> mySqlIndex.setIndexTypeDef(indexTypeDef.getCopy()));
        
        Optional.ofNullable(indexType)
            .ifPresent(indexType -> mySqlIndex.setIndexType(indexType.getCopy()));
        
        Optional.ofNullable(indexOptions)
            .ifPresent(indexOptions -> mySqlIndex.setIndexOptions(indexOptions.getCopy()));
        
        // isUnique is unboxed to build the new Boolean, so a null flag makes getCopy throw
        // NullPointerException.
        mySqlIndex.setUnique(new Boolean(isUnique));
        
        // Extensions and columns are copied one by one through their getCopy, and the columns keep
        // their list order.
        indexExtensions.forEach(extension -> mySqlIndex.addIndexExtension(extension.getCopy()));
        
        columns.forEach(column -> mySqlIndex.addColumn(column.getCopy()));
        
        // The maps are copied shallowly: the copy gets new maps but shares the value objects.
        mySqlIndex.setTableRefDynamicProperties(new HashMap<>(tableRefDynamicProperties));
        
        mySqlIndex.setTableIndexTypeDynamicProperties(new HashMap<>(tableIndexTypeDynamicProperties));
        
        mySqlIndex.setDynamicProperties(new HashMap<>(getDynamicProperties()));
        
        return mySqlIndex;
    }

    @Override
    public MySqlIndexType getIndexType() {
        return this.indexType;
    }

    public void setIndexType(MySqlIndexType indType) {
        this.indexType = indType;
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, so the hash changes whenever the columns,
        // extensions, options, types or uniqueness change.
        return Objects.hash(super.hashCode(), columns, indexExtensions, indexOptions, indexType, indexTypeDef, isUnique,
                tableName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MySqlIndex)) {
            return false;
        }
        final MySqlIndex secondObj = (MySqlIndex)obj;
        // canEqual is asked of the other object, so a subclass that narrows canEqual cannot end up
        // equal to a plain MySqlIndex in one direction only.
        if (secondObj.canEqual(this)
                && super.equals(secondObj)
                && Objects.equals(columns, secondObj.columns)
                && Objects.equals(indexExtensions, secondObj.indexExtensions)
                && Objects.equals(indexOptions, secondObj.indexOptions)
                && Objects.equals(indexType, secondObj.indexType)
                && Objects.equals(indexTypeDef, secondObj.indexTypeDef)
                && Objects.equals(isUnique, secondObj.isUnique)
                && Objects.equals(tableName, secondObj.tableName)) {
            return true;
        }
        return false;
    }

    public boolean canEqual(Object obj) {
        return obj instanceof MySqlIndex;
    }

    @Override
    public MySqlIndexType getIndexTypeDef() {
        return this.indexTypeDef;
    }

    public void setIndexTypeDef(MySqlIndexType inType) {
        this.indexTypeDef = inType;
    }

    @Override
    public List<IMySqlIndexColumn> getIndexColumns() {
        // Returns the backing list itself, so adding or removing through it changes this index,
        // its equals and its hash.
        return this.columns;
    }

    public void addIndexColumn(IMySqlIndexColumn indColumn) {
        this.columns.add(indColumn);
    }

    @Override
    public IMySqlIndexOptions getIndexOptions() {
        return this.indexOptions;
    }

    public void setIndexOptions(IMySqlIndexOptions options) {
        this.indexOptions = options;
    }

    @Override
    public Boolean isUnique() {
        return this.isUnique;
    }

    public void setUnique(Boolean uniq) {
        this.isUnique = uniq;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public IContainer getContainer() {
        return super.getContainer();
    }

    @Override
    public Map<String, Object> getTableRefDynamicProperties() {
        return this.tableRefDynamicProperties;
    }

    public void setTableRefDynamicProperties(Map<String, Object> props) {
        this.tableRefDynamicProperties = props;
    }

    @Override
    public Map<String, Object> getTableIndexTypeDynamicProperties() {
        return this.tableIndexTypeDynamicProperties;
    }

    public void setTableIndexTypeDynamicProperties(Map<String, Object> props) {
        this.tableIndexTypeDynamicProperties = props;
    }

    public void addColumn(IMySqlIndexColumn indColumn) {
        this.columns.add(indColumn);
    }

    /**
     * List.remove drops only the first element equal to indCol, and does nothing if none matches.
     */
    public void removeColumn(IMySqlIndexColumn indCol) {
        this.columns.remove(indCol);
    }

    @Override
    public String getFullName() {
        // For table "orders" and index "idx_a" the result is "orders.idx_a"; a null table name
        // yields "null.idx_a".
        return new StringBuilder().append(getTableName()).append(".").append(getName()).toString();
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        if (visitor instanceof ICMySqlIndexVisitor) {
            ((ICMySqlIndexVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    public void addIndexExtension(IIndexExtension extens) {
        this.indexExtensions.add(extens);
    }

    @Override
    public void removeIndexExtension(Class<? extends IIndexExtension> extension) {
        // Matches the given class and any subclass of it, so every such extension is removed. The
        // matches are gathered into a separate set first, so the set is not changed while its
        // stream runs.
        Set<IIndexExtension> extensions = indexExtensions.stream().filter(
            ex -> extension.isAssignableFrom(ex.getClass())).collect(Collectors.toSet());
        this.indexExtensions.removeAll(extensions);
    }

    @Override
    public IIndexExtension getIndexExtension(Class<? extends IIndexExtension> extension) {
        // Returns one extension assignable to the class, or null if there is none. With several
        // matches, HashSet iteration order decides which one comes back.
        return indexExtensions.stream().filter(ex -> extension.isAssignableFrom(ex.getClass())).findFirst()
                .orElse(null);
    }
}
