/*
 * Holds the option flags for a database-model comparison and moves them between fields, change
 * events and a string-keyed map. The nested CompareSetting enum ties each option to a bean
 * property ID and a default value. restore pushes those defaults through Eclipse data-binding bean
 * properties, getSettingMap reads the current values out keyed by lower-cased constant name, and
 * reset reads such a map back in. Most options have a pair of setters: the one-argument form fires
 * a property change named by the enum ID, and the form with silent set to true only assigns.
 * Subclasses supply the full and default instances.
 */
package com.raldaro.toad.dbmodel.compare.settings;

import com.raldaro.toad.util.BeanObject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.databinding.beans.BeanProperties;

public abstract class CompareSettings extends BeanObject
{
    /**
     * The exact constant names are the only String values getColumnMatchingValue accepts for this
     * option in a rules map.
     */
    public enum ColumnMatching
    {
        STRICT, SIMILAR_NAME, SAME_NAME
    }

    /**
     * Each constant has two keys: its property ID, used for bean access and change events, and its
     * constant name, which lower-cased becomes the key in settings maps.
     */
    public enum CompareSetting
    {
        /**
         * ID and name differ in form: IGNORE_WHITESPACES has ID "ignoreWhitespace" and map key
         * "ignore_whitespaces", and IGNORE_TABLEPSACES has ID "ignoreTablespaces".
         */
        IGNORE_CASE("ignoreCase", Boolean.FALSE), IGNORE_COLUMN_ORDER("ignoreColumnOrder", Boolean.TRUE), COLUMN_MATCHING(
                "columnMatching", ColumnMatching.SIMILAR_NAME), IGNORE_COMMENTS("ignoreComments", Boolean.FALSE), IGNORE_CONTAINER(
                "ignoreContainer", Boolean.TRUE), IGNORE_FORMATTING("ignoreFormatting", Boolean.TRUE), IGNORE_PARTITIONS(
                "ignorePartitions", Boolean.FALSE), IGNORE_SYSTEM_OBJECTS("ignoreSystemObjects", Boolean.TRUE), IGNORE_TABLEPSACES(
                "ignoreTablespaces", Boolean.FALSE), IGNORE_WHITESPACES("ignoreWhitespace", Boolean.TRUE), COMPARE_SQLSOURCE(
                "compareSqlSource", Boolean.TRUE), COMPARE_ON_ONE_CN("compareOnOneCn", Boolean.FALSE), IGNORE_DEFINER_CLAUSE(
                	"ignoreDefinerClause",Boolean.TRUE), SQL_RECOGNITION_RATIO("sqlRecognitionRatio", new Integer(100));

        /**
         * Must match a bean property name on the runtime class, because restore and getSettingMap
         * resolve the property by this string.
         */
        private final String ID;

        private final Object defaultValue;

        /**
         * Enum constants are single shared instances, so enabling or disabling a setting changes
         * what restore does for every CompareSettings object in the JVM.
         */
        private boolean enabled;

        /**
         * Matches against the property ID, not the constant name, so "ignoreWhitespace" returns
         * IGNORE_WHITESPACES while "IGNORE_WHITESPACES" returns null; a null ID throws
         * NullPointerException.
         */
        public static CompareSetting getSetting(String ID)
        {
            for (CompareSetting s : CompareSetting.values())
                if (ID.equals(s.getID()))
                    return s;
            return null;
        }

        private CompareSetting(String ID, Object defaultValue)
        {
            this.ID = ID;
            this.defaultValue = defaultValue;
            // Every constant starts enabled, so restore writes all defaults until some caller
            // disables one.
            this.enabled = true;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public void enable()
        {
            this.enabled = true;
        }

        public void disable()
        {
            this.enabled = false;
        }

        public String getID()
        {
            return ID;
        }

        public Object getDefault()
        {
            return defaultValue;
        }
    }

    /**
     * The fields start at Java defaults (false, null, 0), not at the enum defaults, until restore,
     * reset or a setter assigns them.
     */
    protected boolean ignoreCase;

    protected ColumnMatching columnMatching;

    protected boolean ignoreComments;

    protected boolean ignoreContainer;

    protected boolean ignoreFormatting;

    protected boolean ignorePartitions;

    protected boolean ignoreSystemObjects;

    protected boolean ignoreTablespaces;

    protected boolean ignoreWhitespace;
    
    protected boolean compareSqlSource;
    
    protected boolean ignoreDefinerClause;
    
	/**
	 * The setters apply no range check and accept any int; the enum default is 100.
	 */
	protected int sqlRecognitionRatio;

    
    public boolean getIgnoreCase()
    {
        return ignoreCase;
    }

    public ColumnMatching getColumnMatching()
    {
        return columnMatching;
    }

    public boolean getIgnoreComments()
    {
        return ignoreComments;
    }

    public boolean getIgnoreContainer()
    {
        return ignoreContainer;
    }

    public boolean getIgnoreFormatting()
    {
        return ignoreFormatting;
    }

    public boolean getIgnorePartitions()
    {
        return ignorePartitions;
    }

    public boolean getIgnoreSystemObjects()
    {
        return ignoreSystemObjects;
    }

    public boolean getIgnoreTablespaces()
    {
        return ignoreTablespaces;
    }

    public boolean getIgnoreWhitespace()
    {
        return ignoreWhitespace;
    }
    
    public boolean getIgnoreDefinerClause()
    {
        return ignoreDefinerClause;
    }

    /**
     * Each enabled setting is written through BeanProperties by its ID, which resolves the
     * one-argument setter of that name, so IGNORE_CASE calls setIgnoreCase(false). Those setters
     * are not silent, so a property change is fired for each value written. Disabled settings keep
     * their current values.
     */
    public void restore()
    {
        for (CompareSetting s : CompareSetting.values())
            if (s.isEnabled())
                BeanProperties.value(s.getID()).setValue(this, s.getDefault());
    }

    /**
     * Assigns the same value to nine boolean flags silently, so no change events are fired;
     * ignorePartitions, columnMatching and sqlRecognitionRatio keep their values.
     */
    public void setAllSettings(boolean val)
    {
        setIgnoreCase(val, true);
        setIgnoreContainer(val, true);
        setIgnoreFormatting(val, true);
        setIgnoreTablespaces(val, true);
        setIgnoreComments(val, true);
        setIgnoreSystemObjects(val, true);
        setIgnoreWhitespace(val, true);
        setIgnoreDefinerClause(val, true);
        setCompareSqlSource(val,true);
    }

    public void setIgnoreCase(boolean ignoreCase)
    {
        setIgnoreCase(ignoreCase, false);
    }

    /**
     * The old value is read before the field is overwritten so the event can carry both. The field
     * is assigned before firing, so a listener that calls the getter sees the new value. The other
     * two-argument setters below follow the same order.
     */
    public void setIgnoreCase(boolean ignoreCase, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_CASE.getID();
            Boolean b = this.ignoreCase;
            this.ignoreCase = ignoreCase;
            firePropertyChange(id, b, ignoreCase);
        }
        else
            this.ignoreCase = ignoreCase;
    }

    public void setColumnMatching(ColumnMatching columnMatching)
    {
        setColumnMatching(columnMatching, false);
    }

    /**
     * A null argument is stored as given; no check is made.
     */
    public void setColumnMatching(ColumnMatching columnMatching, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.COLUMN_MATCHING.getID();
            ColumnMatching previous = this.columnMatching;
            this.columnMatching = columnMatching;
            firePropertyChange(id, previous, columnMatching);
        }
        else
            this.columnMatching = columnMatching;
    }

    public void setIgnoreContainer(boolean ignoreContainer)
    {
        setIgnoreContainer(ignoreContainer, false);
    }

    public void setIgnoreContainer(boolean ignoreContainer, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_CONTAINER.getID();
            Boolean b = this.ignoreContainer;
            this.ignoreContainer = ignoreContainer;
            firePropertyChange(id, b, ignoreContainer);
        }
        else
            this.ignoreContainer = ignoreContainer;
    }

    public void setIgnoreFormatting(boolean ignoreFormatting)
    {
        setIgnoreFormatting(ignoreFormatting, false);
    }

    public void setIgnoreFormatting(boolean ignoreFormatting, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_FORMATTING.getID();
            Boolean b = this.ignoreFormatting;
            this.ignoreFormatting = ignoreFormatting;
            firePropertyChange(id, b, ignoreFormatting);
        }
        else
            this.ignoreFormatting = ignoreFormatting;
    }

    public void setIgnorePartitions(boolean ignorePartitions)
    {
        setIgnorePartitions(ignorePartitions, false);
    }

    public void setIgnorePartitions(boolean ignorePartitions, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_PARTITIONS.getID();
            Boolean b = this.ignorePartitions;
            this.ignorePartitions = ignorePartitions;
            firePropertyChange(id, b, ignorePartitions);
        }
        else
            this.ignorePartitions = ignorePartitions;
    }

    public void setIgnoreTablespaces(boolean ignoreTablespaces)
    {
        setIgnoreTablespaces(ignoreTablespaces, false);
    }

    public void setIgnoreTablespaces(boolean ignoreTablespaces, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_TABLEPSACES.getID();
            Boolean b = this.ignoreTablespaces;
            this.ignoreTablespaces = ignoreTablespaces;
            firePropertyChange(id, b, ignoreTablespaces);
        }
        else
            this.ignoreTablespaces = ignoreTablespaces;
    }

    public void setIgnoreComments(boolean ignoreComments)
    {
        setIgnoreComments(ignoreComments, false);
    }

    public void setIgnoreComments(boolean ignoreComments, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_COMMENTS.getID();
            Boolean b = this.ignoreComments;
            this.ignoreComments = ignoreComments;
            firePropertyChange(id, b, ignoreComments);
        }
        else
            this.ignoreComments = ignoreComments;
    }

    public void setIgnoreSystemObjects(boolean ignoreSystemObjects)
    {
        setIgnoreSystemObjects(ignoreSystemObjects, false);
    }

    public void setIgnoreSystemObjects(boolean ignoreSystemObjects, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_SYSTEM_OBJECTS.getID();
            Boolean b = this.ignoreSystemObjects;
            this.ignoreSystemObjects = ignoreSystemObjects;
            firePropertyChange(id, b, ignoreSystemObjects);
        }
        else
            this.ignoreSystemObjects = ignoreSystemObjects;
    }

    public void setIgnoreWhitespace(boolean ignoreWhitespace)
    {
        setIgnoreWhitespace(ignoreWhitespace, false);
    }

    public void setIgnoreWhitespace(boolean ignoreWhitespace, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_WHITESPACES.getID();
            Boolean b = this.ignoreWhitespace;
            this.ignoreWhitespace = ignoreWhitespace;
            firePropertyChange(id, b, ignoreWhitespace);
        }
        else
            this.ignoreWhitespace = ignoreWhitespace;
    }

    public void setIgnoreDefinerClause(boolean ignoreDefinerClause)
    {
        setIgnoreDefinerClause(ignoreDefinerClause, false);
    }

    public void setIgnoreDefinerClause(boolean ignoreDefinerClause, boolean silent)
    {
        if (!silent)
        {
            String id = CompareSetting.IGNORE_DEFINER_CLAUSE.getID();
            Boolean b = this.ignoreDefinerClause;
            this.ignoreDefinerClause = ignoreDefinerClause;
            firePropertyChange(id, b, ignoreDefinerClause);
        }
        else
            this.ignoreDefinerClause = ignoreDefinerClause;
    }
    
    public void setCompareSqlSource(boolean comparePlSqlSource) {
        setCompareSqlSource(comparePlSqlSource, false);
    }

    public void setCompareSqlSource(boolean comparePlSqlSource, boolean silent) {
        if (!silent)
        {
            String id = CompareSetting.COMPARE_SQLSOURCE.getID();
            Boolean b = compareSqlSource;
            compareSqlSource = comparePlSqlSource;
            firePropertyChange(id, b, comparePlSqlSource);
        }
        else
        	compareSqlSource = comparePlSqlSource;
    }

    public boolean getCompareSqlSource()
    {
        return compareSqlSource;
    }

    public abstract CompareSettings getFullCompareSettings();
    public abstract CompareSettings getDefaultSettings();
    
    public void setSqlRecognitionRatio(int sqlRecognitionRatio)
    {
        setSqlRecognitionRatio(sqlRecognitionRatio,false);
    }

    public void setSqlRecognitionRatio(int sqlRecognitionRatio, boolean silent)
    {
        if(!silent)
        {
            String id = CompareSetting.SQL_RECOGNITION_RATIO.getID();
            // The old int is boxed to an Integer so it can be passed as the event's old-value
            // object.
            Integer integer = this.sqlRecognitionRatio;
            this.sqlRecognitionRatio = sqlRecognitionRatio;
            firePropertyChange(id, integer, sqlRecognitionRatio);
        }
        else
            this.sqlRecognitionRatio = sqlRecognitionRatio;
    }
    
    public int getSqlRecognitionRatio()
    {
        return sqlRecognitionRatio;
    }
    
    /**
     * Produces one entry per enum constant, fourteen in all, whether the setting is enabled or
     * not. For example, IGNORE_WHITESPACES gives key "ignore_whitespaces" with the value read
     * through getPropertyValue for property "ignoreWhitespace".
     */
    public Map<String, Object> getSettingMap()
    {
        Map<String, Object> map = new HashMap<String, Object>();

        for (CompareSetting s : CompareSetting.values())
            map.put(s.name().toLowerCase(), getPropertyValue(s.getID()));
        return map;
    }

    /**
     * A present key yields true only if its value equals Boolean.TRUE; a null, Boolean.FALSE or a
     * String such as "true" all yield false rather than defValue. Only a missing key yields
     * defValue.
     */
    protected boolean getBooleanValue(String setting, Map<String, Object> rules, boolean defValue)
    {
        String key = setting.toLowerCase();
        if (rules.containsKey(key))
            return Boolean.TRUE.equals(rules.get(key));
        return defValue;
    }

    /**
     * A String value must exactly name a constant: "SAME_NAME" works, while "same_name" throws
     * IllegalArgumentException. A present null value is cast without error but then throws
     * NullPointerException from valueOf.
     */
    protected ColumnMatching getColumnMatchingValue(String setting, Map<String, Object> rules, ColumnMatching defValue)
    {
        String key = setting.toLowerCase();
        if (rules.containsKey(key))
        {
            Object value = rules.get(key);
            if (value instanceof ColumnMatching)
                return (ColumnMatching) value;
            return ColumnMatching.valueOf((String) value);
        }
        return defValue;
    }
    
    
    /**
     * Unlike the two helpers above, this takes the enum constant and lower-cases its name itself.
     * A present null value throws NullPointerException when unboxed.
     */
    protected int getIntValue(CompareSetting settings, Map<String, Object> rules, int defValue)
    {
        String key = settings.name().toLowerCase();
        if(rules.containsKey(key))
            return (Integer)rules.get(key);
        return defValue;
    }
    
    /**
     * Applies a rules map of the shape produced by getSettingMap, with keys being the lower-cased
     * enum constant names. A missing key keeps the current value. All setters run silently, so
     * listeners get no change events, and the same instance is returned. A present key whose value
     * has the wrong type fails: neither a String nor a ColumnMatching on COLUMN_MATCHING, or a non-Integer on
     * SQL_RECOGNITION_RATIO throws ClassCastException.
     */
    public CompareSettings reset(Map<String, Object> rules)
    {
        setIgnoreCase(getBooleanValue(CompareSetting.IGNORE_CASE.name(), rules, getIgnoreCase()), true);

        // IGNORE_COLUMN_ORDER has no field of its own. If its key is true, or the key is absent
        // and ignoreContainer is currently true, column matching is first set to SIMILAR_NAME. The
        // next statement overrides it only when the map has a column_matching key, so a map
        // holding just ignore_column_order=true leaves SIMILAR_NAME. The fallback reads
        // ignoreContainer before the map's ignore_container value is applied below.
        if (getBooleanValue(CompareSetting.IGNORE_COLUMN_ORDER.name(), rules, getIgnoreContainer()))
            setColumnMatching(CompareSettings.ColumnMatching.SIMILAR_NAME, true);
        setColumnMatching(getColumnMatchingValue(CompareSetting.COLUMN_MATCHING.name(), rules, getColumnMatching()),
                true);
        setIgnoreContainer(getBooleanValue(CompareSetting.IGNORE_CONTAINER.name(), rules, getIgnoreContainer()), true);
        setIgnoreFormatting(getBooleanValue(CompareSetting.IGNORE_FORMATTING.name(), rules, getIgnoreFormatting()),
                true);
        setIgnorePartitions(getBooleanValue(CompareSetting.IGNORE_PARTITIONS.name(), rules, getIgnorePartitions()),
                true);
        setIgnoreTablespaces(getBooleanValue(CompareSetting.IGNORE_TABLEPSACES.name(), rules, getIgnoreTablespaces()),
                true);
        setIgnoreComments(getBooleanValue(CompareSetting.IGNORE_COMMENTS.name(), rules, getIgnoreComments()), true);
        setIgnoreSystemObjects(
                getBooleanValue(CompareSetting.IGNORE_SYSTEM_OBJECTS.name(), rules, getIgnoreSystemObjects()), true);
        setIgnoreWhitespace(getBooleanValue(CompareSetting.IGNORE_WHITESPACES.name(), rules, getIgnoreWhitespace()),
                true);
        setIgnoreDefinerClause(getBooleanValue(CompareSetting.IGNORE_DEFINER_CLAUSE.name(), rules, getIgnoreDefinerClause()),
                true);
        setCompareSqlSource(getBooleanValue(CompareSetting.COMPARE_SQLSOURCE.name(), rules, getCompareSqlSource()),
                		true);
        // The ratio is applied last; as with the other settings, a missing key keeps the current
        // value.
        setSqlRecognitionRatio(getIntValue(CompareSetting.SQL_RECOGNITION_RATIO, rules,getSqlRecognitionRatio()),true);
        return this;
    }
}
