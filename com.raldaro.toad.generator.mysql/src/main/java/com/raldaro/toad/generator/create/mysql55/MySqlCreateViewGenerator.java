/*
 * Builds a MySQL CREATE VIEW script in this order: CREATE, an optional OR REPLACE, the definer
 * clause, SQL SECURITY with its value, VIEW and the name, an optional column list, AS with the
 * query body, the check option and a semicolon. Settings flags decide the optional parts.
 * GENERATE_PARENT_NAME decides both whether the view name is qualified and whether the body goes
 * through stripParentNames. A view without a source is rejected before anything is written.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.DefinerClauseGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.ViewColumnClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.Map;

public class MySqlCreateViewGenerator<T extends IMySqlView> extends AbstractMySqlGenerator implements IScriptGenerator<T>
{
    private static MySqlCreateViewGenerator<IMySqlView> instance;

    /**
     * Label carried by the ValueMissingException thrown when the view source is empty.
     */
    public static final String VIEW_SCRIPT_DEFINITION = "View script definition";

    public static MySqlCreateViewGenerator<IMySqlView> getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateViewGenerator<IMySqlView>();
        }

        return instance;
    }

    @Override
    public ScriptBuilder getScript(T persistentObject, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
    {

        ScriptBuilder script = new MySqlScriptBuilder();
        // Checked first, so an empty body fails the whole call with ValueMissingException and no
        // partial builder is returned.
        if (Str.isEmpty(persistentObject.getSource()))
        {
            throw new ValueMissingException(VIEW_SCRIPT_DEFINITION);
        }
        KeyWord create = new KeyWord("CREATE", "CREATE");
        script.appendUniqueKeyword(create);

        // OR REPLACE is written only when the setting is Boolean.TRUE; an absent or null setting
        // gives a plain CREATE.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_OR_REPLACE)))
        {
            KeyWord orReplace = new KeyWord("OR REPLACE", "OR REPLACE");
            script.appendUniqueKeyword(orReplace);
        }

        ScriptBuilder definerScript = new DefinerClauseGenerator().getScript(persistentObject.getDefiner(), settings);
        script.append(definerScript);

        script.appendUniqueKeyword(new KeyWord("SQL SECURITY", "SQL SECURITY"));
        script.append(persistentObject.getSqlSecurity());

        script.appendUniqueKeyword(new KeyWord("VIEW", "VIEW"));

        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            script.appendName(persistentObject.getContainer().getName(), persistentObject.getName());
        }
        else
        {
            script.appendName(persistentObject.getName());
        }
        // The column list is written only when the setting is TRUE and the view has columns.
        // isEmpty is evaluated only after the setting check passes, and the columns are then
        // passed to appendList with ViewColumnClauseGenerator.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_VIEW_COLUMNS))
                && !persistentObject.getViewColumns().isEmpty())
        {
            script.appendList(true, ViewColumnClauseGenerator.getInstance(), settings, persistentObject.getViewColumns());
        }
        script.append("AS");

        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            // With qualified names the stored source is written unchanged.
            script.append(persistentObject.getSource(), persistentObject.getSource());
        }
        else
        {
            // Otherwise a preprocessor for MySQL database and schema tokens is built on every
            // call. stripParentNames receives the source together with the view's own container
            // name, and its result is written as the body.
            ContainerReferencesSourcePreprocessor containerReferencesSourcePreprocessor = ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(
                    Language.MYSQL,
                    Arrays.asList(
                            ModelType.DATABASE,
                            ModelType.SCHEMA)));
            script.append(containerReferencesSourcePreprocessor.stripParentNames(persistentObject.getSource(), persistentObject.getContainer()
                    .getName()));
        }

        // Any check option other than NONE is written as WITH, then the option, then CHECK OPTION;
        // a NONE option is passed to appendEmpty instead.
        if (persistentObject.getCheckOption().getEnum() != CheckOption.CheckOptionEnum.NONE)
        {
            script.appendWithPrefixAndSuffix("WITH", persistentObject.getCheckOption(), "CHECK OPTION");
        }
        else
        {
            script.appendEmpty(persistentObject.getCheckOption());
        }

        script.appendSemicolon();

        return script;
    }

}
