/*
 * Builds a PostgreSQL CREATE TYPE statement for a base type. The head (CREATE TYPE plus the name,
 * qualified by the container when GENERATE_PARENT_NAME is set) goes into typeBuilder. The option
 * list goes into a separate optionsBuilder, which is wrapped in brackets and appended to
 * typeBuilder. The finished statement is attached to an outer builder together with the type,
 * followed by a comment statement when the type has one. INPUT and OUTPUT are written without a
 * check; every other option is added only when its Optional is present.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreCreateBaseTypeGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreBaseType> {

    /**
     * Shared generator created on the first getInstance call.
     */
    private static PostgreCreateBaseTypeGenerator instance;

    /**
     * Returns the same lazily created generator on every call.
     */
    public static PostgreCreateBaseTypeGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreCreateBaseTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreBaseType type, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        // The outer builder collects the statement and the optional comment. The statement is
        // built separately in typeBuilder so it can be appended as one unit together with the
        // type.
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


        // Keeping the options in their own builder lets appendInBrackets enclose exactly the
        // option list.
        ScriptBuilder optionsBuilder = new PostgreScriptBuilder();

        // INPUT is the first entry and has no leading comma. Every later option starts with
        // appendComma, so the list never begins or ends with a comma.
        optionsBuilder.appendUniqueKeyword(new KeyWord("INPUT", "INPUT"));
        optionsBuilder.append("=");
        optionsBuilder.append(type.getInputFunction());

        optionsBuilder.appendComma();

        optionsBuilder.appendUniqueKeyword(new KeyWord("OUTPUT", "OUTPUT"));
        optionsBuilder.append("=");
        optionsBuilder.append(type.getOutputFunction());

        // RECEIVE through STORAGE each follow the same pattern: they are checked on their own and
        // written as KEYWORD=value when present.
        if (type.getReceiveFunction().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("RECEIVE", "RECEIVE"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getReceiveFunction().get());
        }

        if (type.getSendFunction().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("SEND", "SEND"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getSendFunction().get());
        }

        if (type.getTypeModifierInputFunction().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("TYPMOD_IN", "TYPMOD_IN"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getTypeModifierInputFunction().get());
        }

        if (type.getTypeModifierOutputFunction().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("TYPMOD_OUT", "TYPMOD_OUT"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getTypeModifierOutputFunction().get());
        }

        if (type.getAnalyzeFunction().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("ANALYZE", "ANALYZE"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getAnalyzeFunction().get());
        }

        if (type.getInternalLength().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("INTERNALLENGTH", "INTERNALLENGTH"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getInternalLength().get());
        }

        // PASSEDBYVALUE is a bare flag with no value. It is written only when present and true, so
        // false and absent both omit it.
        if (type.getPassedByValue().isPresent() && type.getPassedByValue().get()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("PASSEDBYVALUE", "PASSEDBYVALUE"));
        }

        if (type.getAlignment().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("ALIGNMENT", "ALIGNMENT"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getAlignment().get());
        }

        if (type.getStorage().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("STORAGE", "STORAGE"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getStorage().get());
        }


        if (type.getLikeType().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("LIKE", "LIKE"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getLikeType().get());
        }

        if (type.getCategory().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("CATEGORY", "CATEGORY"));
            optionsBuilder.append("=");
            // The category is wrapped in single quotes by concatenation, so a category U renders
            // as CATEGORY='U'.
            optionsBuilder.append("'" + type.getCategory().get().toString() + "'", type.getCategory().get());
        }

        if (type.getPreferred().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("PREFERRED", "PREFERRED"));
            optionsBuilder.append("=");
            // The Boolean is rendered through toString, so true gives PREFERRED=true; COLLATABLE
            // below works the same way.
            optionsBuilder.append(type.getPreferred().get().toString(), type.getPreferred().get());
        }

        if (type.getDefault().isPresent()) {
            optionsBuilder.appendComma();
            optionsBuilder.appendUniqueKeyword(new KeyWord("DEFAULT", "DEFAULT"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getDefault().get());
        }

        if (type.getElement().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("ELEMENT", "ELEMENT"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getElement().get().toString(), type.getElement().get());
        }

        if (type.getDelimiter().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("DELIMITER", "DELIMITER"));
            optionsBuilder.append("=");
            // The delimiter is quoted like the category, so a comma renders as DELIMITER=','.
            optionsBuilder.append("'" + type.getDelimiter().get().toString() + "'", type.getDelimiter().get());
        }

        if (type.getCollatable().isPresent()) {
            optionsBuilder.appendComma();

            optionsBuilder.appendUniqueKeyword(new KeyWord("COLLATABLE", "COLLATABLE"));
            optionsBuilder.append("=");
            optionsBuilder.append(type.getCollatable().get().toString(), type.getCollatable().get());
        }


        // Encloses the collected options in brackets after the type name.
        typeBuilder.appendInBrackets(optionsBuilder);

        typeBuilder.appendSemicolon();

        // The semicolon was already added, so this appends the complete statement along with the
        // type object.
        builder.append(typeBuilder, type);

        if (type.getComment().isPresent()) {
            // The comment statement is produced by CommentClauseGenerator and appended with the
            // comment Optional.
            builder.append(new CommentClauseGenerator().getScript(type, settings), type.getComment());
        }
        return builder;
    }
}
