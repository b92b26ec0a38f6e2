package com.raldaro.toad.generator.create.mysql;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Abstract generator creating grant statement for MySQL non-schema privilege.
 * Its implementation exist for all non-schema privilege kinds: table / column / routine privileges.
 */
public abstract class AbstractMySqlCreatePrivilegeGenerator<T extends IMySqlPrivilege> extends AbstractMySqlGenerator implements IScriptGenerator<T> {

  /**
   * Builds GRANT <type> [(columns)] ON <object> TO <user> [WITH GRANT OPTION];. The column list
   * must come right after the privilege type and before ON, so subclasses only fill in their own
   * slots.
   */
  @Override
  public ScriptBuilder getScript(final T modelObject, final Map<GeneratorSettingsConstants, Object> settings)
          throws ValueMissingException {
    final ScriptBuilder scriptBuilder = new MySqlScriptBuilder();
    // <GRANT> keyword
    scriptBuilder.appendUniqueKeyword(new KeyWord("GRANT", "GRANT"));
    // privilege type: SELECT/ALL/...
    scriptBuilder.appendKeyword(modelObject.getType().toString());

    //generation of columns in case of column privilege
    generateColumnList(scriptBuilder, modelObject);

    // ON, the object and TO are always emitted, in this order, for every privilege kind.
    scriptBuilder.appendUniqueKeyword(new KeyWord("ON", "ON"));
    generateObjectIdentification(scriptBuilder, modelObject, settings);
    scriptBuilder.appendUniqueKeyword(new KeyWord("TO", "TO"));
    // <user/role name>
    scriptBuilder.append(MySqlUserUtils.makeScriptName(scriptBuilder.getTextHelper(), modelObject.getUserName(), modelObject.getHost()));
    // The base hook adds nothing, so grants end after the user name unless a subclass overrides
    // it.
    generateWithGrantOption(scriptBuilder, modelObject);
    return scriptBuilder.appendSemicolon();
  }

  /**
   * Appends the object the grant applies to, placed between ON and TO; it receives the settings so
   * it can decide how to qualify the name.
   */
  protected abstract void generateObjectIdentification(ScriptBuilder scriptBuilder, T modelObject,
          Map<GeneratorSettingsConstants, Object> settings);

  /**
   * Will be implemented only in Column Privilege generator leaving other empty.
   */
  protected abstract void generateColumnList(ScriptBuilder scriptBuilder, T modelObject);

  /**
   * Appends the WITH GRANT OPTION clause; empty by default.
   */
  protected void generateWithGrantOption(ScriptBuilder scriptBuilder, T modelObject) {
    // not supported now
  }
}
