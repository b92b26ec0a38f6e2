/*
 * Builds a MySQL CREATE PROCEDURE or CREATE FUNCTION statement for a routine model object.
 * getScript fixes the order of the parts: CREATE, definer clause, routine kind, name, parameters,
 * return clause, optional comment, LANGUAGE SQL, characteristics, SQL SECURITY and body.
 * Subclasses supply only the routine kind keyword, the return clause and the generator used for
 * each parameter. The GENERATE_PARENT_NAME setting decides both whether the name is qualified with
 * its container and whether container names are stripped from the body, which keeps the name and
 * the body consistent.
 */
package com.raldaro.toad.generator.create.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.clauses.DefinerClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Collections;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Abstract generator for procedures and functions.
 *
 */
public abstract class AbstractMySqlCreateRoutineGenerator<T extends IMySqlRoutine> extends AbstractMySqlGenerator implements IScriptGenerator<T> {

  /**
   * Called only when the body needs container names stripped, that is when GENERATE_PARENT_NAME is
   * not Boolean.TRUE.
   */
  private final Supplier<ContainerReferencesSourcePreprocessor> preprocessorProvider;

  /**
   * Constructor.
   *
   * @param preprocessorProvider
   *          source preprocessor provider
   */
  public AbstractMySqlCreateRoutineGenerator(final Supplier<ContainerReferencesSourcePreprocessor> preprocessorProvider) {
    this.preprocessorProvider = preprocessorProvider;
  }

  @Override
  public ScriptBuilder getScript(final T modelObject, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
    // routine body is required for the CREATE statement
    if (modelObject.getSource() == null) {
      // A null body stops generation before anything is built; an empty string passes this check.
      throw new ValueMissingException("routine body");
    }
    final ScriptBuilder scriptBuilder = new MySqlScriptBuilder();

    scriptBuilder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
    // generate script for CREATE with DEFINER
    scriptBuilder.append(new DefinerClauseGenerator().getScript(modelObject.getDefiner(), settings));
    scriptBuilder.appendUniqueKeyword(getTypeName());
    // generate name
    if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
      scriptBuilder.appendName(modelObject.getContainer().getName(), modelObject.getName());
    } else {
      scriptBuilder.appendName(modelObject.getName());
    }
    // generate parameter list
    scriptBuilder.append(generateRoutineParameters(modelObject, settings));
    // generate RETURN for functions
    scriptBuilder.append(generateRoutineReturnClause(modelObject, settings));
    // generate comment
    if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS))) {
      // With comments enabled, only a non-empty comment becomes a COMMENT literal; a null or empty
      // comment goes to appendEmpty instead.
      if (!Str.isEmpty(modelObject.getComment())) {
        scriptBuilder.appendLiteralWithPrefix("COMMENT", modelObject.getComment());
      } else {
        scriptBuilder.appendEmpty(modelObject.getComment());
      }
    }
    scriptBuilder.append("LANGUAGE SQL");
    // generate DETERMINISTIC and data use
    if (!(modelObject.getDbModelType() == DatabaseObjectType.FUNCTION
            && modelObject.isDeterministic().getEnum() == MySqlRoutineDeterministicClause.MySqlRoutineDeterministicEnum.NOT_DETERMINISTIC
            && modelObject.getDataUse().getEnum() == MySqlRoutineDataUse.MySqlRoutineDataUseEnum.CONTAINS_SQL)) {
      scriptBuilder.append(modelObject.isDeterministic());
      scriptBuilder.append(modelObject.getDataUse());
    }
    // generate SQL SECURITY <type>
    scriptBuilder.appendUniqueKeyword(new KeyWord("SQL SECURITY", "SQL SECURITY"));
    scriptBuilder.append(modelObject.getSqlSecurity());
    // process source
    if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
      scriptBuilder.append(modelObject.getSource());
    } else {
      final ContainerReferencesSourcePreprocessor preprocessor = preprocessorProvider.get();
      scriptBuilder.append(preprocessor.stripParentNames(modelObject.getSource(), modelObject.getContainer().getName()));
    }
    return scriptBuilder.appendSemicolon();
  }

  protected abstract ScriptBuilder generateRoutineReturnClause(T modelObject, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException;

  protected abstract KeyWord getTypeName();

  private ScriptBuilder generateRoutineParameters(final T modelObject, final Map<GeneratorSettingsConstants, Object> settings)
          throws ValueMissingException {
    final ScriptBuilder result = new MySqlScriptBuilder();
    // we sort parameters by position
    Collections.sort(modelObject.getParameters(), (o1, o2) -> (int) (o1.getPosition() - o2.getPosition()));
    // Each parameter is rendered by the generator the subclass returns from
    // getParameterScriptGenerator.
    result.appendList(true, getParameterScriptGenerator(), settings, modelObject.getParameters());
    return result;
  }

  protected abstract IScriptGenerator<IMySqlRoutineParameter> getParameterScriptGenerator();
}
