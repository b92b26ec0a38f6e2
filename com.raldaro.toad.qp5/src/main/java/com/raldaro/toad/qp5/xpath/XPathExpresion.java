/*
 * Catalogues XPath queries over a parsed SQL syntax tree; each enum constant pairs a Category with
 * one or more paths that pick out nodes of one kind, such as table names, column names or keyword
 * tokens. The constructor folds the paths into one comma-separated expression, which getXPath
 * returns unchanged. getId reports the id of the paired Category, not of the constant. Paths
 * starting with // search from the document root, while those starting with ./ are relative and
 * need a context node. Two static lists gather subsets of the constants.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

/**
 * Several constants share a Category, for example CONSTANTS and CONST_DECL_REL. FUNCTION_SPEC and
 * FUNCTION_IDENTIFIER even share the same path, so getId and getXPath cannot tell such constants
 * apart.
 */
public enum XPathExpresion implements IXPathExpressions {
    /**
     * Three paths are given here, and the constructor joins them without spaces into
     * "//AGGREGATE/QNAME/IDENTIFIER,//DROP_AGGREGATE/QNAME/IDENTIFIER,//CHUNK[...]...". A constant
     * given a single string that already holds commas, such as ALIAS, ends up in the same form.
     */
    AGGREGATE(Category.AGGREGATE_IDENTIFIER, "//AGGREGATE/QNAME/IDENTIFIER", "//DROP_AGGREGATE/QNAME/IDENTIFIER",
            "//CHUNK[@type=\"AlterAggregate\"]/ALTER_FUNCTION/QNAME/IDENTIFIER"),
    ALIAS(Category.TABLE_REF_ALIAS,
            "//TABLE_REF/ALIAS[not(@cat)]/QNAME/IDENTIFIER, //COMMON_TABLE_LIST/COMMON_TABLE/QNAME/IDENTIFIER"),
    ASSIGN_LHS(Category.ASSIGN_LHS, "//ASSIGN/LHS/QNAME/IDENTIFIER"),
    ASSIGN_RHS(Category.ASSIGN_RHS, "//ASSIGN/RHS/QNAME/IDENTIFIER"),
    BIND_VAR(Category.BIND_VAR, "//BIND_VAR[IDENTIFIER]/parent::QNAME"),
    CLUSTER(Category.CLUSTER, "//CLUSTER/QNAME/IDENTIFIER"),
    /**
     * The not(ancestor::JOIN) test is the exact opposite of JOIN_TABLE_REF's ancestor::JOIN test,
     * so each table-ref identifier falls on one side. ALTER_TABLE names also match TABLE.
     */
    CA_TABLE_REF(Category.TABLE_REFERENCE, "//TABLE_REF[not(ancestor::JOIN)]/QNAME/IDENTIFIER", "//ALTER_TABLE/QNAME/IDENTIFIER"),
    COLUMN(Category.COLUMN,
            "//COLUMN/QNAME/IDENTIFIER, //RENAME_COLUMN/QNAME/IDENTIFIER,//COMMENT_ON[@type=\"column\"]/QNAME/IDENTIFIER"),
    COLUMN_SPEC(Category.COLUMN_SPEC, "//COLUMN_SPEC/QNAME/IDENTIFIER"),
    COMMENT(Category.COMMENT, "//COMMENT"),
    CONSTRAINT(Category.CONSTRAINT, "//CONSTRAINT/QNAME/IDENTIFIER"),
    COLLATION(Category.COLLATION, "//DROP_COLLATION/QNAME/IDENTIFIER", "//ALTER_COLLATION/QNAME/IDENTIFIER"),
    DATABASE(Category.DATABASE, "//DROP_DATABASE/QNAME/IDENTIFIER"),
    DOMAIN(Category.DOMAIN, "//DROP_DOMAIN/QNAME/IDENTIFIER", "//ALTER_DOMAIN/QNAME/IDENTIFIER"),
    CONSTANTS(Category.CONSTANT, "//CONST_DECL/QNAME/IDENTIFIER"),
    /**
     * A path starting with ./ selects only direct children of whatever node the query is evaluated
     * against, so the result depends on the context node the caller supplies.
     */
    CONST_DECL_REL(Category.CONSTANT, "./CONST_DECL"),
    PACKAGE_BODY(Category.PACKAGE_BODY, "//CREATE/PACKAGE_BODY/QNAME/IDENTIFIER",
            "//DROP_PACKAGE_BODY/QNAME/IDENTIFIER"),
    PACKAGE_SPEC(Category.PACKAGE_SPEC, "//CREATE/PACKAGE_SPEC/QNAME/IDENTIFIER",
            "//DROP_PACKAGE/QNAME/IDENTIFIER"),
    DEFAULT_VALUE(Category.DEFAULT_VALUE, "//DEFAULT/QNAME/IDENTIFIER"),
    DB_LINK(Category.DB_LINK, "//DB_LINK/GLOBAL_NAME/IDENTIFIER"),
    END_LABEL(Category.END_LABEL, "//END_LABEL/TOKEN[@cat=\"identifier\"]"),
    EXCEPTION_DECL(Category.EXCEPTION_DECL, "//EXCEPTION_DECL//QNAME/IDENTIFIER"),
    EXCEPTION_DECL_REL(Category.EXCEPTION_DECL, "./EXCEPTION_DECL"),
    EXCEPTION(Category.EXCEPTION, "//RAISE//QNAME/IDENTIFIER, //EXCEPTION/QNAME/IDENTIFIER, //PRAGMA_PARAM[ancestor::PRAGMA[@name='exception_init']]/IDENTIFIER"),
    EXEC_ARR(Category.CALL, "//CALL/QNAME/IDENTIFIER", "//PARAM_LIST/parent::QNAME/IDENTIFIER"),
    /**
     * LHS identifiers inside an UPDATE are excluded here, while RHS identifiers are kept wherever
     * they occur.
     */
    EXPR(Category.EXPR,
            "//EXPR/QNAME/IDENTIFIER, //RHS/QNAME/IDENTIFIER, //LHS/QNAME/IDENTIFIER[not(ancestor::UPDATE)], //RETURN/QNAME/IDENTIFIER, //RETURN/EXPR"),
    FUNCTION_BODY(Category.FUNCTION_BODY, "//FUNCTION_BODY/QNAME/IDENTIFIER",
            "//DROP_FUNCTION/QNAME/IDENTIFIER"),
    FUNCTION_SPEC(Category.FUNCTION_SPEC, "//FUNCTION_SPEC/QNAME/IDENTIFIER"),
    FUNCTION_IDENTIFIER(Category.FUNCTION_SPEC, "//FUNCTION_SPEC/QNAME/IDENTIFIER"),
    GROUP_ITEM(Category.GROUP_ITEM, "//GROUP_BY/QNAME/IDENTIFIER"),
    /**
     * This matches identifier tokens anywhere except beneath a COLUMN_SPEC or an ALIAS, so column
     * definitions and alias names are left out.
     */
    DEPENDENCY_IDENTIFIER(Category.IDENTIFIER, "//TOKEN[@cat='identifier' and not(ancestor::COLUMN_SPEC or ancestor::ALIAS)]"),
    INDEX(Category.INDEX, "//INDEX/QNAME/IDENTIFIER"),
    INDEX_ITEM(Category.INDEX_ITEM, "//INDEX_ITEM/QNAME/IDENTIFIER"),
    INDEX_ON(Category.INDEX_ON, "//INDEX_ON/QNAME/IDENTIFIER"),
    JAVA(Category.JAVA_SOURCE, "//CREATE/JAVA/QNAME/IDENTIFIER"),
    JOIN_ON(Category.JOIN_ON, "//JOIN_ON/QNAME/IDENTIFIER, //JOIN_ON/EXPR/QNAME/IDENTIFIER"),
    JOIN_TABLE_REF(Category.JOIN_TABLE_REFERENCE, "//TABLE_REF[ancestor::JOIN]/QNAME[not(child::DB_LINK)]/IDENTIFIER"),
    KEYWORD(Category.KEYWORD, "//TOKEN[@cat='keyword']"),
    /**
     * This is the same as KEYWORD except that keyword tokens beneath a PRIVILEGE element are
     * dropped.
     */
    KEYWORD_CONTENT_ASSIST(Category.KEYWORD, "//TOKEN[(@cat='keyword') and not(ancestor::PRIVILEGE)]"),
    /**
     * Literals whose undelimited value starts with '&' are excluded because NAMED_PARAM claims
     * them. Literals under SIZE, SCALE or ALIAS are also skipped.
     */
    LITERAL(Category.LITERAL, "//LITERAL[not(starts-with(@undelimited_value, '&')) and not(ancestor::SIZE) and not(ancestor::SCALE) and not(ancestor::ALIAS)]"),
    /**
     * This differs from LITERAL only in the last test: it drops literals nested in an EXPR instead
     * of those nested in an ALIAS.
     */
    LITERAL_STANDALONE(Category.LITERAL, "//LITERAL[not(starts-with(@undelimited_value, '&')) and not(ancestor::SIZE) and not(ancestor::SCALE) and not(ancestor::EXPR)]"),
    /**
     * Both identifiers and literals count when their undelimited value begins with '&'. For
     * example, an identifier with value "&name" matches here and is excluded from LITERAL and
     * EXTERNAL_NAME.
     */
    NAMED_PARAM(Category.NAMED_PARAMETER,
            "//IDENTIFIER[starts-with(@undelimited_value, '&')], //LITERAL[starts-with(@undelimited_value, '&')]"),
    ORDER_ITEM(Category.ORDER_ITEM, "//ORDER_ITEM/QNAME/IDENTIFIER"),
    OTHER(Category.NAME, "//ON_OBJECTS/OBJECT_NAME/QNAME/IDENTIFIER"),
    PARAM(Category.PARAM, "//PARAM/QNAME/IDENTIFIER"),
    PARAM_SPEC(Category.PARAM_SPEC, "//PARAM_SPEC/QNAME/IDENTIFIER"),
    PARAM_SPEC_REL(Category.PARAM_SPEC, "./PARAM_SPEC_LIST/PARAM_SPEC"),
    PARAM_DATATYPE_SPEC(Category.TYPE, "./TYPE", "./TYPE/ALIAS"),
    PARAM_SPEC_IN(Category.TYPE, "./IN"),
    PARAM_SPEC_OUT(Category.TYPE, "./OUT"),
    PARAM_SPEC_INOUT(Category.TYPE, "./INOUT"),
    PARAMS(Category.PARAM, "//PARAM/QNAME/IDENTIFIER, //PRAGMA_PARAM/QNAME/IDENTIFIER, //INTO_LIST/QNAME/IDENTIFIER"),
    PRIVILEGE(Category.PRIVILEGE, "//PRIVILEGE"),
    PROCEDURE_BODY(Category.PROCEDURE_BODY, "//PROCEDURE_BODY/QNAME/IDENTIFIER",
            "//DROP_PROCEDURE/QNAME/IDENTIFIER"),
    PROCEDURE_SPEC(Category.PROCEDURE_SPEC, "//PROCEDURE_SPEC/QNAME/IDENTIFIER"),
    PUNCTUATION(Category.PUNCTUATION, "//TOKEN[@cat='punctuation']"),
    QNAME(Category.NAME, "./QNAME"),
    RETURNS(Category.TYPE, "./RETURNS"),
    RETURNS_ALIAS(Category.TYPE, "./TYPE/ALIAS"),
    RETURNS_TYPE(Category.TYPE, "./TYPE/QNAME, ./TYPE/ALIAS/QNAME"),
    ROLE(Category.ROLE, "//GRANTEE/QNAME/IDENTIFIER"),
    SELECT_ITEM(Category.SELECT_ITEM, "//SELECT_ITEM/EXPR/QNAME/IDENTIFIER","//SELECT_ITEM/QNAME/IDENTIFIER"),
    /**
     * Only the first path excludes aliases that carry a cat attribute. The second path takes a
     * literal under any SELECT_ITEM alias.
     */
    SELECT_ITEM_ALIAS(Category.SELECT_ITEM_ALIAS, "//SELECT_ITEM/ALIAS[not(@cat)]/QNAME/IDENTIFIER","//SELECT_ITEM/ALIAS/LITERAL"),
    SELECT_ITEM_EXPRESSION(Category.SELECT_ITEM_EXPRESSION, "//SELECT_ITEM/EXPR"),
    SEQUENCE(Category.SEQUENCE, "//SEQUENCE/QNAME/IDENTIFIER", "//DROP_SEQUENCE/QNAME/IDENTIFIER"),
    SYNONYM(Category.SYNONYM, "//SYNONYM/QNAME/IDENTIFIER", "//DROP_SYNONYM/QNAME/IDENTIFIER"),
    SYNONYM_FOR(Category.SYNONYM_FOR, "//SYNONYM_FOR/QNAME/IDENTIFIER"),
    TABLE(Category.TABLE, "//TABLE/QNAME/IDENTIFIER", "//DROP_TABLE/QNAME/IDENTIFIER", "//ALTER_TABLE/QNAME/IDENTIFIER"),
    TRIGGER(Category.TRIGGER, "//TRIGGER_BODY/QNAME/IDENTIFIER", "//DROP_TRIGGER/QNAME/IDENTIFIER",
            "//TRIGGER_FOLLOWS/QNAME/IDENTIFIER", "//TRIGGER_PRECEDES/QNAME/IDENTIFIER",
            "//ALTER_TRIGGER/QNAME/IDENTIFIER"),
    TRIGGER_ON_DB(Category.DB, "//TRIGGER_ON[@object=\"database\"]/QNAME/IDENTIFIER"),
    SCHEMA(Category.SCHEMA, "//TRIGGER_ON[@object=\"schema\"]/QNAME/IDENTIFIER", "//DATABASE_LINK/CONNECT/QNAME/IDENTIFIER"),
    /**
     * The DB_LINK test drops qualified names that carry a database link, as JOIN_TABLE_REF and
     * FK_ON_TABLE also do.
     */
    TRIGGER_ON_TABLE(Category.TABLE_REFERENCE, "//TRIGGER_ON[@object=\"table\"]/QNAME[not(child::DB_LINK)]/IDENTIFIER"),
    FK_ON_TABLE(Category.TABLE_REFERENCE, "//REFERENCES/QNAME[not(child::DB_LINK)]/IDENTIFIER"),
    /**
     * The second path selects the QNAME element itself, so a type name yields both the QNAME node
     * and its IDENTIFIER child. Types directly under a LOOP_INDEX_DECL are skipped by both paths.
     */
    TYPE(Category.TYPE, "//TYPE[not(parent::LOOP_INDEX_DECL)]/QNAME/IDENTIFIER", "//TYPE[not(parent::LOOP_INDEX_DECL)]/QNAME"),
    TYPE_SIZE(Category.TYPE_SIZE, "//TYPE/SIZE/TOKEN[@cat='literal']"),
    TYPE_SCALE(Category.TYPE_SCALE, "//TYPE/SCALE"),
    TYPE_ALIAS(Category.TYPE_ALIAS, "//ALIAS[@cat=\"%type\"]/QNAME/IDENTIFIER, //ALIAS[@cat=\"%rowtype\"]/QNAME/IDENTIFIER"),
    TYPE_BODY(Category.TYPE_BODY, "//TYPE_BODY/QNAME/IDENTIFIER", "//DROP_TYPE_BODY/QNAME/IDENTIFIER"),
    TYPE_SPEC(Category.TYPE_SPEC, "//TYPE_SPEC/QNAME/IDENTIFIER",
            "//DROP_TYPE/QNAME/IDENTIFIER"),
    /**
     * The DROP_TYPE path also appears in TYPE_SPEC, so a dropped type name matches both constants.
     */
    USER_TYPE_NAME(Category.USER_TYPE_NAME, "//DROP_TYPE/QNAME/IDENTIFIER",
            "//ALTER_TYPE/QNAME/IDENTIFIER",
            "//COMMENT_ON[@type=\"type\"]/QNAME/IDENTIFIER"),
    VAR_DECL(Category.VAR_DECL, "//VAR_DECL/QNAME/IDENTIFIER"),
    /**
     * Declarations are gathered from three places relative to the context node: its own children,
     * a nested BLOCK, and attribute specs under its TYPE.
     */
    VAR_DECL_REL(Category.VAR_DECL, "./VAR_DECL, ./BLOCK/VAR_DECL, ./TYPE/ATTRIBUTE_SPEC"),
    VIEW(Category.VIEW, "//VIEW/QNAME/IDENTIFIER,//DROP_VIEW/QNAME/IDENTIFIER, //ALTER_VIEW/QNAME/IDENTIFIER, //COMMENT_ON[@type=\"view\"]/QNAME/IDENTIFIER"),
    MATERIALIZED_VIEW(Category.MATERIALIZED_VIEW, "//MATERIALIZED_VIEW/QNAME/IDENTIFIER,//DROP_MATERIALIZED_VIEW/QNAME/IDENTIFIER,//ALTER_MATERIALIZED_VIEW/QNAME/IDENTIFIER, //COMMENT_ON[@type=\"materialized_view\"]/QNAME/IDENTIFIER"),
    EVENT(Category.EVENT, "//EVENT/QNAME/IDENTIFIER", "//DROP_EVENT/QNAME/IDENTIFIER", "//ALTER_EVENT/QNAME/IDENTIFIER"),
    WHERE_ITEM(Category.WHERE_ITEM, "//WHERE/QNAME/IDENTIFIER"),
    IF_ITEM(Category.IF_ITEM, "//IF/QNAME/IDENTIFIER", "//IF/EXPR/QNAME/IDENTIFIER"),
    EXTERNAL_LANGUAGE(Category.EXTERNAL_LANGUAGE, "//EXTERNAL_LANGUAGE"),
    EXTERNAL_NAME(Category.EXTERNAL_NAME, "//EXTERNAL_NAME/LITERAL/TOKEN[@cat='literal' and not(starts-with(@undelimited_value, '&'))], //EXTERNAL_NAME/QNAME/IDENTIFIER"),
    EXTERNAL_LIBRARY(Category.EXTERNAL_LIBRARY, "//EXTERNAL_LIBRARY/QNAME/IDENTIFIER"),
    EXTERNAL_AGENT(Category.EXTERNAL_AGENT, "//EXTERNAL_AGENT/QNAME/IDENTIFIER"),
    EXTERNAL_WITH_CONTEXT(Category.EXTERNAL_WITH_CONTEXT, "//EXTERNAL_WITH_CONTEXT"),
    EXTERNAL_PARAMETERS(Category.EXTERNAL_PARAMETERS, "//EXTERNAL_PARAMETERS"),
    ROUTINE_BLOCK(Category.ROUTINE_BLOCK, "//PROCEDURE_BODY/BLOCK, //FUNCTION_BODY/BLOCK"),
    ROUTINE_PARAMETER_DEFAULT_VALUE(Category.ROUTINE_PARAMETER_DEFAULT_VALUE, "//PARAM_SPEC/DEFAULT/LITERAL"),
    ROUTINE_PARAMETER_NOCOPY_ATTRIBUTE(Category.ROUTINE_PARAMETER_NOCOPY_ATTRIBUTE, "//PARAM_SPEC/NOCOPY"),
    PRAGMA_PARAM(Category.PRAGMA_PARAM, "//PRAGMA/PRAGMA_PARAM_LIST/PRAGMA_PARAM"),
    LOOP_INDEX_DECL(Category.LOOP_INDEX_DECL, "//LOOP_INDEX_DECL/QNAME/IDENTIFIER"),
    USER(Category.USER, "//SCHEMA/OWNER/QNAME/IDENTIFIER, //DROP_USER/QNAME/IDENTIFIER,//ALTER_USER/QNAME/IDENTIFIER"),
    UNKNOWN_IDENTIFIER(Category.UNKNOWN_IDENTIFIER, "//CHUNK/TOKEN[@cat='identifier']"),
    CURSOR(Category.CURSOR, "//OPEN/QNAME","//CLOSE/QNAME"),
    CURSOR_DEF(Category.CURSOR_DEF, "//CURSOR/QNAME");

    /**
     * Kept only so that getId can return its id.
     */
    private final Category category;
    /**
     * Built once in the constructor and never changed.
     */
    private final String expression;

    /**
     * Every constant passes at least one path, so the joined expression is never empty.
     */
    XPathExpresion(Category category, String... xpath) {
        this.category = category;
        this.expression = String.join(",", xpath);
    }

    @Override
    public String getXPath() {
        return expression;
    }

    @Override
    public int getId() {
        return category.getId();
    }

    /**
     * These static lists are declared after the constants, and Java initialises enum constants
     * first, so every element is already set when the list is built. Not every constant is
     * included: KEYWORD_CONTENT_ASSIST stands in for KEYWORD, and LITERAL for LITERAL_STANDALONE.
     * AGGREGATE, COLLATION, DOMAIN, EVENT, USER and the *_REL constants are also absent. RETURNS,
     * RETURNS_ALIAS and RETURNS_TYPE are relative paths, yet they are listed here.
     */
    public static final List<IXPathExpressions> CA_EXPRESSIONS = CollectionUtil.arrayToUnmodifiableList(new IXPathExpressions[]{
            ALIAS,
            ASSIGN_LHS,
            ASSIGN_RHS,
            BIND_VAR,
            CA_TABLE_REF,
            CLUSTER,
            COLUMN,
            COLUMN_SPEC,
            COMMENT,
            CONSTRAINT,
            CONSTANTS,
            DATABASE,
            PACKAGE_BODY,
            PACKAGE_SPEC,
            DEFAULT_VALUE,
            DB_LINK,
            END_LABEL,
            EXCEPTION_DECL,
            EXCEPTION,
            EXEC_ARR,
            EXPR,
            FUNCTION_BODY,
            FUNCTION_SPEC,
            GROUP_ITEM,
            INDEX,
            INDEX_ITEM,
            INDEX_ON,
            JAVA,
            JOIN_ON,
            JOIN_TABLE_REF,
            KEYWORD_CONTENT_ASSIST,
            LITERAL,
            NAMED_PARAM,
            ORDER_ITEM,
            OTHER,
            PRIVILEGE,
            PARAM,
            PARAM_SPEC,
            PARAMS,
            PROCEDURE_BODY,
            PROCEDURE_SPEC,
            PUNCTUATION,
            RETURNS,
            RETURNS_ALIAS,
            RETURNS_TYPE,
            ROLE,
            SELECT_ITEM,
            SELECT_ITEM_ALIAS,
            SELECT_ITEM_EXPRESSION,
            SEQUENCE,
            SCHEMA,
            SYNONYM,
            SYNONYM_FOR,
            TABLE,
            TRIGGER,
            TRIGGER_ON_DB,
            TRIGGER_ON_TABLE,
            FK_ON_TABLE,
            TYPE,
            TYPE_SIZE,
            TYPE_SCALE,
            TYPE_ALIAS,
            TYPE_BODY,
            TYPE_SPEC,
            USER_TYPE_NAME,
            VAR_DECL,
            VIEW,
            MATERIALIZED_VIEW,
            WHERE_ITEM,
            IF_ITEM,
            EXTERNAL_LANGUAGE,
            EXTERNAL_NAME,
            EXTERNAL_LIBRARY,
            EXTERNAL_AGENT,
            EXTERNAL_WITH_CONTEXT,
            EXTERNAL_PARAMETERS,
            ROUTINE_BLOCK,
            ROUTINE_PARAMETER_DEFAULT_VALUE,
            ROUTINE_PARAMETER_NOCOPY_ATTRIBUTE,
            PRAGMA_PARAM,
            LOOP_INDEX_DECL,
            UNKNOWN_IDENTIFIER,
            CURSOR,
            CURSOR_DEF
    });

    /**
     * All three members also appear in CA_EXPRESSIONS. They cover keyword tokens outside
     * privileges, literals other than '&' values, and punctuation tokens.
     */
    public static final List<IXPathExpressions> CONTENT_ASSIST_GENERAL = CollectionUtil.arrayToUnmodifiableList(new IXPathExpressions[]{
            KEYWORD_CONTENT_ASSIST,
            LITERAL,
            PUNCTUATION});
}
