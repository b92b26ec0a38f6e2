/*
 * Builds DROP INDEX statements, which name the owning table, so it replaces the base
 * IContainedObject overload. The index name goes in backticks as-is. The table name goes through
 * makeScriptName and is qualified with the container name when GENERATE_PARENT_NAME is true. No IF
 * EXISTS or CASCADE is added.
 */
package com.raldaro.toad.generator.drop.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.util.Map;

public class MySqlDropIndexGenerator extends MySqlDropGenerator {

  private MySqlDropIndexGenerator() {}

  private static MySqlDropIndexGenerator instance;

  public static MySqlDropIndexGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropIndexGenerator();
    }

    return instance;
  }

  @Override
  public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> parameters) {
    boolean generateParentName = Boolean.TRUE.equals(parameters.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE));

    String tableName = generateParentName ? getTableNameWithParent((IMySqlIndex) dbo) : getTableName((IMySqlIndex) dbo);
    String dropScriptString = String.format("DROP %s `%s` ON %s;", getTypeName(), dbo.getName(), tableName);

    return new StringBuilder(dropScriptString);
  }

  private String getTableNameWithParent(IMySqlIndex dbo) {
    return String.format("%s.%s", MySqlTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()), MySqlTextHelper.getInstance().makeScriptName(dbo.getTableName()));
  }

  private String getTableName(IMySqlIndex dbo) {
    return MySqlTextHelper.getInstance().makeScriptName(dbo.getTableName());
  }

  @Override
  protected Object getTypeName() {
    return "INDEX";
  }
}
