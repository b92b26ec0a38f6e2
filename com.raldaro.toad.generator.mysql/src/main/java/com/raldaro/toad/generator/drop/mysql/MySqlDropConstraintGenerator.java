/*
 * Builds ALTER TABLE statements that drop a table constraint. The statement form depends on the
 * constraint kind: a primary key, a foreign key or a unique key. getDropScript picks either the
 * plain table name or the container-qualified one, depending on the GENERATE_PARENT_NAME setting,
 * and passes it to the static addDropScript, which other code can also call directly with a name
 * it has already formatted.
 */
package com.raldaro.toad.generator.drop.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.util.Map;

public class MySqlDropConstraintGenerator extends MySqlDropGenerator {

  private static MySqlDropConstraintGenerator instance;

  /**
   * Appends one statement to script, in place, chosen by the constraint's runtime type. A primary
   * key needs no name. Foreign and unique keys put the constraint name in backticks as-is, without
   * makeScriptName. Any other constraint kind appends nothing.
   */
  public static void addDropScript(StringBuilder script, IMySqlConstraint constraint, String tableName){
    if (constraint instanceof IMySqlPrimaryKeyConstraint) {
      script.append(String.format("ALTER TABLE %1$s DROP PRIMARY KEY;", tableName));
    } else if (constraint instanceof IMySqlForeignKeyConstraint) {
      script.append(String.format("ALTER TABLE %1$s DROP FOREIGN KEY `%2$s`;", tableName, constraint.getName()));
    } else if (constraint instanceof IMySqlUniqueConstraint) {
      script.append(String.format("ALTER TABLE %1$s DROP KEY `%2$s`;", tableName, constraint.getName()));
    }
  }

  public static MySqlDropConstraintGenerator getInstance() {
    if (instance == null) {
      instance = new MySqlDropConstraintGenerator();
    }

    return instance;
  }

  private MySqlDropConstraintGenerator() {
  }

  @Override
  public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> parameters) {
    // A missing setting counts as false, so by default only the table name is written, not the
    // container name.
    boolean generateParentName = Boolean.TRUE.equals(parameters.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE));

    StringBuilder script = new StringBuilder();

    // The object must be an IMySqlConstraint, or the cast throws ClassCastException. The table
    // name comes from the constraint's getTableName, not from getName.
    addDropScript(script, (IMySqlConstraint) dbo, generateParentName ? getTableNameWithParent((IMySqlConstraint) dbo) : getTableName((IMySqlConstraint) dbo));

    return script;
  }

  @Override
  protected Object getTypeName() {
    return ("CONSTRAINT");
  }

  private String getTableName(IMySqlConstraint dbo) {
    return MySqlTextHelper.getInstance().makeScriptName(dbo.getTableName());
  }

  /**
   * For container "shop" and table "orders", this gives both parts passed through makeScriptName,
   * joined by a dot.
   */
  private String getTableNameWithParent(IMySqlConstraint dbo) {
    return String.format("%s.%s", MySqlTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()), MySqlTextHelper.getInstance().makeScriptName(dbo.getTableName()));
  }
}
