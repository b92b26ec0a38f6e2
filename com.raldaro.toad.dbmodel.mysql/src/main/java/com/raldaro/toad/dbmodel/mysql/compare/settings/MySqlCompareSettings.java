/*
 * Holds the two MySQL-only comparison flags, ignoring row length and ignoring auto-increment
 * values, on top of the shared CompareSettings options. It extends each inherited operation
 * (factories, restore, bulk set, map export and reset) so these two flags take part. Each flag has
 * a plain setter that fires a property change under its MySqlCompareSetting ID, and an overload
 * that can suppress that event. restore writes defaults back through bean reflection by ID, so
 * each ID must match the property name of a getter and setter here.
 */
package com.raldaro.toad.dbmodel.mysql.compare.settings;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import java.util.Map;

import org.eclipse.core.databinding.beans.BeanProperties;

public class MySqlCompareSettings extends CompareSettings {

    private boolean ignoreRowLength;
    private boolean ignoreAutoIncrementValue;

    /**
     * Factory method for full compare settings.
     * 
     * @return instance of <tt>MySqlCompareSettings</tt> with full comparison.
     */
    @Override
    public MySqlCompareSettings getFullCompareSettings() {

        // Builds a fresh instance and leaves this one unchanged. Every setter passes true for
        // suppressEvent, so assembling it fires no property change.
        final MySqlCompareSettings fullSettings = new MySqlCompareSettings();
        fullSettings.setIgnoreCase(false, true);
        fullSettings.setIgnoreComments(false, true);
        fullSettings.setIgnoreContainer(false, true);
        fullSettings.setIgnoreFormatting(false, true);
        fullSettings.setIgnorePartitions(false, true);
        fullSettings.setIgnoreSystemObjects(false, true);
        fullSettings.setIgnoreTablespaces(false, true);
        fullSettings.setIgnoreWhitespace(false, true);
        fullSettings.setCompareSqlSource(true, true);
        fullSettings.setIgnoreRowLength(false, true);
        fullSettings.setIgnoreAutoIncrementValue(true, true);

        return fullSettings;
    }

    /**
     * Factory method for default compare settings.
     * 
     * @return instance of <tt>MySqlCompareSettings</tt> with default
     *         parameters.
     */
    @Override
    public MySqlCompareSettings getDefaultSettings() {

        // Follows the same pattern as the full settings, but each value is the default held by its
        // setting constant. Both MySQL flags default to FALSE, so a default instance ignores
        // neither row length nor auto-increment values.
        final MySqlCompareSettings compareSettings = new MySqlCompareSettings();
        compareSettings.setColumnMatching((ColumnMatching) CompareSetting.COLUMN_MATCHING.getDefault(), true);
        compareSettings.setIgnoreAutoIncrementValue(Boolean.valueOf((Boolean) MySqlCompareSetting.IGNORE_AUTO_INCREMENT_VALUE.getDefault()), true);
        compareSettings.setIgnoreCase((Boolean) CompareSetting.IGNORE_CASE.getDefault(), true);
        compareSettings.setIgnoreComments((Boolean) CompareSetting.IGNORE_COMMENTS.getDefault(), true);
        compareSettings.setIgnoreWhitespace((Boolean) CompareSetting.IGNORE_WHITESPACES.getDefault(), true);
        compareSettings.setIgnoreContainer((Boolean) CompareSetting.IGNORE_CONTAINER.getDefault(), true);
        compareSettings.setIgnorePartitions((Boolean) CompareSetting.IGNORE_PARTITIONS.getDefault(), true);
        compareSettings.setIgnoreTablespaces((Boolean) CompareSetting.IGNORE_TABLEPSACES.getDefault(), true);
        compareSettings.setIgnoreSystemObjects((Boolean) CompareSetting.IGNORE_SYSTEM_OBJECTS.getDefault(), true);
        compareSettings.setIgnoreFormatting((Boolean) CompareSetting.IGNORE_FORMATTING.getDefault(), true);
        compareSettings.setCompareSqlSource((Boolean) CompareSetting.COMPARE_SQLSOURCE.getDefault(), true);
        compareSettings.setIgnoreRowLength(Boolean.valueOf((Boolean) MySqlCompareSetting.IGNORE_ROW_LENGTH.getDefault()), true);
        compareSettings.setSqlRecognitionRatio((Integer) CompareSetting.SQL_RECOGNITION_RATIO.getDefault());

        return compareSettings;
    }

    /**
     * Get value of field <tt>ignoreRowLength</tt>.
     * 
     * @return value.
     */
    public boolean getIgnoreRowLength() {

        return ignoreRowLength;
    }

    /**
     * Set value of field <tt>ignoreRowLength</tt>.
     * 
     * @param ignoreRowLength
     *            New value.
     */
    public void setIgnoreRowLength(final boolean ignoreRowLength) {

        // Delegates with suppressEvent false, so this setter, which restore also reaches through
        // bean reflection, takes the event-firing path.
        setIgnoreRowLength(ignoreRowLength, false);
    }

    /**
     * Set value of field <tt>ignoreRowLength</tt>.
     * 
     * @param ignoreRowLength
     *            New value.
     * @param suppressEvent
     *            Suppress event, true will suppress event.
     */
    public void setIgnoreRowLength(final boolean ignoreRowLength, boolean suppressEvent) {

        if (!suppressEvent) {
            final String id = MySqlCompareSetting.IGNORE_ROW_LENGTH.getID();
            // The old value is captured before the field is overwritten so the event can carry
            // both values. Firing after the assignment means a listener that reads the getter sees
            // the new value.
            final Boolean oldValue = this.ignoreRowLength;
            this.ignoreRowLength = ignoreRowLength;
            firePropertyChange(id, oldValue, ignoreRowLength);
        } else {
            // This silent path is taken by the factory methods and reset, which pass true.
            this.ignoreRowLength = ignoreRowLength;
        }
    }

    @Override
    public void restore() {

        // Inherited settings are restored first. Then each enabled MySQL setting gets its default
        // written through the bean property named by its ID, which goes through the one-argument
        // setter and so fires events. Both constants are built enabled, so both flags return to
        // FALSE.
        super.restore();
        for (final MySqlCompareSetting setting : MySqlCompareSetting.values()) {
            if (setting.isEnabled()) {
                BeanProperties.value(setting.getID()).setValue(this, setting.getDefault());
            }
        }

    }

    @Override
    public void setAllSettings(boolean value) {

        super.setAllSettings(value);
        // Passes false, so, unlike the factory methods, a bulk change notifies listeners for each
        // MySQL flag as well.
        setIgnoreRowLength(value, false);
        setIgnoreAutoIncrementValue(value, false);
    }

    /**
     * Get value of field <tt>ignoreAutoIncrementValue</tt>.
     * 
     * @return value.
     */
    public boolean getIgnoreAutoIncrementValue() {

        return ignoreAutoIncrementValue;
    }

    /**
     * Set value of field <tt>ignoreAutoIncrementValue</tt>.
     * 
     * @param ignoreAutoIncrementValue
     *            New value.
     */
    public void setIgnoreAutoIncrementValue(final boolean ignoreAutoIncrementValue) {

        setIgnoreAutoIncrementValue(ignoreAutoIncrementValue, false);
    }

    /**
     * Set value of field <tt>ignoreAutoIncrementValue</tt>.
     * 
     * @param ignoreAutoIncrementValue
     *            New value.
     * @param suppressEvent
     *            Suppress event, true will suppress event.
     */
    public void setIgnoreAutoIncrementValue(final boolean ignoreAutoIncrementValue, boolean suppressEvent) {

        // Uses the same event pattern as setIgnoreRowLength, keyed by the auto-increment ID.
        if (!suppressEvent) {
            final String id = MySqlCompareSetting.IGNORE_AUTO_INCREMENT_VALUE.getID();
            final Boolean oldValue = this.ignoreAutoIncrementValue;
            this.ignoreAutoIncrementValue = ignoreAutoIncrementValue;
            firePropertyChange(id, oldValue, ignoreAutoIncrementValue);
        } else {
            this.ignoreAutoIncrementValue = ignoreAutoIncrementValue;
        }
    }

    @Override
    public Map<String, Object> getSettingMap() {

        // Adds one entry per MySqlCompareSetting, keyed by its ID, to the inherited map, so the
        // result holds both the shared and the MySQL flags.
        final Map<String, Object> settingsMap = super.getSettingMap();

        for (final MySqlCompareSetting setting : MySqlCompareSetting.values()) {
            settingsMap.put(setting.getID(), getPropertyValue(setting.getID()));
        }

        return settingsMap;
    }

    @Override
    public MySqlCompareSettings reset(Map<String, Object> settings) {

        // Applies the inherited settings first, then reads the two MySQL flags by enum constant
        // name, passing getBooleanValue the current value along with the map. Events are
        // suppressed, and this is returned for chaining.
        super.reset(settings);
        setIgnoreAutoIncrementValue(getBooleanValue(MySqlCompareSetting.IGNORE_AUTO_INCREMENT_VALUE.name(), settings, getIgnoreAutoIncrementValue()), true);
        setIgnoreRowLength(getBooleanValue(MySqlCompareSetting.IGNORE_ROW_LENGTH.name(), settings, getIgnoreRowLength()), true);
        return this;
    }

    /**
     * Each constant pairs a bean property ID with its default value. restore, getSettingMap and
     * the fired event IDs all rely on that ID.
     */
    public static enum MySqlCompareSetting {
        IGNORE_ROW_LENGTH("ignoreRowLength", Boolean.FALSE), // $NON-NLS-1$
        IGNORE_AUTO_INCREMENT_VALUE("ignoreAutoIncrementValue", Boolean.FALSE);// $NON-NLS-1$

        private final String ID;
        private final Object defaultValue;
        private final boolean enabled;

        private MySqlCompareSetting(final String id, Object defaultValue) {
            ID = id;
            this.defaultValue = defaultValue;
            // This is the only constructor and it always sets the flag to true, so every constant
            // is enabled.
            this.enabled = true;
        }

        public boolean isEnabled() {

            return enabled;
        }

        public String getID() {

            return ID;
        }

        public Object getDefault() {

            return defaultValue;
        }
    }
}
