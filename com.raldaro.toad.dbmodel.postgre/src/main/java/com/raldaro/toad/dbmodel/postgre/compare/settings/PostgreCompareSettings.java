package com.raldaro.toad.dbmodel.postgre.compare.settings;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;

import java.util.Map;

import org.eclipse.core.databinding.beans.BeanProperties;

/**
 * 
 * This class can contain all the PostgreSQL-specific settings.
 * 
 */
public class PostgreCompareSettings extends CompareSettings {

  /**
   * Each constant's id doubles as a bean property name, so restore and getSettingMap reach the
   * setting by that name.
   */
  public enum PostgreCompareSetting {
    // placeholder setting, there are no PostgreSQL-specific settings yet
    DUMMY("dummy", "dummy");

    private final String ID;
    private final Object defaultValue;
    private final boolean enabled;

    /**
     * Create an PostgreCompareSetting
     * 
     * @param id
     *          String with the id. Also used as the bean property name of the setting
     * @param defaultValue
     *          Object of the default value
     */
    PostgreCompareSetting(final String id, final Object defaultValue) {
      this.ID = id;
      this.defaultValue = defaultValue;
      // Every constant is enabled; restore skips only constants whose flag is false.
      this.enabled = true;
    }

    /**
     * @return if this setting is enabled
     */
    public boolean isEnabled() {
      return enabled;
    }

    /**
     * @return String with the id. Also used as the bean property name of the setting
     */
    public String getID() {
      return ID;
    }

    /**
     * @return Object with the default value
     */
    public Object getDefault() {
      return defaultValue;
    }
  }

  @Override
  public PostgreCompareSettings getFullCompareSettings() {
    return new PostgreCompareSettings();
  }

  @Override
  public PostgreCompareSettings getDefaultSettings() {
    // Starts from a new instance and then forces each shared setting to its declared default,
    // unlike getFullCompareSettings which returns the instance as constructed.
    final PostgreCompareSettings fullSettings = new PostgreCompareSettings();

    fullSettings.setColumnMatching(
        (ColumnMatching) CompareSetting.COLUMN_MATCHING.getDefault(), true);
    fullSettings.setIgnoreCase((Boolean) CompareSetting.IGNORE_CASE.getDefault(), true);
    fullSettings.setIgnoreComments((Boolean) CompareSetting.IGNORE_COMMENTS.getDefault(), true);
    fullSettings.setIgnoreWhitespace((Boolean) CompareSetting.IGNORE_WHITESPACES.getDefault(), true);
    fullSettings.setIgnoreContainer((Boolean) CompareSetting.IGNORE_CONTAINER.getDefault(), true);
    fullSettings.setIgnorePartitions((Boolean) CompareSetting.IGNORE_PARTITIONS.getDefault(), true);
    fullSettings.setIgnoreTablespaces(
        (Boolean) CompareSetting.IGNORE_TABLEPSACES.getDefault(), true);
    fullSettings.setIgnoreSystemObjects(
        (Boolean) CompareSetting.IGNORE_SYSTEM_OBJECTS.getDefault(), true);
    fullSettings.setIgnoreFormatting(
        (Boolean) CompareSetting.IGNORE_FORMATTING.getDefault(), true);
    fullSettings.setCompareSqlSource(
        (Boolean) CompareSetting.COMPARE_SQLSOURCE.getDefault(), true);
    // The ratio setter takes no second flag, unlike the boolean settings above.
    fullSettings.setSqlRecognitionRatio(
        (Integer) CompareSetting.SQL_RECOGNITION_RATIO.getDefault());

    return fullSettings;
  }

  @Override
  public void restore() {
    super.restore();
    // Each enabled enum constant is written back through its bean property after the base
    // defaults, so the id must match a property with a setter on this class.
    for (final PostgreCompareSetting setting : PostgreCompareSetting.values()) {
      if (setting.isEnabled()) {
        // The default is set by reflection on the property named by the id; a mismatch between id
        // and property only shows up at run time.
        BeanProperties.value(setting.getID()).setValue(this, setting.getDefault());
      }
    }
  }

  @Override
  public void setAllSettings(boolean value) {
    super.setAllSettings(value);
  }

  @Override
  public Map<String, Object> getSettingMap() {
    final Map<String, Object> propMap = super.getSettingMap();
    for (final PostgreCompareSetting setting : PostgreCompareSetting.values()) {
      // Every constant is added here, enabled or not, so the map always holds one entry per enum
      // constant on top of the base settings.
      propMap.put(setting.getID(), getPropertyValue(setting.getID()));
    }

    return propMap;
  }

  @Override
  public PostgreCompareSettings reset(final Map<String, Object> propMap) {
    super.reset(propMap);
    return this;
  }
}
