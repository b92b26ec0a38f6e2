/*
 * Builds a PostgreSQL CREATE TYPE name AS statement for a composite type. It writes the head, then
 * the attribute list, then a semicolon and an optional comment statement. The nested
 * CreateCompositeAttributeGenerator renders a single attribute as its name followed by its data
 * type, and getScript passes a fresh instance of it to appendList for all attributes. Data type
 * text comes from DataTypeClauseGenerator, with a quoted COLLATE added when the attribute has a
 * collation.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttributeDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;
import java.util.Optional;

public class PostgreCreateCompositeTypeGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreCompositeType> {

    /**
     * Shared generator created on the first getInstance call.
     */
    private static PostgreCreateCompositeTypeGenerator instance;

    /**
     * Renders one attribute as its name followed by its data type clause. The data type's builder
     * is appended together with the data type object.
     */
    public static final class CreateCompositeAttributeGenerator implements IScriptGenerator<ICompositeTypeAttribute> {

        @Override
        public ScriptBuilder getScript(ICompositeTypeAttribute object, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
            ScriptBuilder builder = new PostgreScriptBuilder();
            builder.appendName(object.getName());

            builder.append(appendDataType(object.getDataType(), settings), object.getDataType());

            return builder;
        }

        /**
         * Starts from the builder returned by DataTypeClauseGenerator and adds COLLATE to it. The
         * collation name is wrapped in double quotes, so C gives COLLATE "C".
         */
        private ScriptBuilder appendDataType(ICompositeTypeAttributeDataType dataType, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
            ScriptBuilder builder = DataTypeClauseGenerator.getInstance().getScript(dataType.getDataType(), settings);

            if (dataType.getCollation().isPresent()) {
                Optional<String> collation = dataType.getCollation();
                builder.appendWithPrefix("COLLATE", "\"" + collation.get() + "\"", collation.get());
            }
            return builder;
        }
    }

    public static PostgreCreateCompositeTypeGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreCreateCompositeTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreCompositeType type, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();

        ScriptBuilder typeBuilder = new PostgreScriptBuilder();
        typeBuilder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        typeBuilder.appendUniqueKeyword(new KeyWord("TYPE", "TYPE"));

        // A missing key means false; a present value must be a Boolean for the cast.
        boolean generateParent = (boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
        if (generateParent) {
            typeBuilder.appendName(type.getContainer().getName(), type.getName());
        } else {
            typeBuilder.appendName(type.getName());
        }


        typeBuilder.appendUniqueKeyword(new KeyWord("AS", "AS"));

        // Each attribute goes through the nested generator with the caller's settings, in the
        // order that getAttributes yields them.
        typeBuilder.appendList(true, new CreateCompositeAttributeGenerator(), settings, type.getAttributes());

        typeBuilder.appendSemicolon();

        // The finished statement is appended as one unit together with the type, before any
        // comment statement.
        builder.append(typeBuilder, type);

        if (type.getComment().isPresent()) {
            builder.append(new CommentClauseGenerator().getScript(type, settings), type.getComment());
        }
        return builder;
    }
}
