/*
 * Builds a PostgreSQL CREATE SCHEMA script for a container. The statement carries the container's
 * name and, when an owner is set, an AUTHORIZATION clause. A COMMENT ON SCHEMA statement follows
 * only when the settings request comments and the container has a comment. Callers get a shared
 * instance through getInstance, and each getScript call fills a new ScriptBuilder.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreCreateSchemaGenerator<T extends IPostgreContainer>  extends AbstractGenerator
    implements IScriptGenerator<T>{
    
    private static PostgreCreateSchemaGenerator<IPostgreContainer> instance;
    
    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static PostgreCreateSchemaGenerator<IPostgreContainer> getInstance() {
        if(instance == null) {
            instance = new PostgreCreateSchemaGenerator<>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T schema, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();
        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        builder.appendUniqueKeyword(new KeyWord("SCHEMA", "SCHEMA"));
        builder.appendName(schema.getName());
        schema.getOwner().ifPresent(owner -> builder.appendNameWithPrefix("AUTHORIZATION", owner));
        builder.appendSemicolon();
        // Boolean.TRUE.equals treats a missing key, a null value or any non-Boolean value as off,
        // so no comment statement is written in those cases.
        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS))) {
            schema.getComment().ifPresent(comment -> appendComment(builder, schema, comment));
        }
        return builder;
    }

    private void appendComment(ScriptBuilder builder, T schema, String comment) {
        // Starts the comment statement on its own line after the semicolon that closed CREATE
        // SCHEMA.
        builder.appendNewLine();
        builder.append("COMMENT ON SCHEMA");
        builder.appendName(schema.getName());
        builder.appendKeyword("IS");
        builder.appendLiteral(comment);
        builder.appendSemicolon();
    }
}
