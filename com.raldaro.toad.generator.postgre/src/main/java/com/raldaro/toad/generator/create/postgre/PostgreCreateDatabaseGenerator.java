/*
 * Produces a PostgreSQL CREATE DATABASE statement for a database model object, adding each
 * optional clause only when the model supplies its value. It can then add a COMMENT ON DATABASE
 * statement. A single shared instance is created on the first getInstance call and returned
 * afterwards.
 */
package com.raldaro.toad.generator.create.postgre;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class PostgreCreateDatabaseGenerator<T extends IPostgreDatabase> extends AbstractGenerator implements IScriptGenerator<T> {

  private static PostgreCreateDatabaseGenerator<IPostgreDatabase> instance = null;

  public static PostgreCreateDatabaseGenerator<IPostgreDatabase> getInstance() {
    if (instance == null) {
      instance = new PostgreCreateDatabaseGenerator<IPostgreDatabase>();
    }
    return instance;
  }

  /**
   * Clauses are emitted in a fixed order: name, OWNER, ENCODING, LC_COLLATE, LC_CTYPE, TABLESPACE,
   * ALLOW_CONNECTIONS, CONNECTION LIMIT, IS_TEMPLATE. The builder is always the plain
   * PostgreScriptBuilder; QUOTE_IDENTIFIERS is not consulted here.
   */
  @Override
  public ScriptBuilder getScript(T object,
      Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

    ScriptBuilder builder = new PostgreScriptBuilder();

    builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
    builder.appendUniqueKeyword(new KeyWord("DATABASE", "DATABASE"));
    builder.appendName(object.getName());

    // Owner and tablespace are written through appendVariable, while encoding and locale values go
    // through appendLiteral.
    Consumer<String> appendVariableConsumer = value -> builder.appendVariable(value);
    Consumer<String> appendLiteralConsumer = value -> builder.appendLiteral(value);

    addKeyValue(builder, "OWNER", object.getOwner(), appendVariableConsumer);
    addKeyValue(builder, "ENCODING", object.getEnoding(), appendLiteralConsumer);
    addKeyValue(builder, "LC_COLLATE", object.getCollation(), appendLiteralConsumer);    
    addKeyValue(builder, "LC_CTYPE", object.getChartype(), appendLiteralConsumer);
    addKeyValue(builder, "TABLESPACE", object.getTablespace(), appendVariableConsumer);

    // A present Boolean is written in its text form, so Optional.of(false) yields
    // ALLOW_CONNECTIONS false, and an empty Optional writes nothing.
    this.getIsTemplateScript(builder, object.isAllowconn(), "ALLOW_CONNECTIONS");

    if (object.getConnectionLimit().isPresent()) {
      builder.appendUniqueKeyword(new KeyWord("CONNECTION LIMIT", "CONNECTION LIMIT"));
      builder.append(object.getConnectionLimit().get().toString());
    }

    this.getIsTemplateScript(builder, object.isTemplate(), "IS_TEMPLATE");
    
    // The CREATE statement is closed before the optional comment, so the comment follows as its
    // own statement.
    builder.appendSemicolon();

    // add comment
    this.addComment(object, settings, builder);

    return builder;
  }

  private void addComment(T object, Map<GeneratorSettingsConstants, Object> settings,
      ScriptBuilder builder) {
    // Comments are written only when GENERATE_COMMENTS is exactly Boolean TRUE and the model holds
    // a comment.
    if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_COMMENTS))) {
      object.getComment().ifPresent(comment -> appendComment(builder, object, comment));
    }
  }

  /**
   * Writes the key and its value only when the Optional is present, so absent settings leave no
   * dangling keyword.
   */
  private void addKeyValue(ScriptBuilder builder, String key, Optional<String> value, Consumer<String> consumer) {
    if (value.isPresent()) {
      builder.appendUniqueKeyword(new KeyWord(key, key));
      consumer.accept(value.get());
    }
  }

  /**
   * Builds the keyword and value in a separate builder and appends it as one unit; used for both
   * the ALLOW_CONNECTIONS and IS_TEMPLATE clauses.
   */
  private void getIsTemplateScript(ScriptBuilder builder, Optional<Boolean> template, String key) {
    if (template.isPresent()) {
      ScriptBuilder sc = new PostgreScriptBuilder();
      sc.appendUniqueKeyword(new KeyWord(key, key));
      sc.append(template.get().toString());
      builder.append(sc);
    }
  }
  
  private void appendComment(ScriptBuilder builder, T schema, String comment) {
    builder.appendNewLine();
    builder.append("COMMENT ON DATABASE");
    builder.appendName(schema.getName());
    builder.appendKeyword("IS");
    builder.appendLiteral(comment);
    builder.appendSemicolon();
  }
}
