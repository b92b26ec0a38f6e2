/*
 * Builds a PostgreSQL CREATE COLLATION statement. It writes the name, qualified by the container
 * when GENERATE_PARENT_NAME is set. Inside brackets come LC_COLLATE and LC_CTYPE, then PROVIDER
 * and VERSION when the collation carries those extensions. A semicolon follows, then a comment
 * statement when a comment is present. getInstance hands out one lazily created generator.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationVersion;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreCreateCollationGenerator<T extends IPostgreCollation> extends AbstractGenerator
        implements IScriptGenerator<T> {

    /**
     * Shared generator created on the first getInstance call.
     */
    private static PostgreCreateCollationGenerator<IPostgreCollation> instance;

    public static PostgreCreateCollationGenerator<IPostgreCollation> getInstance() {
        if (instance == null) {
            instance = new PostgreCreateCollationGenerator<>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T collation, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

        ScriptBuilder builder = new PostgreScriptBuilder();

        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        builder.appendUniqueKeyword(new KeyWord("COLLATION", "COLLATION"));

        // A missing key means false; a present value must be a Boolean for the cast.
        boolean generateParent = (boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
        if (generateParent) {
            builder.appendName(collation.getContainer().getName(), collation.getName());
        } else {
            builder.appendName(collation.getName());
        }

        builder.appendLeftBracket();

        // LC_COLLATE and LC_CTYPE are written without a presence check and pass through
        // appendLiteralWithPrefix, so they come out as literals. Optional entries after them begin
        // with a comma.
        builder.appendLiteralWithPrefix("LC_COLLATE=", collation.getCollate());

        builder.appendComma();

        builder.appendLiteralWithPrefix("LC_CTYPE=", collation.getCollateType());


        // A null extension means no PROVIDER clause. Its value goes through appendWithPrefix, not
        // as a literal, unlike VERSION.
        CollationProvider provider = collation.getExtension(CollationProvider.class);
        if (provider != null) {
            builder.appendComma();
            builder.appendWithPrefix("PROVIDER=", provider.getValue());
        }

        CollationVersion version = collation.getExtension(CollationVersion.class);
        if (version != null) {
            builder.appendComma();
            builder.appendLiteralWithPrefix("VERSION=", version.getValue());
        }


        builder.appendRightBracket();

        builder.appendSemicolon();

        if (collation.getComment().isPresent()) {
            // The comment statement goes into the same builder after the semicolon.
            builder.append(new CommentClauseGenerator().getScript(collation, settings));
        }

        return builder;
    }
}
