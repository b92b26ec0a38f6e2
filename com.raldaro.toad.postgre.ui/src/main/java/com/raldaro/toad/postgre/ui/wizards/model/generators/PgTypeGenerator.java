/*
 * Turns the wizard's new PostgreSQL type model into a DbObjectDdlScript of CREATE statements,
 * chosen by the type's kind. An enum or composite type yields one statement. A base type yields
 * several: a bare type declaration, C-language input and output functions, optional receive, send
 * and analyze functions, and then the full CREATE TYPE definition that names them. Every name
 * passes through the inherited getSqlName or getNewSqlName. When the type has a scope name, the
 * converted scope is put in front with a dot. Statements go into the script through addNotEmpty,
 * in the order they are built.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.model.UniversalMetadata;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DbDataTypeSqlRepresentationFactory;
import com.raldaro.toad.model.type.IDbDataTypeSqlRepresentation;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeAttribute;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeLabel;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgTypeWizardStructure;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.generators.IObjectsToWorksheetGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

public class PgTypeGenerator extends PgDbObjectGenerator implements IObjectsToWorksheetGenerator {

  /**
   * Value returned by getSelection; it starts as null and no method here assigns it.
   */
  String selection = null;
  
  @Override
  public DbObjectDdlScript generate(final NewDbObjectWizardStructure newObjectWizardStructure) {
    DbObjectDdlScript dbObjectDdlScript = new DbObjectDdlScript();

    // The cast assumes the wizard's new object is a WPgType. Any kind other than the three handled
    // cases hits default and returns a script with no commands.
    switch (((WPgType) newObjectWizardStructure.getNewObject()).getTypType()) {
      case ENUM: {
        addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateEnumerateScript((NewPgTypeWizardStructure) newObjectWizardStructure));

        break;
      }
      case COMPOSITE: {
        addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateCompositeScript((NewPgTypeWizardStructure) newObjectWizardStructure));

        break;
      }
      // The order matters for PostgreSQL. The bare type must exist before functions that take or
      // return it can be created, and the full definition comes last because it refers to those
      // functions.
      case BASE: {
        addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScriptType((NewPgTypeWizardStructure) newObjectWizardStructure));
        addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScriptInputFunction((NewPgTypeWizardStructure) newObjectWizardStructure));
        addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScriptOutputFunction((NewPgTypeWizardStructure) newObjectWizardStructure));       
        // Receive, send and analyze functions are created whenever their flag is set. The matching
        // clauses in getCreateBaseScript also require a non-empty name, so a set flag with an
        // empty name still emits a function but no clause.
        if (((WPgType) newObjectWizardStructure.getNewObject()).getIsReceive()) {
          addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScriptReceiveFunction((NewPgTypeWizardStructure) newObjectWizardStructure));
        }
        if (((WPgType) newObjectWizardStructure.getNewObject()).getIsSend()) {
          addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScriptSendFunction((NewPgTypeWizardStructure) newObjectWizardStructure));
        }
        if (((WPgType) newObjectWizardStructure.getNewObject()).getIsAnalyze()) {
          addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScriptAnalyze((NewPgTypeWizardStructure) newObjectWizardStructure));
        }
        addNotEmpty(dbObjectDdlScript.getDdlCommands(), getCreateBaseScript((NewPgTypeWizardStructure) newObjectWizardStructure));

        break;
      }
      default:
        break;
    }

    return dbObjectDdlScript;
  }

  private String getCreateBaseScript(final NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    // Mandatory INPUT and OUTPUT are written inline. Every other placeholder becomes either ",
    // KEYWORD=value" or an empty string, so omitted options leave no stray commas.
    String script = new StringBuilder("/* TYPE DEFINITION */").append(Str.NEW_LINE).append(Str.NEW_LINE)
        .append("CREATE TYPE ${name} ( INPUT=${input_function}, OUTPUT=${output_function} ${typmod_in} ${typmod_out} ${receive} ${send} ${analyze} ${internallength} ${passedbyvalue} "
                + "${alignment} ${storage} ${like} ${category} ${preferred} ${default} ${element} ${delimiter} ${collatable})").toString();
    
    // With scope s and name t this gives getSqlName(s) + "." + getNewSqlName(t); with a null scope
    // it is just the converted type name.
    String sqlFullname = getNewSqlName(dbType.getName());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }
    
    script = script.replace("${name}", sqlFullname);
    // Function names are converted with getSqlName and schema-qualified the same way as the type,
    // so they match the names used by the CREATE FUNCTION statements.
    script = script.replace("${input_function}", getSchemaQualifiedName(dbType, getSqlName(dbType.getInputFunction())));
    script = script.replace("${output_function}", getSchemaQualifiedName(dbType, getSqlName(dbType.getOutputFunction())));
    // Each optional clause needs both its checkbox flag and a non-empty value, checked with
    // Str.isEmpty. A flag that is set with a blank value drops the clause entirely.
    script = script.replace("${typmod_in}", 
        dbType.getIsTypmodIn() && !Str.isEmpty(dbType.getTypmodIn()) 
          ? new StringBuilder( ", TYPMOD_IN=").append(dbType.getTypmodIn()).toString() 
          : "");
    script = script.replace("${typmod_out}", dbType.getIsTypmodOut() && !Str.isEmpty(dbType.getTypmodOut()) 
        ? new StringBuilder( ", TYPMOD_OUT=").append(dbType.getTypmodOut()).toString() 
        : "");
    script = script.replace("${receive}", dbType.getIsReceive() && !Str.isEmpty(dbType.getReceive())
        ? new StringBuilder( ", RECEIVE =").append(getSchemaQualifiedName(dbType, getSqlName(dbType.getReceive()))).toString() 
        : "");
    script = script.replace("${send}", dbType.getIsSend() && !Str.isEmpty(dbType.getSend())
        ? new StringBuilder( ", SEND=").append(getSchemaQualifiedName(dbType, getSqlName(dbType.getSend()))).toString() 
        : "");
    script = script.replace("${analyze}", dbType.getIsAnalyze() && !Str.isEmpty(dbType.getAnalyze())
        ? new StringBuilder( ", ANALYZE=").append(getSchemaQualifiedName(dbType, getSqlName(dbType.getAnalyze()))).toString() 
        : "");
    script = script.replace("${internallength}", dbType.getIsInternalLength() && !Str.isEmpty(dbType.getInternalLength())
        ? new StringBuilder( ", INTERNALLENGTH=").append(dbType.getInternalLength()).toString() 
        : "");
    // PASSEDBYVALUE, PREFERRED and COLLATABLE depend only on their boolean, with no value to
    // check.
    script = script.replace("${passedbyvalue}", dbType.getPassedByValue() ? ", PASSEDBYVALUE" : "");
    script = script.replace("${alignment}", dbType.getIsAlignment() && !Str.isEmpty(dbType.getAlignment())
        ? new StringBuilder( ", ALIGNMENT=").append(dbType.getAlignment()).toString() 
        : "");
    script = script.replace("${storage}", dbType.getIsStorage() && !Str.isEmpty(dbType.getStorage())
        ? new StringBuilder( ", STORAGE=").append(dbType.getStorage()).toString() 
        : "");
    // LIKE and ELEMENT resolve the entered name through the connector's data type helper and use
    // its SQL generating name pattern with every "#" removed.
    script = script.replace("${like}", dbType.getIsLike() && !Str.isEmpty(dbType.getLike())
        ? new StringBuilder( ", LIKE=").append(newTypeWizardData.getConnector().getDataTypeHelper().getType(dbType.getLike(), true).getSqlGeneratingNamePattern().replace("#", "")).toString() 
        : "");
    // CATEGORY, DEFAULT and DELIMITER values are wrapped in single quotes and inserted as entered.
    script = script.replace("${category}", dbType.getIsCategory() && !Str.isEmpty(dbType.getCategory())
        ? new StringBuilder( ", CATEGORY='").append(dbType.getCategory()).append("'").toString() 
        : "");
    script = script.replace("${preferred}", dbType.getPreferred() ? ", PREFERRED=true" : "");
    script = script.replace("${default}", dbType.getIsDefaultValue() && !Str.isEmpty(dbType.getDefaultValue())
        ? new StringBuilder( ", DEFAULT='").append(dbType.getDefaultValue()).append("'").toString() 
        : "");
    script = script.replace("${element}", dbType.getIsElement() && !Str.isEmpty(dbType.getElement())
        ? new StringBuilder( ", ELEMENT=").append(newTypeWizardData.getConnector().getDataTypeHelper().getType(dbType.getElement(), true).getSqlGeneratingNamePattern().replace("#", "")).toString() 
        : "");
    script = script.replace("${delimiter}", dbType.getIsDelimiter() && !Str.isEmpty(dbType.getDelimiter())
        ? new StringBuilder( ", DELIMITER='").append(dbType.getDelimiter()).append("'").toString() 
        : "");
    script = script.replace("${collatable}", dbType.getCollatable() ? ", COLLATABLE=true" : "");
    
    // Empty placeholders leave runs of spaces behind. Any run of two or more whitespace characters
    // is collapsed to a single space, e.g. "OUTPUT=f    , PASSEDBYVALUE" becomes "OUTPUT=f ,
    // PASSEDBYVALUE".
    script = script.replaceAll("\\s\\s+", " ");

    return script;
  }

  /**
   * The analyze text serves twice: converted by getSqlName as the function name, and raw as the
   * body between the $BODY$ delimiters. The function takes internal and returns boolean.
   */
  private String getCreateBaseScriptAnalyze(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    // This builds the qualified name inline, which gives the same result as
    // getSchemaQualifiedName.
    String sqlFullname = getSqlName(dbType.getAnalyze());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }

    return String.format("/* ANALYZE FUNCTION */ CREATE FUNCTION %s (internal) RETURNS boolean AS $BODY$ %s $BODY$ LANGUAGE c",
        sqlFullname, dbType.getAnalyze()
        );
  }
  
  /**
   * The input function takes cstring and returns the new type, whose name is converted with
   * getNewSqlName and then schema-qualified.
   */
  private String getCreateBaseScriptInputFunction(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    String sqlFullname = getSqlName(dbType.getInputFunction());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }

    return String.format("/* INPUT FUNCTION */ CREATE FUNCTION %s (cstring) RETURNS %s AS $BODY$ %s $BODY$ LANGUAGE c",
        sqlFullname, getSchemaQualifiedName(dbType, getNewSqlName(dbType.getName())), dbType.getInputFunction()
        );
  }
  
  /**
   * The output function is the reverse of the input function: it takes the new type and returns
   * cstring.
   */
  private String getCreateBaseScriptOutputFunction(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    String sqlFullname = getSqlName(dbType.getOutputFunction());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }

    return String.format("/* OUTPUT FUNCTION */ CREATE FUNCTION %s (%s) RETURNS cstring AS $BODY$ %s $BODY$ LANGUAGE c",
        sqlFullname, getSchemaQualifiedName(dbType, getNewSqlName(dbType.getName())), dbType.getOutputFunction()
        );
  }

  /**
   * The receive function takes internal, returns the new type and is the only function here marked
   * STRICT.
   */
  private String getCreateBaseScriptReceiveFunction(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    String sqlFullname = getSqlName(dbType.getReceive());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }

    return String.format("/* RECEIVE FUNCTION */ CREATE FUNCTION %s (internal) RETURNS %s AS $BODY$ %s $BODY$ LANGUAGE c STRICT",
        sqlFullname, getSchemaQualifiedName(dbType, getNewSqlName(dbType.getName())), dbType.getReceive()
        );
  }
  
  /**
   * The send function takes the new type and returns bytea.
   */
  private String getCreateBaseScriptSendFunction(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    String sqlFullname = getSqlName(dbType.getSend());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }

    return String.format("/* SEND FUNCTION */ CREATE FUNCTION %s (%s) RETURNS bytea AS $BODY$ %s $BODY$ LANGUAGE c",
        sqlFullname, getSchemaQualifiedName(dbType, getNewSqlName(dbType.getName())), dbType.getSend()
        );
  }
  
  /**
   * Declares the type name with no body. No space separates the header comment from CREATE.
   */
  private String getCreateBaseScriptType(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    String sqlFullname = getNewSqlName(dbType.getName());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }

    return new StringBuilder("/* TYPE DECLARATION */").append("CREATE TYPE ").append(sqlFullname).toString();
  }
  
  private String getCreateCompositeScript(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    // Composite types take no LIKE, storage or function options, only a name and an attribute
    // list.
    String script = "CREATE TYPE ${name} AS (${body})";
    
    String sqlFullname = getNewSqlName(dbType.getName());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }
    
    script = script.replace("${name}", sqlFullname);
    
    String body = "";
    // Each attribute's type name is resolved through the connector's data type helper. The SQL
    // form is built from the attribute's size and scale metadata.
    for (WPgTypeAttribute attr : dbType.getAttributes()) {
      DbDataType dt = newTypeWizardData.getConnector().getDataTypeHelper().getType(attr.getDataType(), true);
      UniversalMetadata metadata = new UniversalMetadata(attr.getDataTypeSize(), attr.getDataTypeScale());
      IDbDataTypeSqlRepresentation sqlRepresentation = new DbDataTypeSqlRepresentationFactory(dt, metadata).create();
      
      // If the helper finds no type, the attribute's raw data type text is used instead.
      String dataType = dt == null ? attr.getDataType() : sqlRepresentation.getSqlGeneratingName(); 
      // Each attribute contributes "name type collate," with a trailing comma. Without a collation
      // an extra space remains, so attributes a int4 and b text COLLATE x give "a int4 ,b text
      // COLLATE x,".
      body = body.concat(String.format("%s %s %s,", getNewSqlName(attr.getName()), dataType, attr.getIsCollation() && !Str.isEmpty(attr.getCollation()) ? "COLLATE "+attr.getCollation() : ""));
    }
    // Only the last comma is stripped. An empty attribute list yields "AS ()".
    body = body.replaceFirst(",$", "");

    script = script.replace("${body}", body);

    return script;
  }

  private String getCreateEnumerateScript(NewPgTypeWizardStructure newTypeWizardData) {
    WPgType dbType = (WPgType) newTypeWizardData.getNewObject();

    String script = "CREATE TYPE ${name} AS ENUM (${body})";
    
    String sqlFullname = getNewSqlName(dbType.getName());
    if ( dbType.getScopeName() != null ) {
      sqlFullname = String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlFullname);
    }
    
    script = script.replace("${name}", sqlFullname);
    
    String body = "";
    // Labels are single-quoted in list order and not escaped. Labels red and green give
    // "'red','green'".
    for (WPgTypeLabel label : dbType.getLabels()) {
      body = body.concat(String.format("'%s',", label.getName()));
    }
    body = body.replaceFirst(",$", "");

    script = script.replace("${body}", body);

    return script;
  }
  
  /**
   * Qualifies an already converted name with the type's converted scope, or returns it unchanged
   * when the scope is null.
   */
  private String getSchemaQualifiedName(WPgType dbType, String sqlName) {
    if ( dbType.getScopeName() != null ) {
      return String.format("%s.%s", getSqlName(dbType.getScopeName()), sqlName);
    }
    return sqlName;
  }

  @Override
  public String getSelection() {
    return selection;
  }
}
