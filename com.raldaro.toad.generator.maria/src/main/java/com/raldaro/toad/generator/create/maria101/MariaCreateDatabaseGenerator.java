package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.AbstractMariaGenerator;
import com.raldaro.toad.generator.create.maria.scriptbuilder.MariaScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'CREATE
 * DATABASE' clause specific for the {@linkplain IMariaContainer} object.
 * 
 */
public class MariaCreateDatabaseGenerator<T extends IMariaContainer> extends AbstractMariaGenerator implements IScriptGenerator<T> {

    /**
     * Shared instance typed for IMariaContainer and created lazily on first getInstance call.
     */
    private static MariaCreateDatabaseGenerator<IMariaContainer> instance;

    /**
     * Gets the instance of the generator.
     * 
     * @return generator for objects of this type
     */
    public static MariaCreateDatabaseGenerator<IMariaContainer> getInstance() {
        if (instance == null) {
            instance = new MariaCreateDatabaseGenerator<IMariaContainer>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T object, Map<GeneratorSettingsConstants, Object> settings)
        throws ValueMissingException {
        // A MariaScriptBuilder is used so names in the output are formatted by the MySQL text
        // helper.
        ScriptBuilder builder = new MariaScriptBuilder();

        // Generate: CREATE DATABASE
        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        // The keywords and name are appended in statement order: CREATE DATABASE <name>.
        builder.appendUniqueKeyword(new KeyWord("DATABASE", "DATABASE"));
        builder.appendName(object.getName());

        // Generate:
        // CHARACTER SET <Character set>
        // COLLATE <Database Collation String>
        builder.appendUniqueKeyword(new KeyWord("CHARACTER", "CHARACTER"));
        // CHARACTER SET and COLLATE are always emitted, with no check on the object's values. Each
        // value is written quoted.
        builder.appendUniqueKeyword(new KeyWord("SET", "SET"));
        builder.appendInQuotes(object.getCharacterSet());

        // COLLATE must follow CHARACTER SET to keep the clause order written above.
        builder.appendUniqueKeyword(new KeyWord("COLLATE", "COLLATE"));
        builder.appendInQuotes(object.getCollation());

        // Terminates the statement and returns the same builder.
        return builder.appendSemicolon();
    }
}
