/*
 * Builds a PostgreSQL CREATE SEQUENCE script from a sequence model, with the clauses in a fixed
 * order: optional TEMPORARY, then the name, qualified by its container when GENERATE_PARENT_NAME
 * is on. After that come an optional AS data type, INCREMENT, MINVALUE, MAXVALUE, START, CACHE,
 * CYCLE and an optional OWNED BY. Absent bounds become NO MINVALUE and NO MAXVALUE, and a cycle
 * flag that is not true becomes NO CYCLE. A comment statement from CommentClauseGenerator follows
 * the closing semicolon. getInstance hands out one shared generator, and each getScript call fills
 * a new builder.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.sequence.SequenceDataType;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreCreateSequenceGenerator<T extends IPostgreSequence> extends AbstractGenerator
    implements IScriptGenerator<T>{

    private static PostgreCreateSequenceGenerator<IPostgreSequence> instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static PostgreCreateSequenceGenerator<IPostgreSequence> getInstance() {
        if(instance == null) {
            instance = new PostgreCreateSequenceGenerator<>();
        }
        return instance;
    }


    @Override
    public ScriptBuilder getScript(T sequence, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();
        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        // A null temporary flag counts as false, so TEMPORARY is written only for Boolean.TRUE.
        if(sequence.getTemporary() != null && sequence.getTemporary()) {
            builder.appendUniqueKeyword(new KeyWord("TEMPORARY","TEMPORARY"));
        }
        builder.appendUniqueKeyword(new KeyWord("SEQUENCE", "SEQUENCE"));
        
        // Defaults to false when the key is absent; any value stored under this key must be a
        // Boolean for the cast to succeed.
        boolean generateParent = (Boolean)settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE); 
        if(generateParent) {
            builder.appendName(sequence.getContainer().getName(), sequence.getName());            
        } else {
            builder.appendName(sequence.getName());
        }

        // The data type comes from an extension; when the model has no such extension, the AS
        // clause is left out.
        SequenceDataType dataType = sequence.getExtension(SequenceDataType.class);

        if(dataType != null) {
            // The AS clause is built in its own builder so that it can be passed to append
            // alongside the extension object.
            ScriptBuilder dataTypeBuilder = new PostgreScriptBuilder();
            dataTypeBuilder.appendWithPrefix("AS", dataType.getDataType());
            builder.append(dataTypeBuilder, dataType);
        }
        if(sequence.getIncrement().isPresent()) {
            builder.appendWithPrefix("INCREMENT", sequence.getIncrement().get().toString(), sequence.getIncrement().get());
        }
        if(sequence.getMinValue().isPresent()) {
            builder.appendWithPrefix("MINVALUE", sequence.getMinValue().get().toString(), sequence.getMinValue().get());
        } else {
            builder.append("NO MINVALUE");
        }
        if(sequence.getMaxValue().isPresent()) {
            builder.appendWithPrefix("MAXVALUE", sequence.getMaxValue().get().toString(), sequence.getMaxValue().get());
        } else {
            builder.append("NO MAXVALUE");
        }
        if(sequence.getStart().isPresent()) {
            builder.appendWithPrefix("START", sequence.getStart().get().toString(), sequence.getStart().get());
        }
        if(sequence.getCache().isPresent()) {
            builder.appendWithPrefix("CACHE", sequence.getCache().get().toString(), sequence.getCache().get());
        }
        // Null and false both take the else branch, so NO CYCLE is written unless the flag is
        // Boolean.TRUE.
        if(sequence.getCycle() != null && sequence.getCycle()) {
            builder.append("CYCLE", sequence.getCycle());
        } else {
            builder.append("NO CYCLE", sequence.getCycle());
        }

        // OWNED BY needs the setting plus both the owning table and the owning column; if only one
        // of them is present, the clause is skipped.
        boolean generateOwnedBy = (Boolean)settings.getOrDefault(GeneratorSettingsConstants.GENERATE_SEQUENCE_OWNED_BY, Boolean.FALSE); 
        if(generateOwnedBy && sequence.getOwnedByTable().isPresent() && sequence.getOwnedByColumn().isPresent()) {
            builder.appendUniqueKeyword(new KeyWord("OWNED BY","OWNED BY"));
            builder.appendName(sequence.getOwnedByTable().get(), sequence.getOwnedByColumn().get());
        }
        builder.appendSemicolon();
        
        // Only the presence of the model's comment decides this; no settings key is checked here
        // before the comment statement is added.
        if(sequence.getComment().isPresent()) {
            builder.append(new CommentClauseGenerator().getScript(sequence, settings));
        }
        return builder;
    }
}
