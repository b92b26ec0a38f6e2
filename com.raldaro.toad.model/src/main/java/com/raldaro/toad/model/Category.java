/*
 * Classifies parsed statement elements and model objects. Each constant records an associated
 * ModelType, which is UNDEFINED when none is given, and whether it counts as a model category.
 * Lookups by integer id or by name fall back to DBO when nothing matches. Helper predicates group
 * constants into bodies, specifications, spec members and punctuation.
 */
package com.raldaro.toad.model;

public enum Category implements ICategory
{
		// [Name] [model category/ModelType]
		
		ASSIGN_LHS,
		ASSIGN_RHS,
		/**
		 * Constants given only a boolean get ModelType.UNDEFINED and that flag, so BIND_VAR is
		 * neither typed nor a model category.
		 */
		BIND_VAR(false),
		CHUNK,
		/**
		 * Constants given only a ModelType are always model categories.
		 */
		CLUSTER(ModelType.CLUSTER),
		COLLATION(ModelType.COLLATION),
		COLUMN(ModelType.COLUMN),
		COMMA(false),
		COMMENT(false),
		COMMENT_ON,
		CONSTANT,
		CONSTRAINT(ModelType.CONSTRAINT),
		CURSOR,
		CURSOR_DEF,
		DATABASE_LINK(ModelType.DATABASE_LINK),
		DEFAULT_VALUE,
		DEFAULT_TOKEN,
		DB(ModelType.DATABASE),
		DB_LINK(ModelType.DATABASE_LINK),
		DBO,
		DOMAIN(ModelType.DOMAIN),
		DOT(false),
		EDITION,
		END_LABEL,
		EXCEPTION,
		EXCEPTION_DECL,
		CALL,
		EXECUTABLE_BODY,
		EXECUTABLE_SPEC,
		EXPR,
		FIRST_HAVING_ITEM,
		FIRST_JOIN_ON_ITEM,
		FIRST_WHERE_ITEM,
		FUNCTION_BODY(ModelType.FUNCTION),
		FUNCTION_SPEC(ModelType.FUNCTION),
		GROUP_ITEM,
		HAVING_ITEM,
		IDENTIFIER(true),
		INTERNAL_DBO(false),
		INTRINSIC(false),
		INDEX(ModelType.INDEX),
		INDEX_ITEM,
		INDEX_ON,
		JAVA(ModelType.JAVA_SOURCE),
		JAVA_SOURCE(ModelType.JAVA_SOURCE),
		JOIN_ON,
		JOIN_TABLE_REFERENCE,
		KEYWORD(false),
		LEFT_BRACKET(false),
		LITERAL(false),
		KEY_LITERAL(false),
		VALUE_LITERAL(false),
		MATERIALIZED_VIEW(ModelType.MATERIALIZED_VIEW),
		NAME,
		NAMED_PARAMETER(false),
		ORDER_ITEM,
		ON_OBJECT,
		PACKAGE_BODY(ModelType.PACKAGE_BODY),
		PACKAGE_SPEC(ModelType.PACKAGE),
		PARAM,
		PARAM_SPEC,
		PROCEDURE_BODY(ModelType.PROCEDURE),
		PROCEDURE_SPEC(ModelType.PROCEDURE),
		PUNCTUATION(false),
		ROLE(ModelType.ROLE),
		QNAME,
		REFERENCING_ALIAS(ModelType.ALIAS),
		RIGHT_BRACKET(false),
		SCHEMA(ModelType.SCHEMA),
		SELECT_ITEM,
		/**
		 * Has a ModelType yet is not a model category, because the flag is explicitly false.
		 */
		SELECT_ITEM_ALIAS(ModelType.ITEM_ALIAS, false),
		SELECT_ITEM_EXPRESSION,
		SEMICOLON(false),
		SEQUENCE(ModelType.SEQUENCE),
		SYNONYM(ModelType.SYNONYM),
		SYNONYM_FOR,
		TABLE(ModelType.TABLE),
		TABLE_REF_ALIAS(ModelType.ALIAS, false),
		TABLE_REFERENCE(ModelType.QUERYABLE),
		TOKEN,
		TRIGGER(ModelType.TRIGGER),
		TYPE(ModelType.TYPE, false),
		TYPE_SIZE(false),
		TYPE_SCALE(false),
		TYPE_ALIAS,
		TYPE_BODY(ModelType.TYPE_BODY),
		TYPE_SPEC(ModelType.TYPE),
		USER(ModelType.USER),
		USER_TYPE_NAME(ModelType.TYPE),
		VAR_DECL(false),
		VARIABLE(false),
		VIEW(ModelType.VIEW),
		WHERE_ITEM,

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
		PRIVILEGE,

		LOOP_INDEX_DECL,
		RANGE_LOW,
		RANGE_HIGH,
		UNKNOWN_IDENTIFIER,
		DOUBLE_DOT,
		IF_ITEM,
		EQUALS(false),
		ASSIGNMENT,		
		JOIN_OPERATOR,
		SIMPLE_OPERATOR(false),
		ATTRIBUTE_TYPE,
		TYPE_ATTRIBUTE_SPEC,
		COLUMN_SPEC,
		
		//JSON
		JSON_VALUE(false),
		JSON_KEY(false),
		JSON_EXTRACT_UNQUOTE(false),
				
		PROCEDURE_SPEC_TERMINATOR,
		PROCEDURE_BODY_TERMINATOR,
		FUNCTION_IDENTIFIER(ModelType.FUNCTION),
		AGGREGATE_IDENTIFIER(ModelType.AGGREGATE),
		FUNCTION_SPEC_TERMINATOR,
		FUNCTION_BODY_TERMINATOR,
		TYPE_SPEC_TERMINATOR,
		TYPE_BODY_TERMINATOR,
		CURSOR_TERMINATOR,
		CURSOR_SPEC_TERMINATOR,
		
		INTO(false),

		/**
		 * These take UNDEFINED as their type, even though DB maps to ModelType.DATABASE.
		 */
		DATABASE(true),
		EVENT(true),
		ALIAS(true);

		
	/**
	 * Linear scan over ordinal ids: 0 gives ASSIGN_LHS, while a negative or too-large value gives
	 * DBO instead of failing.
	 */
	public static Category getByInt(int category)
	{
		for (Category cat : values())
		{
			if (cat.getId() == category) return cat;
		}
		return DBO;
	}

	/**
	 * Matches the constant name ignoring case, so "table" returns TABLE; null or unknown names
	 * return DBO.
	 */
	public static Category getByString(String value)
	{
		for (Category cat : values())
		{
			if (cat.toString().equalsIgnoreCase(value)) return cat;
		}
		return DBO;
	}

	/**
	 * Also holds EQUALS and DOUBLE_DOT. DOUBLE_DOT is a model category through its flag, so
	 * punctuation and model membership are independent.
	 */
	public static Category[] PUNCTUATIONS = new Category[]
	{ PUNCTUATION, DOT, COMMA, LEFT_BRACKET, RIGHT_BRACKET, SEMICOLON, EQUALS, DOUBLE_DOT };

	/**
	 * The id is the ordinal, so inserting or reordering constants shifts the ids of all later ones
	 * and changes what getByInt returns for stored ids.
	 */
	@Override
	public int getId()
	{
		return ordinal();
	}


	private final ModelType type;
	private final boolean modelCategory;
	
	Category(ModelType type)
	{
		this.type = type;
		this.modelCategory = true;
	}
	Category(boolean modelCategory)
	{
		this(ModelType.UNDEFINED, modelCategory);
	}
	Category(ModelType type, boolean modelCategory)
	{
		this.type = type;
		this.modelCategory = modelCategory;
	}
	/**
	 * Argument-less constants such as NAME become model categories with UNDEFINED type, by way of
	 * the ModelType constructor.
	 */
	Category()
	{
		this(ModelType.UNDEFINED);
	}

	public ModelType getType()
	{
		return type;
	}
	
	/**
	 * Covers package and type bodies only; FUNCTION_BODY and PROCEDURE_BODY count as spec members
	 * instead.
	 */
	public boolean isBody()
	{
		return this == PACKAGE_BODY || this == TYPE_BODY;
	}
	
	public boolean isModel()
	{
		return modelCategory;
	}
	
	public boolean isSpecification()
	{
		return this == PACKAGE_SPEC || this == TYPE_SPEC;
	}
	
	public boolean isSpecMember()
	{
		return this == FUNCTION_BODY || this == FUNCTION_SPEC || this == PROCEDURE_BODY
			|| this == PROCEDURE_SPEC || this == CURSOR;
	}
	
	public boolean isPunctuation()
	{
		for (Category c : Category.PUNCTUATIONS)
		{
			if (this == c)
			{
				return true;
			}
		}
		return false;
	}
}
