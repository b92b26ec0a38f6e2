package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.util.List;
import java.util.Map;

/**
 * A foreign key extends the unique constraint so it shares the local key columns and their
 * original names.
 */
public interface IMySqlForeignKeyConstraint extends IMySqlUniqueConstraint
{

    /**
     * @return list of referenced columns linked by this constraint
     */
    public List<ComparableStringListItem> getRefColumns();

    /**
     * @return name of the referenced table
     */
    public String getRefTableName();

    /**
     * @param refTableName
     *            table name to add
     */
    public void setRefTableName(String refTableName);

    /**
     * Schema of the referenced table; this is separate from getRefTableName, so the table name
     * holds no schema prefix.
     */
    public String getRefTableSchema();

    /**
     * Set this together with setRefTableName when the reference points into another schema.
     */
    public void setRefTableSchema(String refTableSchema);

    /**
     * @return update rule
     */
    public String getUpdateRule();

    /**
     * @param updateRule
     *            rule to apply
     */
    public void setUpdateRule(String updateRule);

    /**
     * @return delete rule
     */
    public String getDeleteRule();

    /**
     * @param deleteRule
     *            rule to apply
     */
    public void setDeleteRule(String deleteRule);

    /**
     * @return match option
     */
    public String getMatchOption();

    /**
     * @param matchOption
     *            match option to set
     */
    public void setMatchOption(String matchOption);

    /**
     * @return returns the original set of referenced columns (referenced by name)
     */
    public List<ComparableStringListItem> getOriginalRefColumns();

    /**
     * @return Foreign Key properties in a key value pair fashion where the key is the property name and the value is the value
     */
    public Map<String, Object> getForeignKeyPropertyDynamicProperties();
}
