/*
 * Lists MySQL XPath queries over the parsed statement tree. Each constant pairs a Category with
 * one or more node paths, merges the paths into one string and takes its id from the category.
 * CA_EXPRESSIONS gathers them for content assist, and the provider compiles each entry of that
 * list in turn.
 */
package com.raldaro.toad.qp5.xpath.mysql;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;
import com.raldaro.toad.qp5.xpath.XPathExpresion;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

public enum MySqlXPathExpresion implements IXPathExpressions {
	/**
	 * Table aliases that carry a cat attribute are left out, and names of common table expressions
	 * count as aliases too.
	 */
	ALIAS(Category.TABLE_REF_ALIAS, "//TABLE_REF/ALIAS[not(@cat)]/QNAME/IDENTIFIER", "//COMMON_TABLE_LIST/COMMON_TABLE/QNAME/IDENTIFIER"),
	ALTER_TABLE(Category.TABLE, "//ALTER_TABLE/QNAME/IDENTIFIER"),
	ALTER_TRIGGER(Category.TRIGGER, "//ALTER_TRIGGER/QNAME/IDENTIFIER"),
	ALTER_VIEW(Category.VIEW, "//ALTER_VIEW/QNAME/IDENTIFIER"),
	ASSIGN_LHS(Category.ASSIGN_LHS, "//ASSIGN/LHS/QNAME/IDENTIFIER"),
	ASSIGN_RHS(Category.ASSIGN_RHS, "//ASSIGN/RHS/QNAME/IDENTIFIER"),
	/**
	 * The ancestor::JOIN test splits table references with JOIN_TABLE_REF: a TABLE_REF outside any
	 * JOIN lands here, and one inside a JOIN lands there. The second path repeats ALTER_TABLE's
	 * own, so that name is matched under both categories.
	 */
	CA_TABLE_REF(Category.TABLE_REFERENCE, "//TABLE_REF[not(ancestor::JOIN)]/QNAME/IDENTIFIER", "//ALTER_TABLE/QNAME/IDENTIFIER"),
	COLUMN(Category.COLUMN, "//COLUMN/QNAME/IDENTIFIER", "//RENAME_COLUMN/QNAME/IDENTIFIER"),
	COLUMN_SPEC(Category.COLUMN_SPEC, "//COLUMN_SPEC/QNAME/IDENTIFIER"),
	COMMENT (Category.COMMENT, "//COMMENT"),
	COMMENT_ON(Category.COMMENT_ON, "//COMMENT_ON/QNAME/IDENTIFIER"),
	CONSTRAINT(Category.CONSTRAINT, "//CONSTRAINT/QNAME/IDENTIFIER"),
	CONSTANTS(Category.CONSTANT, "//CONST_DECL/QNAME/IDENTIFIER"),
	DEFAULT_VALUE(Category.DEFAULT_VALUE, "//DEFAULT/QNAME/IDENTIFIER"),
	END_LABEL(Category.END_LABEL, "//END_LABEL/TOKEN[@cat=\"identifier\"]"),
	EXEC_ARR(Category.CALL, "//CALL/QNAME/IDENTIFIER", "//PARAM_LIST/parent::QNAME/IDENTIFIER"),
	EXPR(Category.EXPR, "//EXPR/QNAME/IDENTIFIER", "//RHS/QNAME/IDENTIFIER", "//LHS/QNAME/IDENTIFIER[not(ancestor::UPDATE)]", "//RETURN/QNAME/IDENTIFIER", "//RETURN/EXPR"),
	GROUP_ITEM(Category.GROUP_ITEM, "//GROUP_BY/QNAME/IDENTIFIER"),
	/**
	 * This is one argument with an embedded comma rather than two arguments, so the joined string
	 * still holds both paths, just without the space the constructor inserts.
	 */
	INDEX(Category.INDEX, "//INDEX/QNAME/IDENTIFIER,//DROP_INDEX/QNAME/IDENTIFIER"),
	INDEX_ITEM(Category.INDEX_ITEM, "//INDEX_ITEM/QNAME/IDENTIFIER"),
	INDEX_ON(Category.INDEX_ON, "//INDEX_ON/QNAME/IDENTIFIER"),
	JOIN_ON(Category.JOIN_ON, "//JOIN_ON/QNAME/IDENTIFIER", "//JOIN_ON/EXPR/QNAME/IDENTIFIER"),
	JOIN_TABLE_REF(Category.JOIN_TABLE_REFERENCE, "//TABLE_REF[ancestor::JOIN]/QNAME/IDENTIFIER"),
	KEYWORD(Category.KEYWORD, "//TOKEN[@cat='keyword']"),
	/**
	 * Literals starting with '&' are left to NAMED_PARAM. Literals under SIZE, SCALE or ALIAS are
	 * excluded, so a size literal is reported only by TYPE_SIZE.
	 */
	LITERAL(Category.LITERAL, "//TOKEN[@cat='literal' and not(starts-with(@undelimited_value, '&')) and not(ancestor::SIZE) and not(ancestor::SCALE) and not(ancestor::ALIAS)]"),
	NAMED_PARAM(Category.NAMED_PARAMETER, "//IDENTIFIER[starts-with(@undelimited_value, '&')]", "//LITERAL[starts-with(@undelimited_value, '&')]"), 
	ORDER_ITEM(Category.ORDER_ITEM, "//ORDER_ITEM/QNAME/IDENTIFIER"),
	OTHER(Category.NAME, "//ON_OBJECTS/OBJECT_NAME/QNAME/IDENTIFIER"),
	PARAM(Category.PARAM, "//PARAM/QNAME/IDENTIFIER"),
	PARAM_SPEC(Category.PARAM_SPEC, "//PARAM_SPEC/QNAME/IDENTIFIER"),
	PARAMS(Category.PARAM, "//PARAM/QNAME/IDENTIFIER", "//INTO_LIST/QNAME/IDENTIFIER"),
	/**
	 * These three start with ./ and are therefore evaluated from the context node the caller
	 * supplies, not from the document root.
	 */
	RETURNS(Category.TYPE, "./RETURNS"),
	RETURNS_ALIAS(Category.TYPE, "./TYPE/ALIAS"),
	RETURNS_TYPE(Category.TYPE, "./TYPE/QNAME, ./TYPE/ALIAS/QNAME"),
	ROLE(Category.ROLE, "//GRANTEE/QNAME/IDENTIFIER"),
	/**
	 * The third path catches qualified names nested anywhere in a select item. It skips names
	 * directly under table refs, aliases, ORDER_ITEM or GROUP_BY, and names below join conditions
	 * or WHERE, which other constants cover.
	 */
	SELECT_ITEM(Category.SELECT_ITEM, "//SELECT_ITEM/QNAME/IDENTIFIER", "//SELECT_ITEM//PARAM/QNAME/IDENTIFIER", "//SELECT_ITEM//QNAME[not(parent::TABLE_REF) and not(parent::ALIAS) and not(ancestor::JOIN_ON) and not(ancestor::WHERE) and not(parent::ORDER_ITEM) and not(parent::GROUP_BY)]/IDENTIFIER"),
	SELECT_ITEM_ALIAS(Category.SELECT_ITEM_ALIAS, "//SELECT_ITEM/ALIAS[not(@cat)]/QNAME/IDENTIFIER,//SELECT_ITEM/ALIAS/LITERAL"),
	SELECT_ITEM_EXPRESSION(Category.SELECT_ITEM_EXPRESSION, "//SELECT_ITEM/EXPR"),
	TABLE(Category.TABLE, "//TABLE/QNAME/IDENTIFIER", "//DROP_TABLE/QNAME/IDENTIFIER",
			"//CHUNK[@type='Show']/TOKEN[@cat='identifier' and preceding-sibling::TOKEN[@value='table']]"),
	TRIGGER(Category.TRIGGER, "//TRIGGER_BODY/QNAME/IDENTIFIER,//DROP_TRIGGER/QNAME/IDENTIFIER,//TRIGGER_FOLLOWS/QNAME/IDENTIFIER,//TRIGGER_PRECEDES/QNAME/IDENTIFIER"),
	TRIGGER_ON_DB(Category.DB, "//TRIGGER_ON[@object=\"database\"]/QNAME/IDENTIFIER"),
	SCHEMA(Category.SCHEMA, "//TRIGGER_ON[@object=\"schema\"]/QNAME/IDENTIFIER"),
	TRIGGER_ON_TABLE(Category.TABLE_REFERENCE, "//TRIGGER_ON[@object=\"table\"]/QNAME/IDENTIFIER"),
	FK_ON_TABLE(Category.TABLE_REFERENCE, "//REFERENCES/QNAME/IDENTIFIER"),
	VAR_DECL(Category.VAR_DECL, "//VAR_DECL/QNAME/IDENTIFIER"),
	VIEW(Category.VIEW, "//VIEW/QNAME/IDENTIFIER", "//DROP_VIEW/QNAME/IDENTIFIER"),
	WHERE_ITEM(Category.WHERE_ITEM, "//WHERE/QNAME/IDENTIFIER", "//WHERE/EXPR/QNAME/IDENTIFIER"),
	IF_ITEM(Category.IF_ITEM, "//IF/QNAME/IDENTIFIER", "//IF/EXPR/QNAME/IDENTIFIER"),
	LOOP_INDEX_DECL(Category.LOOP_INDEX_DECL, "//LOOP_INDEX_DECL/QNAME/IDENTIFIER"),
	UNKNOWN_IDENTIFIER(Category.UNKNOWN_IDENTIFIER, "//CHUNK/TOKEN[@cat='identifier']"),
	/**
	 * Types of loop index declarations are excluded. Both the whole QNAME and its IDENTIFIER are
	 * matched.
	 */
	TYPE(Category.TYPE, "//TYPE[not(parent::LOOP_INDEX_DECL)]/QNAME/IDENTIFIER,//TYPE[not(parent::LOOP_INDEX_DECL)]/QNAME"),
	TYPE_SIZE(Category.TYPE_SIZE, "//TYPE/SIZE/TOKEN[@cat='literal']"),
	TYPE_SCALE(Category.TYPE_SCALE, "//TYPE/SCALE");
	;
	
	/**
	 * Holds every constant of this enum plus the shared PUNCTUATION expression. A constant added
	 * to the enum is compiled for content assist only if it is also listed here.
	 */
	public static final List<IXPathExpressions> CA_EXPRESSIONS = CollectionUtil.arrayToUnmodifiableList(
	ALIAS,
	ALTER_TABLE,
	ALTER_TRIGGER,
	ALTER_VIEW,
	ASSIGN_LHS,
	ASSIGN_RHS,
    CA_TABLE_REF,
    COLUMN,
    COLUMN_SPEC,
    COMMENT,
    COMMENT_ON,
    CONSTRAINT,
    CONSTANTS,
    DEFAULT_VALUE,
    END_LABEL,
    EXEC_ARR,
    EXPR,
    GROUP_ITEM,
    INDEX,
    INDEX_ITEM,
    INDEX_ON,
    JOIN_ON,
    JOIN_TABLE_REF,
    KEYWORD,
    LITERAL,
    NAMED_PARAM,
    ORDER_ITEM,
    OTHER,
    PARAM,
    PARAM_SPEC,
    PARAMS,
    XPathExpresion.PUNCTUATION,
    RETURNS,
    RETURNS_ALIAS,
    RETURNS_TYPE,
    ROLE,
    SELECT_ITEM,
    SELECT_ITEM_ALIAS,
    SELECT_ITEM_EXPRESSION,
	SCHEMA,
    TABLE,
    TRIGGER,
    TRIGGER_ON_DB,
    TRIGGER_ON_TABLE,
    FK_ON_TABLE,
    VAR_DECL,
    VIEW,
    WHERE_ITEM,
    IF_ITEM,
    LOOP_INDEX_DECL,
    UNKNOWN_IDENTIFIER,
    TYPE,
    TYPE_SIZE,
    TYPE_SCALE
	);
	
	private final Category category;
	private final String expression;

	
	private MySqlXPathExpresion(Category category, String ... xpath) {
		this.category = category;
		// Separate arguments are joined with ", ", whereas the highlighting enum uses a bare
		// comma. Arguments that already embed commas, as in INDEX and TRIGGER, keep them
		// unchanged.
		this.expression = CollectionUtil.toString(", ", xpath);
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
