/*
 * Builds a MySQL CREATE TABLE script in one pass: CREATE, an optional TEMPORARY, TABLE, the name,
 * the bracketed column and index definitions, the table options, optional partition options and a
 * closing semicolon. Each clause after the name is delegated to its own singleton clause
 * generator. The same settings map is passed to every one of them, so the settings flags reach
 * every clause.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlTableCreateDefinitionClauseGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlTableOptionsGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.partitions.MySqlTablePartitionOptionsGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateTableGenerator<T extends IMySqlTable> extends AbstractMySqlGenerator implements IScriptGenerator<T>
{

    /**
     * Shared instance typed to IMySqlTable, created on the first getInstance call.
     */
    private static MySqlCreateTableGenerator<IMySqlTable> instance;

    public static MySqlCreateTableGenerator<IMySqlTable> getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateTableGenerator<IMySqlTable>();
        }

        return instance;
    }

    /**
     * Return a {@code ScriptBuilder} containing the script definition for creating the given table.
     */
    @Override
    public ScriptBuilder getScript(T persistentObject, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
    {
        ScriptBuilder script = new MySqlScriptBuilder();

        script.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        // The table's temporary flag is handed to appendBooleanTrue together with the TEMPORARY
        // word.
        script.appendBooleanTrue("TEMPORARY", persistentObject.isTemporary());
        script.appendUniqueKeyword(new KeyWord("TABLE", "TABLE"));

        // Only Boolean.TRUE qualifies the name with the container's name; a missing or null
        // setting writes the bare table name.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            script.appendName(persistentObject.getContainer().getName(), persistentObject.getName());
        }
        else
        {
            script.appendName(persistentObject.getName());
        }

        // Add column and index definitions
        script.appendInBrackets(persistentObject, MySqlTableCreateDefinitionClauseGenerator.getInstance(), settings);

        // add table options
        script.append(persistentObject.getTableOptions(), MySqlTableOptionsGenerator.getInstance(), settings);

        // add partition options
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARTITIONS))
                && persistentObject.getPartitions() != null)
        {
            // Reached only when partition generation is set to Boolean.TRUE and the table has a
            // non-null partitions object; otherwise no partition clause is written.
            script.append(persistentObject.getPartitions(), MySqlTablePartitionOptionsGenerator.getInstance(), settings);
        }

        // The semicolon is appended last, and the builder returned by appendSemicolon is what the
        // caller receives.
        return script.appendSemicolon();
    }

}
