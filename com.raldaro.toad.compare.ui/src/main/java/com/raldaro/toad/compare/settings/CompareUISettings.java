/*
 * Holds the options of a schema comparison in a wrapped CompareSettings object, with an optional
 * dialog-settings store that supplies defaults. Concrete instances come per connector from the
 * compare UI registry. initDefaults fills compareSettings from the store, falling back to each
 * setting's declared default. saveSettingsToMemento and restoreFromMemento move the options to and
 * from an XML memento under the setting IDs as keys. compareSettings has to be set before any of
 * these three runs, because each one dereferences it. The dialog store is transient, so it is left
 * out of Java serialization while compareSettings is not.
 */
package com.raldaro.toad.compare.settings;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.util.BeanObject;

import java.io.Serializable;
import java.util.Optional;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.XMLMemento;

/**
 * Class contains compare settings
 */
public abstract class CompareUISettings extends BeanObject implements Serializable {

    /** Settings serialization info */
    protected static final String COMPARE_SETTINGS = "compareSettings";

    private static final long serialVersionUID = -612036819041188532L;

    /** Dialog settings storage used for defaults */
    private transient IDialogSettings dialogSettings;

    /**
     * Target of initDefaults and restoreFromMemento and source for saveSettingsToMemento. Nothing
     * here creates it, so setCompareSettings must come first.
     */
    private CompareSettings compareSettings;

    /** @return the dialog settings */
    public IDialogSettings getDialogSettings() {
        return dialogSettings;
    }

    /** @param dialogSettings the dialog settings to set */
    public void setDialogSettings(final IDialogSettings dialogSettings) {
        this.dialogSettings = dialogSettings;
    }

    public void setCompareSettings(CompareSettings compareSettings) {
        this.compareSettings = compareSettings;
    }

    public CompareSettings getCompareSettings() {
        return compareSettings;
    }

    /**
     * Gets type specific provider settings
     *
     * @param loadDafaults <code>true</code> if settings from an settings storage should be loaded.
     *
     * @param connector connection used to find the compare UI
     *
     * @return compare settings
     */
    public static CompareUISettings getCompareUISettings(boolean loadDafaults, IConnector connector) {
        // Delegates to the compare UI registered for the connector, which builds the concrete
        // settings instance and decides how the flag is applied.
        return CompareUiRegistry.getInstance().getCompareUI(connector).get().getCompareSettings(loadDafaults);
    }

    public static CompareUISettings getCompareUISettings(IConnector connector) {
        // Passes true, so stored defaults are requested.
        return getCompareUISettings(true, connector);
    }


    /**
     * Returns the stored entry when a store exists and has a non-null value for the key, otherwise
     * the given default. Stored values are strings, so callers convert both cases with toString()
     * and parse. For example, Boolean.FALSE as default gives "false" when no store is set.
     */
    private Object getSettings(String setting, Object defaultValue){
        if(dialogSettings == null || dialogSettings.get(setting) == null)
            return defaultValue;
        return dialogSettings.get(setting);
    }

    protected void initDefaults(){
        // Values are parsed from text. A string that is not a ColumnMatching constant name makes
        // valueOf throw IllegalArgumentException. parseBoolean turns anything but "true", in any
        // letter case, into false.
        compareSettings.setColumnMatching(CompareSettings.ColumnMatching.valueOf( getSettings(
                CompareSettings.CompareSetting.COLUMN_MATCHING.getID(), CompareSettings.CompareSetting.COLUMN_MATCHING.getDefault()).toString()), false);
        compareSettings.setIgnoreCase(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_CASE.getID(), CompareSettings.CompareSetting.IGNORE_CASE.getDefault()).toString()), false);
        compareSettings.setIgnoreComments(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_COMMENTS.getID(), CompareSettings.CompareSetting.IGNORE_COMMENTS.getDefault()).toString()), false);
        compareSettings.setIgnoreWhitespace(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_WHITESPACES.getID(), CompareSettings.CompareSetting.IGNORE_WHITESPACES.getDefault()).toString()), false);
        compareSettings.setIgnoreContainer(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_CONTAINER.getID(), CompareSettings.CompareSetting.IGNORE_CONTAINER.getDefault()).toString()), false);
        compareSettings.setIgnorePartitions(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_PARTITIONS.getID(), CompareSettings.CompareSetting.IGNORE_PARTITIONS.getDefault()).toString()), false);
        compareSettings.setIgnoreTablespaces(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_TABLEPSACES.getID(), CompareSettings.CompareSetting.IGNORE_TABLEPSACES.getDefault()).toString()), false);
        compareSettings.setIgnoreSystemObjects(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_SYSTEM_OBJECTS.getID(), CompareSettings.CompareSetting.IGNORE_SYSTEM_OBJECTS.getDefault()).toString()), false);
        compareSettings.setIgnoreFormatting(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_FORMATTING.getID(), CompareSettings.CompareSetting.IGNORE_FORMATTING.getDefault()).toString()), false);
        compareSettings.setCompareSqlSource(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.COMPARE_SQLSOURCE.getID(), CompareSettings.CompareSetting.COMPARE_SQLSOURCE.getDefault()).toString()), false);
        compareSettings.setIgnoreDefinerClause(Boolean.parseBoolean(getSettings(
                CompareSettings.CompareSetting.IGNORE_DEFINER_CLAUSE.getID(), CompareSettings.CompareSetting.IGNORE_DEFINER_CLAUSE.getDefault()).toString()), false);
        // A non-numeric entry makes parseInt throw NumberFormatException. A stored "80", for
        // example, becomes 80.
        compareSettings.setSqlRecognitionRatio(Integer.parseInt((getSettings(
                CompareSettings.CompareSetting.SQL_RECOGNITION_RATIO.getID(), CompareSettings.CompareSetting.SQL_RECOGNITION_RATIO.getDefault()).toString())));
    }


    /**
     * Writes ten boolean options, column matching as its enum constant name and the recognition
     * ratio as an integer. The keys are the setting IDs that restoreFromMemento reads back, and
     * the name form is what lets valueOf restore the enum.
     */
    public void saveSettingsToMemento(final XMLMemento memento){
        memento.putBoolean(CompareSettings.CompareSetting.COMPARE_SQLSOURCE.getID(), compareSettings.getCompareSqlSource());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_CASE.getID(), compareSettings.getIgnoreCase());
        memento.putString(CompareSettings.CompareSetting.COLUMN_MATCHING.getID(), compareSettings.getColumnMatching().name());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_COMMENTS.getID(), compareSettings.getIgnoreComments());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_CONTAINER.getID(), compareSettings.getIgnoreContainer());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_FORMATTING.getID(), compareSettings.getIgnoreFormatting());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_PARTITIONS.getID(), compareSettings.getIgnorePartitions());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_SYSTEM_OBJECTS.getID(),  compareSettings.getIgnoreSystemObjects());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_TABLEPSACES.getID(), compareSettings.getIgnoreTablespaces());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_WHITESPACES.getID(), compareSettings.getIgnoreWhitespace());
        memento.putBoolean(CompareSettings.CompareSetting.IGNORE_DEFINER_CLAUSE.getID(), compareSettings.getIgnoreDefinerClause());
        memento.putInteger(CompareSettings.CompareSetting.SQL_RECOGNITION_RATIO.getID(), compareSettings.getSqlRecognitionRatio());
    }

    public void restoreFromMemento(final XMLMemento memento){
        // Walks every CompareSetting constant and sets the bean property whose name is the setting
        // ID. Every ID handled by the final branch must therefore name a writable property of
        // CompareSettings.
        for(CompareSettings.CompareSetting s: CompareSettings.CompareSetting.values()){
            if(s.getID().equals(CompareSettings.CompareSetting.SQL_RECOGNITION_RATIO.getID())){
                // getInteger yields null when the key is absent, and that value is passed on as it
                // is.
                BeanProperties.value(s.getID()).setValue(compareSettings, memento.getInteger(s.getID()));
            }
            else if(s.getID().equals(CompareSettings.CompareSetting.COLUMN_MATCHING.getID())){
                String matchingStr = memento.getString(s.getID());
                // An absent key falls back to SAME_NAME. A present string must name a
                // ColumnMatching constant, or valueOf throws IllegalArgumentException.
                CompareSettings.ColumnMatching matching =
                        matchingStr == null ? CompareSettings.ColumnMatching.SAME_NAME : CompareSettings.ColumnMatching.valueOf(matchingStr);
                BeanProperties.value(s.getID()).setValue(compareSettings, matching);
            }
            else if(s.getID().equals(CompareSettings.CompareSetting.IGNORE_COLUMN_ORDER.getID())){
                // This setting is mapped onto COLUMN_MATCHING rather than a property of its own:
                // true or absent gives SIMILAR_NAME, and false gives STRICT. It writes the same
                // property as the branch above, so whichever of the two constants comes later in
                // values() decides the final matching.
                Boolean ignoreColumnOrder = Optional.ofNullable(memento.getBoolean(s.getID())).orElse(Boolean.TRUE);
                if(ignoreColumnOrder) {
                    BeanProperties.value(CompareSettings.CompareSetting.COLUMN_MATCHING.getID()).setValue(compareSettings, CompareSettings.ColumnMatching.SIMILAR_NAME);
                }
                else {
                    BeanProperties.value(CompareSettings.CompareSetting.COLUMN_MATCHING.getID()).setValue(compareSettings, CompareSettings.ColumnMatching.STRICT);
                }
            }
            else
                BeanProperties.value(s.getID()).setValue(compareSettings, memento.getBoolean(s.getID()));
        }
    }

}
