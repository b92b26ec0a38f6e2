/*
 * Mutable model of a MySQL view that holds the definer, SQL security, check option and column set
 * on top of the name, container and source text kept by SqlObject, plus three free-form property
 * maps. Visitors reach it through accept. Equality and hashing cover only the typed attributes,
 * not the maps. getCopy builds a copy whose mutable parts are duplicated, while the container and
 * security value are shared.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.view;

import com.google.common.base.Objects;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.ICMySqlViewVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.SqlObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class MySqlView extends SqlObject implements IMySqlView
{
    private static final long serialVersionUID = 3674196605247137533L;

    private CheckOption checkOption;

    /**
     * Null when the view is built with the three-argument constructor, until setColumns is called.
     */
    private SortedSet<IMySqlColumn> columns;

    private IDefinerClause definer;

    /**
     * The three dynamic property maps start empty, their getters return the live maps, and equals
     * and hashCode leave them out.
     */
    private Map<String, Object> relationalViewDynamicProperties = new HashMap<String, Object>();

    private SqlSecurity security;

    private Map<String, Object> viewPropertiesDynamicProperties = new HashMap<String, Object>();

    private Map<String, Object> viewTypeDynamicProperties = new HashMap<String, Object>();

    /**
     * Delegates to the three-argument constructor first, so SqlObject records the name, container,
     * source and VIEW type before the view attributes are assigned.
     */
    public MySqlView(String name, IContainer container, IDefinerClause definer, SqlSecurity
            security, CheckOption checkOption, SortedSet<IMySqlColumn> columns, String sqlText)
    {
        this(name, container, sqlText);
        this.definer = definer;
        this.checkOption = checkOption;
        this.security = security;
        this.columns = columns;
    }

    public MySqlView(String name, IContainer container, String sqlText)
    {
        super(name, container, sqlText, DatabaseObjectType.VIEW);
    }

    @Override
    public void accept(ICObjectVisitor visitor)
    {
        // Double dispatch: a view-aware visitor gets the typed visit, and any other visitor gets
        // whatever SqlObject.accept does.
        if (visitor instanceof ICMySqlViewVisitor)
        {
            ((ICMySqlViewVisitor) visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

    @Override
    public CheckOption getCheckOption()
    {
        return checkOption;
    }

    @Override
    public IDefinerClause getDefiner()
    {
        return definer;
    }

    public Map<String, Object> getRelationalViewDynamicProperties()
    {
        return relationalViewDynamicProperties;
    }

    @Override
    public SqlSecurity getSqlSecurity()
    {
        return security;
    }

    @Override
    public SortedSet<IMySqlColumn> getViewColumns()
    {
        return columns;
    }

    public Map<String, Object> getViewPropertiesDynamicProperties()
    {
        return viewPropertiesDynamicProperties;
    }

    public Map<String, Object> getViewTypeDynamicProperties()
    {
        return viewTypeDynamicProperties;
    }

    public void setCheckOption(CheckOption checkOption)
    {
        this.checkOption = checkOption;
    }

    public void setColumns(SortedSet<IMySqlColumn> columns)
    {
        this.columns = columns;
    }

    public void setDefiner(IDefinerClause definer)
    {
        this.definer = definer;
    }

    public void setRelationalViewDynamicProperties(Map<String, Object> relationalViewDynamicProperties)
    {
        this.relationalViewDynamicProperties = relationalViewDynamicProperties;
    }

    public void setSqlSecurity(SqlSecurity security)
    {
        this.security = security;
    }

    public void setViewPropertiesDynamicProperties(Map<String, Object> viewPropertiesDynamicProperties)
    {
        this.viewPropertiesDynamicProperties = viewPropertiesDynamicProperties;
    }

    public void setViewTypeDynamicProperties(Map<String, Object> viewTypeDynamicProperties)
    {
        this.viewTypeDynamicProperties = viewTypeDynamicProperties;
    }

    /**
     * equals calls canEqual on the other object, so a subclass can override this to limit which
     * objects it may be compared with.
     */
    @Override
    public boolean canEqual(Object other)
    {
        return other instanceof MySqlView;
    }

    @SuppressWarnings({ "checkstyle:InnerAssignment", "checkstyle:DesignForExtension" })
    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof MySqlView))
        {
            return false;
        }

        MySqlView that = null;
        // The SqlObject part must match as well. Objects.equal treats two nulls as equal, and the
        // dynamic property maps are not compared.
        if (((that = (MySqlView) other).canEqual(this)) && super.equals(that)
                && Objects.equal(this.checkOption, that.checkOption)
                && Objects.equal(this.columns, that.columns)
                && Objects.equal(this.definer, that.definer)
                && Objects.equal(this.security, that.security))
        {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        // Mixes the same fields that equals compares, so equal views produce the same hash.
        return Objects.hashCode(super.hashCode(), checkOption, columns, definer, security);
    }

    /**
     * Name and source are copied into new String instances, so both must be non-null, and the
     * container is passed on as is. Each optional part is copied only when present; otherwise the
     * copy keeps its default, which is null, or an empty map for the property maps.
     */
    @Override
    public MySqlView getCopy()
    {
        MySqlView copy = new MySqlView(new String(getName()), getContainer(), new String(getOriginalSource()));

        Optional.ofNullable(getCheckOption())
                .ifPresent(cho -> copy.setCheckOption(new CheckOption(cho.getEnum())));
        Optional.ofNullable(getDefiner()).ifPresent(def -> copy.setDefiner(def.getCopy()));
        // The copy gets its own Date instance, so changing one object's time does not touch the
        // other.
        Optional.ofNullable(getLastDdlTime()).ifPresent(date -> copy.setDate(new Date(date.getTime())));
        // The maps are shallow copies: the copy has its own map, but keys and values are shared.
        Optional.ofNullable(getDynamicProperties()).ifPresent(dp -> copy.setDynamicProperties(new HashMap<>(dp)));
        Optional.ofNullable(getRelationalViewDynamicProperties())
                .ifPresent(dp -> copy.setRelationalViewDynamicProperties(new HashMap<>(dp)));
        Optional.ofNullable(getViewTypeDynamicProperties())
                .ifPresent(dp -> copy.setViewTypeDynamicProperties(new HashMap<>(dp)));
        Optional.ofNullable(getViewPropertiesDynamicProperties())
                .ifPresent(dp -> copy.setViewPropertiesDynamicProperties(new HashMap<>(dp)));
        Optional.ofNullable(isValid())
                .ifPresent(valid -> copy.setValid(new Boolean(valid)));
        // Each column is copied through getCopy and collected into a TreeSet with natural
        // ordering, so the columns must be Comparable, and any comparator of the source set is not
        // carried over.
        Optional.ofNullable(getViewColumns())
                .ifPresent(cols -> copy.setColumns(cols.stream()
                        .map(column -> column.getCopy())
                        .collect(Collectors.toCollection(TreeSet::new))));
        // SqlSecurity is shared, not copied.
        Optional.ofNullable(getSqlSecurity()).ifPresent(sec -> copy.setSqlSecurity(sec));
        return copy;
    }
}
