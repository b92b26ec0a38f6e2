/*
 * Wraps one queryable database object as an item that the export wizards list, tick and convert.
 * The display name, scope name, column types and parent and child table wrappers are derived from
 * the wrapped object. Columns and the parent and child sets are built on first request and then
 * kept in fields. A result set can be attached: setName and setScopeName mark it stale through
 * needUpdateRS, and setRs clears that flag. Two wrappers are equal when they share the wrapped
 * object, then when they share the result set, and otherwise only when they are the same instance.
 */
package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.model.IDataType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.util.string.Str;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class WSqlConvertableObject implements IWSqlConvertableObject {

    private ISqlQueryable dbo;
    private String name;
    private boolean isSelected;
    /**
     * Created empty and handed out directly by getRefDbos, so callers fill this set in place.
     */
    private final Set<ISqlQueryable> refDbos;
    private ResultSet rs;
    protected List<IExportColumnType> columns;
    /**
     * Starts true, so a new wrapper has no current result set until setRs is called.
     */
    private boolean needUpdateRS = true;
    private Set<IWSqlConvertableObject> parents;
    private Set<IWSqlConvertableObject> children;
    private String scopeName;

    private static final String UNKNOWN = "unknown";

    public WSqlConvertableObject(ISqlQueryable dbo, boolean isSelected) {
        this.dbo = dbo;
        this.isSelected = isSelected;
        this.refDbos = new HashSet<ISqlQueryable>();
        // An empty name makes getName and the export name fall back to the wrapped object's name.
        this.name = "";
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WSqlConvertableObject)) {
            return false;
        }

        WSqlConvertableObject object = (WSqlConvertableObject) obj;

        // Two wrappers built separately around the same table are equal here, which is how
        // AddTableDialog spots tables already in the job.
        if (dbo != null && dbo.equals(object.dbo)) {
            return true;
        }

        if (rs != null && rs.equals(object.rs)) {
            return true;
        }

        // Otherwise only the same instance is equal.
        return super.equals(obj);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<IWSqlConvertableObject> getChildTables() {

        // Built once. Every child is wrapped as selected, and non-table objects get an empty set.
        if (children == null) {

            children = new HashSet<IWSqlConvertableObject>();

            if (getDbo() instanceof ISqlTable) {
                for (ISqlQueryable table : (Set<ISqlQueryable>) (Set) TableUtil.getChildTables((ISqlTable) getDbo())) {
                    children.add(new WSqlConvertableObject(table, true));
                }
            }

        }

        return children;
    }

    @Override
    public List<IExportColumnType> getColumns(List<IExportColumnType> columnTypes) {

        // Built only on the first call with a wrapped object. Later calls return this cached list
        // and ignore the columnTypes they pass. Without a wrapped object the result is null.
        if (columns == null && getDbo() != null) {
            columns = new ArrayList<IExportColumnType>();

            for (ISqlColumn column : getDbo().getColumnsSortedByPosition()) {
                // Each column keeps its name, the matched export type, this owner and its database
                // type's text, in column position order.
                columns.add(new ExportColumnDataType(column.getName(), getColumnType(column, columnTypes), this, column.getDataType().toString()));
            }

        }

        return columns;
    }

    @Override
    public List<IExportColumnType> getColumns() {
        return columns;
    }

    /**
     * Asks the connector's data type helper for the column's database type and picks the first
     * export type with the same name. A column with no data type, or with no name match, gets an
     * "unknown" placeholder.
     */
    private IExportColumnType getColumnType(ISqlColumn col, List<IExportColumnType> columnTypes) {

        IDataType dataType = col.getDataType();
        IExportColumnType column = null;
        if (dataType != null) {
            DbDataType tableColumnType = getDbo().getConnector().getDataTypeHelper().getType(dataType.getType(), true);

            for (IExportColumnType type : columnTypes) {
                if (Objects.equals(tableColumnType.getName(), type.getName())) {
                    column = type;
                    break;
                }
            }
        }

        if (column == null) {
            column = new ExportColumnDataType(UNKNOWN, new ExportColumnType(UNKNOWN, false, null), this, UNKNOWN);
        }

        return column;
    }

    public String getComparingValue() {
        return getName();
    }

    @Override
    public ISqlQueryable getDbo() {
        return dbo;
    }

    @Override
    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Index 0 yields the wrapped object's name, and every other index yields an empty string.
     */
    public Object getMemberValue(int memberIndex) {
        if (memberIndex == 0) {
            return getDbo().getName();
        }
        return "";
    }

    @Override
    public String getName() {

        // For example, an empty name with a wrapped table ORDERS gives "ORDERS", and with no
        // wrapped object gives "EXPORT_TABLE".
        if (Str.isEmpty(name)) {
            if (getDbo() == null) {
                return "EXPORT_TABLE";
            }
            return getDbo().getName();
        }

        return name;
    }

    @Override
    public boolean getNeedUpdateRS() {
        return needUpdateRS;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<IWSqlConvertableObject> getParentTables() {

        if (parents == null) {

            parents = new HashSet<IWSqlConvertableObject>();

            if (getDbo() instanceof ISqlTable) {
                for (ISqlQueryable table : (Set<ISqlQueryable>) (Set) TableUtil.getParentTables((ISqlTable) getDbo())) {
                    parents.add(new WSqlConvertableObject(table, true));
                }
            }

        }

        return parents;
    }

    @Override
    public Set<ISqlQueryable> getRefDbos() {
        return refDbos;
    }

    @Override
    public ResultSet getRs() {
        return rs;
    }

    @Override
    public String getScopeName() {

        // An explicitly set scope name wins. Otherwise the wrapped object's scope is used, or an
        // empty string when there is none.
        if (Str.isEmpty(scopeName)) {
            if (getDbo() == null) {
                return "";
            }
            return getDbo().getScopeName();
        }

        return scopeName;

    }

    @Override
    public String getScriptName() {
        // Needs a wrapped object, since the connector's text helper turns the display name into
        // the script name.
        return getDbo().getConnector().getTextHelper().makeScriptName(getName());
    }

    public final void setDbo(IDbo value) {
        this.dbo = (ISqlQueryable) value;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setMemberValue(Object value, int memberIndex) {

        // index 2 is the name member
        if (memberIndex == 2) {

            // Values that are not Strings are ignored, so the name stays unchanged.
            if (value instanceof String) {
                setName(String.valueOf(value));
            }
        }
    }

    public void setName(String name) {
        this.name = name;
        // A new name makes any attached result set stale.
        setNeedUpdateRS(true);
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
        setNeedUpdateRS(true);
    }

    @Override
    public void setNeedUpdateRS(boolean needUpdateRS) {
        this.needUpdateRS = needUpdateRS;
    }

    @Override
    public void setRs(ResultSet rs) {
        this.rs = rs;
        // Attaching a result set marks it current until the name or scope changes.
        this.needUpdateRS = false;
    }

    @Override
    public String toString() {
        return getName();
    }

    public void setDbo(ISqlQueryable value) {
        this.dbo = value;

    }

    @Override
    public int hashCode() {
        // Hashes the wrapped object only, so wrappers around the same table hash alike, and a null
        // object hashes to 0.
        return Objects.hashCode(dbo);
    }

    @Override
    public String getExportName() {
        return getName();
    }
}
