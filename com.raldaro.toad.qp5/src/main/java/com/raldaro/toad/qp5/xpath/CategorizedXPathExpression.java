/*
 * A fixed table of XPath strings over the parse tree, each tagged with a category whose id getId
 * returns. Many strings hold several comma-joined paths, so that one category covers, for example,
 * the CREATE, DROP and ALTER forms of an object. The provider compiles every constant, in
 * declaration order, followed by the general content-assist expressions, when it builds the
 * categorized content-assist setting. Several constants share one category, so their matches come
 * back under the same id.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.Category;

public enum CategorizedXPathExpression implements IXPathExpressions {
	TABLE_REF_ALIAS(Category.TABLE_REF_ALIAS, "//TABLE_REF/ALIAS[not(@cat)]/QNAME"),
	REFERENCING_ALIAS(Category.REFERENCING_ALIAS, " //ALIAS/QNAME[ancestor::REFERENCING]"),
	ASSIGN_LHS(Category.ASSIGN_LHS, "//ASSIGN/LHS"),
	ASSIGN_RHS(Category.ASSIGN_RHS, "//ASSIGN/RHS"),
	BIND_VAR(Category.BIND_VAR, "//BIND_VAR[IDENTIFIER]/parent::QNAME"),
	/**
	 * Takes each child of a TABLE_REF that is not inside a JOIN, except ALIAS and JOIN children
	 * and anything under an ORDER_ITEM; table references inside joins go to JOIN_TABLE_REF
	 * instead.
	 */
	TABLE_REF(Category.TABLE_REFERENCE, "//TABLE_REF[not(parent::JOIN)]/*[not(self::ALIAS)][not(self::JOIN)][not(ancestor::ORDER_ITEM)]"),
	/**
	 * Matches the IDENTIFIER of a QNAME under CALL, and of any QNAME that has a PARAM_LIST child.
	 */
	CALL(Category.CALL, "//CALL/QNAME/IDENTIFIER,//PARAM_LIST/parent::QNAME/IDENTIFIER"),
	COLUMN(Category.COLUMN, "//COLUMN, //RENAME_COLUMN/QNAME,//COMMENT_ON[@type=\"column\"]/QNAME"),
	COLUMN_SPEC(Category.COLUMN_SPEC, "//COLUMN_SPEC/QNAME"),
	CONSTRAINT(Category.CONSTRAINT, "//CONSTRAINT/QNAME"),
	CONSTANT(Category.CONSTANT, "//CONST_DECL/QNAME"),
	ON_OBJECT(Category.ON_OBJECT,"//ON_OBJECT/QNAME"),
	PACKAGE_BODY(Category.PACKAGE_BODY, "//CREATE/PACKAGE_BODY/QNAME,//DROP_PACKAGE_BODY/QNAME"),
	PACKAGE_SPEC(Category.PACKAGE_SPEC, "//CREATE/PACKAGE_SPEC/QNAME,//DROP_PACKAGE/QNAME"),
	CURSOR(Category.CURSOR, "//OPEN/QNAME,//CLOSE/QNAME"),
	CURSOR_DEF(Category.CURSOR_DEF, "//CURSOR/QNAME"),
	DEFAULT_VALUE(Category.DEFAULT_VALUE, "//DEFAULT/QNAME"),
	DB_LINK(Category.DB_LINK, "//DB_LINK/GLOBAL_NAME"),
	PROCEDURE_SPEC(Category.PROCEDURE_SPEC, "//PROCEDURE_SPEC/QNAME"),
	TABLE(Category.TABLE, "//TABLE/QNAME,//DROP_TABLE/QNAME,//ALTER_TABLE/QNAME"),
	/**
	 * The fourth and fifth paths are joined by ",", so ALTER_TRIGGER is a separate
	 * alternative here.
	 */
	TRIGGER(Category.TRIGGER,"//TRIGGER_BODY/QNAME,//DROP_TRIGGER/QNAME,//TRIGGER_FOLLOWS/QNAME,//TRIGGER_PRECEDES/QNAME,//ALTER_TRIGGER/QNAME"),
	/**
	 * Every child element of END_LABEL matches, whatever its kind; GROUP_ITEM does the same for
	 * the children of GROUP_BY.
	 */
	END_LABEL(Category.END_LABEL, "//END_LABEL/*"),
	EVENT(Category.EVENT, "//EVENT/QNAME,//DROP_EVENT/QNAME,//ALTER_EVENT/QNAME"),
	DOMAIN(Category.DOMAIN, "//DOMAIN/QNAME,//DROP_DOMAIN/QNAME,//ALTER_DOMAIN/QNAME"),
	DATABASE(Category.DATABASE, "//DATABASE/QNAME,//DROP_DATABASE/QNAME"),
	COLLATION(Category.COLLATION, "//COLLATION/QNAME,//DROP_COLLATION/QNAME,//ALTER_COLLATION/QNAME"),
	/**
	 * ALTER of an aggregate is found through a CHUNK typed AlterAggregate whose ALTER_FUNCTION
	 * holds the name.
	 */
	AGGREGATE(Category.AGGREGATE_IDENTIFIER, "//AGGREGATE/QNAME,//DROP_AGGREGATE/QNAME,//CHUNK[@type=\"AlterAggregate\"]/ALTER_FUNCTION/QNAME"),
	EXCEPTION_DECL(Category.EXCEPTION_DECL, "//EXCEPTION_DECL//QNAME"),
	EXCEPTION(Category.EXCEPTION, "//RAISE//QNAME, //EXCEPTION/QNAME, //PRAGMA_PARAM[ancestor::PRAGMA[@name='exception_init']]"),
	FUNCTION_BODY(Category.FUNCTION_BODY, "//FUNCTION_BODY/QNAME,//DROP_FUNCTION/QNAME"),
	/**
	 * The string holds only one path.
	 */
	FUNCTION_SPEC(Category.FUNCTION_SPEC, "//FUNCTION_SPEC/QNAME"),
	GROUP_ITEM(Category.GROUP_ITEM, "//GROUP_BY/*"),
	INDEX(Category.INDEX, "//DROP_INDEX/QNAME"),
	INDEX_ITEM(Category.INDEX_ITEM, "//INDEX_ITEM/QNAME"),
	INDEX_ON(Category.INDEX_ON, "//INDEX_ON/QNAME"),
	JAVA(Category.JAVA_SOURCE, "//CREATE/JAVA/QNAME"),
	/**
	 * A QNAME with a DB_LINK child is excluded here, as it is in TRIGGER_ON_TABLE and FK_ON_TABLE.
	 */
	JOIN_TABLE_REF(Category.JOIN_TABLE_REFERENCE, "//TABLE_REF[ancestor::JOIN]/QNAME[not(child::DB_LINK)]"),
	/**
	 * LITERAL nodes whose undelimited_value starts with '&' belong here; the LITERAL highlighting
	 * expression leaves them out.
	 */
	NAMED_PARAM(Category.NAMED_PARAMETER,"/[starts-with(@undelimited_value, '&')], //LITERAL[starts-with(@undelimited_value, '&')]"),
	ORDER_ITEM(Category.ORDER_ITEM, "//ORDER_ITEM"),
	OTHER(Category.NAME, "//ON_OBJECTS/OBJECT_NAME/QNAME"),
	PARAM(Category.PARAM, "//PARAM/QNAME,//PRAGMA_PARAM/QNAME, //INTO_LIST/QNAME"),
	PARAM_SPEC(Category.PARAM_SPEC, "//PARAM_SPEC/QNAME"),
	PROCEDURE_BODY(Category.PROCEDURE_BODY, "//PROCEDURE_BODY/QNAME,//DROP_PROCEDURE/QNAME"),
	ROLE(Category.ROLE, "//GRANTEE/QNAME"),
	/**
	 * ALIAS children are excluded here because SELECT_ITEM_ALIAS matches an alias as a QNAME
	 * without a cat attribute or as a LITERAL.
	 */
	SELECT_ITEM (Category.SELECT_ITEM, "//SELECT_ITEM/*[not(self::ALIAS)]"),
	SELECT_ITEM_ALIAS(Category.SELECT_ITEM_ALIAS, "//SELECT_ITEM/ALIAS[not(@cat)]/QNAME,//SELECT_ITEM/ALIAS/LITERAL"),
	SEQUENCE(Category.SEQUENCE, "//SEQUENCE/QNAME,//DROP_SEQUENCE/QNAME"),
	SYNONYM(Category.SYNONYM, "//SYNONYM/QNAME,//DROP_SYNONYM/QNAME"),
	SYNONYM_FOR(Category.SYNONYM_FOR, "//SYNONYM_FOR/QNAME"),
	/**
	 * TRIGGER_ON is split by its object attribute: database goes to DB, schema to SCHEMA, and
	 * table to TABLE_REFERENCE.
	 */
	TRIGGER_ON_DB(Category.DB, "//TRIGGER_ON[@object=\"database\"]/QNAME"),
	SCHEMA(Category.SCHEMA, "//TRIGGER_ON[@object=\"schema\"]/QNAME,//DATABASE_LINK/CONNECT/QNAME"),
	/**
	 * This constant and FK_ON_TABLE share TABLE_REFERENCE with TABLE_REF, so three strings compile
	 * under one id.
	 */
	TRIGGER_ON_TABLE(Category.TABLE_REFERENCE, "//TRIGGER_ON[@object=\"table\"]/QNAME[not(child::DB_LINK)]"),
	FK_ON_TABLE(Category.TABLE_REFERENCE, "//REFERENCES/QNAME[not(child::DB_LINK)]"),
	LOOP_INDEX_DECL(Category.LOOP_INDEX_DECL, "//LOOP_INDEX_DECL/QNAME"),
	TYPE(Category.TYPE, "//TYPE/QNAME"),
	TYPE_SIZE(Category.TYPE_SIZE, "//TYPE/SIZE"),
	TYPE_SCALE(Category.TYPE_SCALE, "//TYPE/SCALE"),
	TYPE_ALIAS(Category.TYPE_ALIAS, "//ALIAS[@cat=\"%type\"]/QNAME, //ALIAS[@cat=\"%rowtype\"]/QNAME"),
	TYPE_BODY(Category.TYPE_BODY, "//TYPE_BODY/QNAME,//DROP_TYPE_BODY/QNAME"),
	TYPE_SPEC(Category.TYPE_SPEC, "//TYPE_SPEC/QNAME"),
	USER_TYPE_NAME(Category.USER_TYPE_NAME, "//DROP_TYPE/QNAME,//ALTER_TYPE/QNAME,//COMMENT_ON[@type=\"type\"]/QNAME"),
	VAR_DECL(Category.VAR_DECL, "//VAR_DECL/QNAME"),
	TYPE_ATTRIBUTE_SPEC(Category.TYPE_ATTRIBUTE_SPEC, "//TYPE/ATTRIBUTE_SPEC/QNAME"),
	/**
	 * TYPE_ATTRIBUTE_SPEC takes the attribute's name, while this constant takes its TYPE element,
	 * and also the TYPE of a column spec.
	 */
	TYPE_ATTRIBUTE(Category.ATTRIBUTE_TYPE, "//TYPE/ATTRIBUTE_SPEC/TYPE,//COLUMN_SPEC/TYPE"),
	VIEW(Category.VIEW, "//VIEW/QNAME,//DROP_VIEW/QNAME,//ALTER_VIEW/QNAME,//COMMENT_ON[@type=\"view\"]/QNAME"),
	MATERIALIZED_VIEW(Category.MATERIALIZED_VIEW, "//MATERIALIZED_VIEW/QNAME,//DROP_MATERIALIZED_VIEW/QNAME,//ALTER_MATERIALIZED_VIEW/QNAME,//COMMENT_ON[@type=\"materialized_view\"]/QNAME"),
	/**
	 * Takes QNAMEs at any depth under WHERE except direct children; FIRST_WHERE_ITEM takes direct
	 * children and QNAMEs directly under and/or EXPRs, so a QNAME under an and-expression matches
	 * both ids.
	 */
	WHERE_ITEM(Category.WHERE_ITEM, "//QNAME[ancestor::WHERE and not(parent::WHERE) and not(parent::PARAM)],//LITERAL[ancestor::WHERE and not(parent::WHERE)]"),
	UNKNOWN_IDENTIFIER(Category.UNKNOWN_IDENTIFIER, "//CHUNK/TOKEN[@cat='identifier']"),
	USER(Category.USER, "//SCHEMA/OWNER/QNAME, //DROP_USER/QNAME,//ALTER_USER/QNAME"),
	/**
	 * JOIN_ON_ITEM and the HAVING pair below use the same split of direct children versus deeper
	 * nodes as the WHERE pair.
	 */
	FIRST_JOIN_ON_ITEM(Category.FIRST_JOIN_ON_ITEM, "//JOIN_ON/QNAME,//JOIN_ON/LITERAL,//JOIN_ON/descendant::EXPR[@cat = 'and' or @cat='or']/QNAME"),
	JOIN_ON_ITEM(Category.JOIN_ON, "//QNAME[ancestor::JOIN_ON and not(parent::JOIN_ON)],//LITERAL[ancestor::JOIN_ON and not(parent::JOIN_ON)]"),
	FIRST_WHERE_ITEM(Category.FIRST_WHERE_ITEM, "//WHERE/QNAME, //WHERE/LITERAL, //WHERE/descendant::EXPR[@cat = 'and' or @cat='or']/QNAME"),
	FIRST_HAVING_ITEM(Category.FIRST_HAVING_ITEM, "//HAVING/QNAME,//HAVING/LITERAL,//HAVING/descendant::EXPR[@cat = 'and' or @cat='or']/QNAME"),
	HAVING_ITEM(Category.HAVING_ITEM, "//QNAME[ancestor::HAVING and not(parent::HAVING)],//LITERAL[ancestor::HAVING and not(parent::HAVING)]"),
	/**
	 * EXPR[not(descendant::EXPR)] keeps only innermost expressions, so in a nested condition just
	 * the leaf-level QNAME and LITERAL children match.
	 */
	IF_ITEM(Category.IF_ITEM,"//IF/QNAME, //IF/descendant::EXPR[not(descendant::EXPR)]/QNAME,//IF/descendant::EXPR[not(descendant::EXPR)]/LITERAL"),
	;
	
	private final String expression;
	private final Category category;

	private CategorizedXPathExpression(Category category, String xpath){
		this.category = category;
		this.expression = xpath;
	}
	
	@Override
	public String getXPath() {
		return expression;
	}

	@Override
	public int getId() {
		return category.getId();
	}

}
