/*
 * Builds the one-statement PostgreSQL CREATE TYPE script for a shell type, which has only a name,
 * qualified by its container when GENERATE_PARENT_NAME is on. The statement is assembled in a
 * separate builder and appended to the returned builder together with the type. A comment
 * statement follows when the type has a comment.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreShellType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreCreateShellTypeGenerator extends AbstractGenerator
    implements IScriptGenerator<IPostgreShellType>{


    private static PostgreCreateShellTypeGenerator instance;

    /**
     * Synchronized, so concurrent first calls still create a single shared instance.
     */
    public static synchronized PostgreCreateShellTypeGenerator getInstance() {
        if(instance == null) {
            instance = new PostgreCreateShellTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreShellType type, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();

        ScriptBuilder typeBuilder = new PostgreScriptBuilder();
        typeBuilder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        typeBuilder.appendUniqueKeyword(new KeyWord("TYPE", "TYPE"));
        // An absent key means false. For example, with the setting true, a type mood in container
        // public is named through appendName("public", "mood").
        boolean generateParent = (Boolean)settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE); 
        if(generateParent) {
            typeBuilder.appendName(type.getContainer().getName(), type.getName());   
        } else {
            typeBuilder.appendName(type.getName());            
        }
        typeBuilder.appendSemicolon();

        builder.append(typeBuilder, type);
        if(type.getComment().isPresent()) {

            // The comment clause is appended with the Optional comment, not the type, as its
            // second argument.
            builder.append(new CommentClauseGenerator().getScript(type, settings), type.getComment());
        }
        return builder;
    }
}
