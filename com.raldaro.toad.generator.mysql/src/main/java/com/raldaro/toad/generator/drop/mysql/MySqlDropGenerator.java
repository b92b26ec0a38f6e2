/*
 * Base for the MySQL drop-script generators, which build DROP <type> IF EXISTS <name>; with an
 * optional CASCADE. A subclass provides the type word through getTypeName and can turn on CASCADE
 * by overriding dropCascade. Both public overloads read the settings map and format the name, then
 * pass through one private formatter. Subclasses whose statements differ in shape override a
 * public overload.
 */
package com.raldaro.toad.generator.drop.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.util.Map;

public abstract class MySqlDropGenerator {

  public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> parameters) {
    // GENERATE_PARENT_NAME defaults to false and GENERATE_CASCADE_DROP defaults to true when
    // absent.
    boolean generateParentName = Boolean.TRUE.equals(parameters.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE));
    boolean generateCascade = Boolean.TRUE.equals(parameters.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.TRUE));

    String schemaObjectFullName = generateParentName ? getNameWithParent(dbo) : getName(dbo);
    return getDropScript(schemaObjectFullName, generateCascade);
  }

  /**
   * This overload never qualifies the name with a parent, even if GENERATE_PARENT_NAME is set.
   */
  public StringBuilder getDropScript(IObject dbo, Map<GeneratorSettingsConstants, Object> parameters) {
    boolean generateCascade = Boolean.TRUE.equals(parameters.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.TRUE));

    String schemaObjectFullName = getName(dbo);
    return getDropScript(schemaObjectFullName, generateCascade);
  }

  private StringBuilder getDropScript(String schemaObjectFullName, boolean generateCascade) {
    // CASCADE needs both the setting and the subclass to agree. For a table named orders with
    // default settings, the result is DROP TABLE IF EXISTS <orders as made by makeScriptName>
    // CASCADE;.
    String cascade = generateCascade && dropCascade() ? " CASCADE" : "";
    String dropScriptString = String.format("DROP %s IF EXISTS %s%s;", getTypeName(), schemaObjectFullName, cascade);

    return new StringBuilder(dropScriptString);
  }

  private String getNameWithParent(IContainedObject dbo) {
    return String.format("%s.%s", MySqlTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()), MySqlTextHelper.getInstance().makeScriptName(dbo.getName()));
  }

  private String getName(IObject dbo) {
    return MySqlTextHelper.getInstance().makeScriptName(dbo.getName());
  }

  protected abstract Object getTypeName();

  /**
   * Indicates if the CASCADE keyword is needed to drop this object or not
   */
  protected boolean dropCascade() {
    return false;
  }
}
