/*
 * Defines the fixed set of kinds of schema difference the program can name, each constant holding
 * an optional display label and the DatabaseObjectType it is filed under. getDescription gives the
 * label: the stored text when one was passed, or else text built from the constant's own name and
 * passed through Str.initcap. getType gives the object category, which is null for constants
 * declared without a category and DatabaseObjectType.UNKNOWN for many storage and maintenance
 * settings, so callers must handle both. getCommentDifferenceTypes hands out a fixed grouping of
 * the comment-related constants. All values are set once when each constant is constructed, and
 * nothing here changes afterwards.
 */
package com.raldaro.toad.dbmodel.impl.differrence;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;

/**
 * Constants are grouped by a shared name prefix such as AGGREGATE_, COLUMN_, TABLE_ or TRIGGER_,
 * and most prefixes map to one DatabaseObjectType. Java assigns ordinal() and compareTo order by
 * declaration position. Inserting a constant in the middle therefore shifts every later ordinal
 * and changes the iteration order of values(), EnumSet and EnumMap. Any code that stores, sorts or
 * indexes by ordinal will see that shift.
 */
public enum DifferenceType
{
    /**
     * Every AGGREGATE_ constant pairs its label with DatabaseObjectType.AGGREGATE, so grouping by
     * getType keeps them together whatever their label says.
     */
    AGGREGATE("Aggregate", DatabaseObjectType.AGGREGATE),
    AGGREGATE_COMBINE_FUNCTION("Aggregate combinefunc", DatabaseObjectType.AGGREGATE),
    /**
     * Its label is just "Comment", the same text used by the comment constants of collations,
     * constraints, domains, events, indexes, routines and others. Only getType or the constant
     * itself tells which object the comment belongs to.
     */
    AGGREGATE_COMMENT("Comment", DatabaseObjectType.AGGREGATE),
    AGGREGATE_DESERIAL_FUNCTION("Aggregate deserialfunc", DatabaseObjectType.AGGREGATE),
    AGGREGATE_FINAL_FUNCTION("Aggregate final function", DatabaseObjectType.AGGREGATE),
    AGGREGATE_FINAL_FUNCTION_EXTRA("Aggregate final function extra", DatabaseObjectType.AGGREGATE),
    AGGREGATE_HYPOTHETICAL("Aggregate hypothetical", DatabaseObjectType.AGGREGATE),
    AGGREGATE_INITIAL_CONDITION("Aggregate initial condition", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MFINAL_FUNCTION("Aggregate m final function", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MFINAL_FUNCTION_EXTRA("Aggregate m final function extra", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MINITIAL_CONDITION("Aggregate m initial condition", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MINVFUNCTION("Aggregate minvfunction", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MSFUNC("Aggregate msfunc", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MSTATE_DATA_TYPE("Aggregate m state data type", DatabaseObjectType.AGGREGATE),
    AGGREGATE_MSTATE_DATA_TYPE_SIZE("Aggregate m state data type size", DatabaseObjectType.AGGREGATE),
    AGGREGATE_NAME("Aggregate name", DatabaseObjectType.AGGREGATE),
    AGGREGATE_ORDERED_SET("Aggregate ordered set", DatabaseObjectType.AGGREGATE),
    AGGREGATE_PARALLEL("Aggregate parallel", DatabaseObjectType.AGGREGATE),
    AGGREGATE_PARAMETER("Aggregate Parameter", DatabaseObjectType.AGGREGATE),
    AGGREGATE_PARAMETER_DATATYPE("Aggregate Parameter Data type", DatabaseObjectType.AGGREGATE),
    AGGREGATE_PARAMETER_DEFAULT_VALUE("Aggregate Parameter Default Value", DatabaseObjectType.AGGREGATE),
    AGGREGATE_PARAMETER_MODE("Aggregate Parameter Mode", DatabaseObjectType.AGGREGATE),
    AGGREGATE_PARAMETER_NAME("Aggregate Parameter Name", DatabaseObjectType.AGGREGATE),
    AGGREGATE_SERIAL_FUNCTION("Aggregate serialfunc", DatabaseObjectType.AGGREGATE),
    AGGREGATE_SFUNC("Aggregate sfunc", DatabaseObjectType.AGGREGATE),
    AGGREGATE_SORT_OPERATOR("Aggregate sort operator", DatabaseObjectType.AGGREGATE),
    AGGREGATE_STATE_DATA_TYPE("Aggregate state data type", DatabaseObjectType.AGGREGATE),
    AGGREGATE_STATE_DATA_TYPE_SIZE("Aggregate state data type size", DatabaseObjectType.AGGREGATE),
    /**
     * Declared with the no-argument constructor, so both fields stay null. getDescription builds
     * the label from the name, passing "AUTO INCREMENT" to Str.initcap, and getType returns null
     * rather than UNKNOWN. Callers that group or switch on getType must allow for null here and
     * for every other constant declared without arguments.
     */
    AUTO_INCREMENT,
    /**
     * The autovacuum settings carry DatabaseObjectType.UNKNOWN instead of null, so getType is
     * non-null for them even though no single category is given. The same holds for the TOAST_ and
     * INDEX_SP_ settings, FILLFACTOR, STORAGE_PARAMETER, PARALLEL_WORKERS,
     * LOG_AUTOVACUUM_MIN_DURATION and USER_CATALOG_TABLE.
     */
    AUTOVACUUM_ANALYZE_SCALE_FACTOR("Autovacuum Analyze Scale Factor", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_ANALYZE_THRESHOLD("Autovacuum Analyze Threshold", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_ENABLED("Autovacuum Enabled", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_FREEZE_MAX_AGE("Autovacuum Freeze Max Age", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_FREEZE_MIN_AGE("Autovacuum Freeze Min Age", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_FREEZE_TABLE_AGE("Autovacuum Freeze Table Age", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE("Autovacuum Multixact Freeze Max Age", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE("Autovacuum Multixact Freeze Min Age", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE("Autovacuum Multixact Freeze Table Age", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_VACUUM_COST_DELAY("Autovacuum Vacuum Cost Delay", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_VACUUM_COST_LIMIT("Autovacuum Vacuum Cost Limit", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_VACUUM_SCALE_FACTOR("Autovacuum Vacuum Scale Factor", DatabaseObjectType.UNKNOWN),
    AUTOVACUUM_VACUUM_THRESHOLD("Autovacuum Vacuum Threshold", DatabaseObjectType.UNKNOWN),
    /**
     * The BASE_TYPE_, COMPOSITE_TYPE_, ENUM_TYPE_ and RANGE_TYPE_ constants all report
     * DatabaseObjectType.TYPE. The kind of type shows only in the label prefix, such as "Base Type
     * - " or "Range Type - ".
     */
    BASE_TYPE_ALIGNMENT("Base Type - Alignment", DatabaseObjectType.TYPE),
    BASE_TYPE_ANALYZE("Base Type - Analyze Function", DatabaseObjectType.TYPE),
    BASE_TYPE_CATEGORY("Base Type - Category", DatabaseObjectType.TYPE),
    BASE_TYPE_COLLATABLE("Base Type - Collatable", DatabaseObjectType.TYPE),
    BASE_TYPE_DEFAULT("Base Type - Default Value", DatabaseObjectType.TYPE),
    BASE_TYPE_DELIMITER("Base Type - Delimiter", DatabaseObjectType.TYPE),
    BASE_TYPE_ELEMENT("Base Type - Element", DatabaseObjectType.TYPE),
    BASE_TYPE_INPUT("Base Type - Input Function", DatabaseObjectType.TYPE),
    BASE_TYPE_INTERNALLENGTH("Base Type - Internal Length", DatabaseObjectType.TYPE),
    BASE_TYPE_LIKE("Base Type - Like Clause", DatabaseObjectType.TYPE),
    BASE_TYPE_OUTPUT("Base Type - Output Function", DatabaseObjectType.TYPE),
    BASE_TYPE_PASSEDBYVALUE("Base Type - Passed By Value", DatabaseObjectType.TYPE),
    BASE_TYPE_PREFERRED("Base Type - Preferred", DatabaseObjectType.TYPE),
    BASE_TYPE_RECEIVE("Base Type - Receive Function", DatabaseObjectType.TYPE),
    BASE_TYPE_SEND("Base Type - Send Function", DatabaseObjectType.TYPE),
    BASE_TYPE_STORAGE("Base Type - Storage", DatabaseObjectType.TYPE),
    BASE_TYPE_TYPMOD_IN("Base Type - Input Modifier Function", DatabaseObjectType.TYPE),
    BASE_TYPE_TYPMOD_OUT("Base Type - Output Modifier Function", DatabaseObjectType.TYPE),
    /**
     * The CHECK_CONSTRAINT_, EXCLUDE_CONSTRAINT_ and FOREIGN_KEY_ constants all report
     * DatabaseObjectType.CONSTRAINT. The constraint kind is carried only in the "Kind - " prefix
     * of the label.
     */
    CHECK_CONSTRAINT_EXPRESSION("Check Constraint - Expression", DatabaseObjectType.CONSTRAINT),
    CHECK_CONSTRAINT_INHERITANCE("Check Constraint - Inheritance", DatabaseObjectType.CONSTRAINT),
    COLLATION("Collation", DatabaseObjectType.COLLATION),
    COLLATION_COLLATE("Collate", DatabaseObjectType.COLLATION),
    COLLATION_COLLATE_TYPE("Collate Type", DatabaseObjectType.COLLATION),
    COLLATION_COMMENT("Comment", DatabaseObjectType.COLLATION),
    COLLATION_NAME("Name", DatabaseObjectType.COLLATION),
    COLLATION_PROVIDER("Provider", DatabaseObjectType.COLLATION),
    COLLATION_VERSION("Version", DatabaseObjectType.COLLATION),
    /**
     * The COLUMN_ constants built with a label report DatabaseObjectType.COLUMN. Labels such as
     * "Name", "Version" and "Storage" also appear under other prefixes, so a label taken alone
     * does not identify a constant. Reverse lookup from getDescription text to a constant would be
     * ambiguous.
     */
    COLUMN("Column", DatabaseObjectType.COLUMN),
    COLUMN_AUTO_INCREMENT("Autoincrement", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE("Data Type", DatabaseObjectType.COLUMN),
    /**
     * Unlike its COLUMN_ neighbours, this constant has no stored label or type. getDescription
     * sends "COLUMN DATA TYPE ALLOWED INTERVAL", the name with its underscores turned to spaces,
     * through Str.initcap, and getType returns null instead of COLUMN.
     */
    COLUMN_DATA_TYPE_ALLOWED_INTERVAL,
    COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION("Data Type Character Set & Collation", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_COLLATION("Data Type Collation", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_COLLATION_NAME("Data Type Collation Name", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_COLLATION_SCHEMA("Data Type Collation Schema", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_DATETIME_PRECISION("Data Type Date-Time precision", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_ENUM("Data Type Enum and Set", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_FSP("Data Type FSP", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_LENGTH("Data Type Length", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_NAME("Data Type Name", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_NUMERIC_PRECISION("Data Type Numeric Precision", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_PRECISION("Data Type Precision", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_SCALE("Data Type Scale", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_TIMEZONE("Data Type Time Zone", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_UNSIGNED("Data Type Unsigned", DatabaseObjectType.COLUMN),
    COLUMN_DATA_TYPE_ZEROFILL("Data Type Zero Fill", DatabaseObjectType.COLUMN),
    COLUMN_DEFAULT_VALUE("Default Value", DatabaseObjectType.COLUMN),
    COLUMN_EXPRESSION("Expression", DatabaseObjectType.COLUMN),
    COLUMN_FORMAT("Format", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY("Generated Identity", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY_CYCLE("Generated Identity Cycle", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY_INCREMENT("Generated Identity Increment", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY_MAXIMUM("Generated Identity Maximum", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY_MINIMUM("Generated Identity Minimum", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY_PRECEDENCE("Generated Identity Precedence", DatabaseObjectType.COLUMN),
    COLUMN_GENERATED_IDENTITY_START("Generated Identity Start", DatabaseObjectType.COLUMN),
    COLUMN_NAME("Name", DatabaseObjectType.COLUMN),
    COLUMN_NULLABLE("Nullable", DatabaseObjectType.COLUMN),
    COLUMN_ON_UPDATE("On Update", DatabaseObjectType.COLUMN),
    COLUMN_STORAGE("Storage", DatabaseObjectType.COLUMN),
    COLUMN_STORAGE_TYPE("Storage Type", DatabaseObjectType.COLUMN),
    COLUMN_VERSION("Version", DatabaseObjectType.COLUMN),
    /**
     * COLUMNS has no label or type, so it falls back to the name-derived label and a null getType,
     * like the other argument-less constants.
     */
    COLUMNS,
    COMPOSITE_TYPE_ATTRIBUTE("Composite Type - Attribute", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_COLLATION("Composite Type - Attribute Collation", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE("Composite Type - Attribute Data Type", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_DATETIME_PRECISION("Composite Type - Attribute Data Type Date-time Precision", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_INTERVAL("Composite Type - Attribute Data Type", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_LENGTH("Composite Type - Attribute Data Type Length", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_PRECISION("Composite Type - Attribute Data Type Numeric Precision", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_SCALE("Composite Type - Attribute Data Type Numeric Scale", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_TIMEZONE("Composite Type - Attribute Data Type Timezone", DatabaseObjectType.TYPE),
    COMPOSITE_TYPE_ATTRIBUTE_NAME("Composite Type - Attribute Name", DatabaseObjectType.TYPE),
    /**
     * Both CONFIGURATION_PARAMETER constants report DatabaseObjectType.ROUTINE, so filtering by
     * getType puts them with routine differences rather than in a group of their own.
     */
    CONFIGURATION_PARAMETER("Configuration Parameter", DatabaseObjectType.ROUTINE),
    CONFIGURATION_PARAMETER_SEARCH_PATH("Configuration Parameter Search Path", DatabaseObjectType.ROUTINE),
    /**
     * CONSTRAINT and its plain CONSTRAINT_ attributes share DatabaseObjectType.CONSTRAINT with the
     * check, exclude and foreign-key constants. A category filter therefore returns all of them
     * together.
     */
    CONSTRAINT("Constraint", DatabaseObjectType.CONSTRAINT),
    CONSTRAINT_COLUMN("Column", DatabaseObjectType.CONSTRAINT),
    CONSTRAINT_COMMENT("Comment", DatabaseObjectType.CONSTRAINT),
    CONSTRAINT_DEFERRABLE("Deferrable", DatabaseObjectType.CONSTRAINT),
    CONSTRAINT_INITIAL_DEFERRED_STATE("Initial Deferred State", DatabaseObjectType.CONSTRAINT),
    CONSTRAINT_NAME("Name", DatabaseObjectType.CONSTRAINT),
    CONSTRAINT_TYPE("Type", DatabaseObjectType.CONSTRAINT),
    /**
     * DATA_TYPE_NAME and DIFFERENCE have neither label nor type. For DATA_TYPE_NAME,
     * getDescription hands "DATA TYPE NAME" to Str.initcap on each call, and getType returns null.
     */
    DATA_TYPE_NAME,
    DIFFERENCE,
    /**
     * Every DOMAIN_ constant reports DatabaseObjectType.DOMAIN. DOMAIN_COMMENT's label is the
     * shared "Comment", while the others spell out "Domain ..." in their text.
     */
    DOMAIN("Domain", DatabaseObjectType.DOMAIN),
    DOMAIN_COLLATION("Domain collation", DatabaseObjectType.DOMAIN),
    DOMAIN_COLLATION_CONTAINER_NAME("Domain collation container name", DatabaseObjectType.DOMAIN),
    DOMAIN_COLLATION_NAME("Domain collation name", DatabaseObjectType.DOMAIN),
    DOMAIN_COMMENT("Comment", DatabaseObjectType.DOMAIN),
    DOMAIN_CONSTRAINT("Domain constraint", DatabaseObjectType.DOMAIN),
    DOMAIN_CONSTRAINT_EXPRESSION("Domain constraint expression", DatabaseObjectType.DOMAIN),
    DOMAIN_CONSTRAINT_IS_NULL("Domain constraint is null", DatabaseObjectType.DOMAIN),
    DOMAIN_CONSTRAINT_NAME("Domain constraint name", DatabaseObjectType.DOMAIN),
    DOMAIN_CONSTRAINT_TYPE("Domain constraint type", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE("Domain data type", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_DATETIME_PRECISION("Domain data type datetime precision", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_INTERVAL("Domain data type interval", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_LENGTH("Domain data type length", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_NAME("Domain data type name", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_NUMERIC_PRECISION("Domain data type number precision", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_NUMERIC_SCALE("Domain data type number scale", DatabaseObjectType.DOMAIN),
    DOMAIN_DATA_TYPE_TIMEZONE("Domain data type timezone", DatabaseObjectType.DOMAIN),
    DOMAIN_EXPRESSION("Domain expression", DatabaseObjectType.DOMAIN),
    DOMAIN_NAME("Domain name", DatabaseObjectType.DOMAIN),
    /**
     * The EDB_ constants report DatabaseObjectType.TABLE, not TABLE_PARTITION. Grouping by getType
     * places them with table-level differences, while the PARTITION_ and SUBPARTITION_ constants
     * further down land under TABLE_PARTITION and TABLE_SUBPARTITION.
     */
    EDB_PARTITION_BOUNDARY("EnterpriseDB partition boundary", DatabaseObjectType.TABLE),
    EDB_PARTITION_DEFINITION("EnterpriseDB partition definition", DatabaseObjectType.TABLE),
    EDB_PARTITION_NAME("EnterpriseDB partition name", DatabaseObjectType.TABLE),
    EDB_PARTITIONING_TYPE("EnterpriseDB partitioning type", DatabaseObjectType.TABLE),
    EDB_SUBPARTITION_BOUNDARY("EnterpriseDB sub-partition boundary", DatabaseObjectType.TABLE),
    EDB_SUBPARTITION_DEFINITION("EnterpriseDB sub-partition definition", DatabaseObjectType.TABLE),
    EDB_SUBPARTITION_NAME("EnterpriseDB sub-partition name", DatabaseObjectType.TABLE),
    EDB_SUBPARTITIONING_TYPE("EnterpriseDB sub-partitioning type", DatabaseObjectType.TABLE),
    EDB_TABLE_PARTITIONING("EnterpriseDB partitioning", DatabaseObjectType.TABLE),
    EDB_TABLE_PARTITIONING_COLUMN("EnterpriseDB partitioning column", DatabaseObjectType.TABLE),
    EDB_TABLE_SUBPARTITIONING_COLUMN("EnterpriseDB sub-partitioning column", DatabaseObjectType.TABLE),
    /**
     * ENABLE has no label or type: its label comes from the name alone, and getType is null.
     */
    ENABLE,
    ENUM_TYPE_LABEL("Enum Type - Label", DatabaseObjectType.TYPE),
    /**
     * The EVENT_ constants report DatabaseObjectType.EVENT, except EVENT_SCHEDULE_TYPE, which is
     * declared without arguments and so returns null from getType.
     */
    EVENT("Event", DatabaseObjectType.EVENT),
    EVENT_COMMENT("Comment", DatabaseObjectType.EVENT),
    EVENT_DEFINER_HOST("Definer Host", DatabaseObjectType.EVENT),
    EVENT_DEFINER_USER("Definer User", DatabaseObjectType.EVENT),
    EVENT_ENABLEMENT("Enablement", DatabaseObjectType.EVENT),
    EVENT_END_TIME("End Time", DatabaseObjectType.EVENT),
    EVENT_EXECUTION_TIME("Execution Time", DatabaseObjectType.EVENT),
    EVENT_INTERVAL_FIELD("Interval Field", DatabaseObjectType.EVENT),
    EVENT_INTERVAL_VALUE("Interval Value", DatabaseObjectType.EVENT),
    EVENT_NAME("Name", DatabaseObjectType.EVENT),
    EVENT_PRESERVE("Preserve", DatabaseObjectType.EVENT),
    EVENT_SCHEDULE_TYPE,
    EVENT_START_TIME("Start Time", DatabaseObjectType.EVENT),
    EXCLUDE_CONSTRAINT_ELEMENT_NULLS_FIRST("Exclude Constraint - Exclude Element Nulls Position", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR("Exclude Constraint - Exclude Element Operator", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR_CLASS("Exclude Constraint - Exclude Element Operator Class", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_ELEMENT_ORDER("Exclude Constraint - Exclude Elements Order", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_EXCLUDE_COLUMN_OR_EXPRESSION("Exclude Constraint - Column or Expression", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_EXCLUDE_ELEMENT("Exclude Constraint - Exclude Element", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_INDEX_METHOD("Exclude Constraint - Index Method", DatabaseObjectType.CONSTRAINT),
    EXCLUDE_CONSTRAINT_PREDICATE("Exclude Constraint - Predicate", DatabaseObjectType.CONSTRAINT),
    /**
     * EXTRA_OBJECT has no label or type, so getDescription derives "EXTRA OBJECT" before
     * Str.initcap, and getType returns null.
     */
    EXTRA_OBJECT,
    FILLFACTOR("Fill Factor", DatabaseObjectType.UNKNOWN),
    FOREIGN_KEY_DELETE_RULE("Foreign Key - Delete Rule", DatabaseObjectType.CONSTRAINT),
    FOREIGN_KEY_MATCH_OPTION("Foreign Key - Match Option", DatabaseObjectType.CONSTRAINT),
    FOREIGN_KEY_REF_COLUMNS("Foreign Key - Referenced Columns", DatabaseObjectType.CONSTRAINT),
    FOREIGN_KEY_REFERENCED_SCHEMA("Foreign Key - Referenced Schema", DatabaseObjectType.CONSTRAINT),
    FOREIGN_KEY_REFERENCED_TABLE_CONTAINER("Foreign Key - Referenced Schema", DatabaseObjectType.CONSTRAINT),
    FOREIGN_KEY_REFERENCED_TABLE_NAME("Foreign Key - Referenced Table Name", DatabaseObjectType.CONSTRAINT),
    FOREIGN_KEY_UPDATE_RULE("Foreign Key - Update Rule", DatabaseObjectType.CONSTRAINT),
    /**
     * The FOREIGN_TABLE_ constants report DatabaseObjectType.FOREIGN_TABLE, kept apart from the
     * TABLE category used by ordinary table constants.
     */
    FOREIGN_TABLE("Foreign Table", DatabaseObjectType.FOREIGN_TABLE),
    FOREIGN_TABLE_COLUMN_OPTION("Column Option", DatabaseObjectType.FOREIGN_TABLE),
    FOREIGN_TABLE_COMMENT("Comment", DatabaseObjectType.FOREIGN_TABLE),
    FOREIGN_TABLE_NAME("Name", DatabaseObjectType.FOREIGN_TABLE),
    FOREIGN_TABLE_OPTION("Option", DatabaseObjectType.FOREIGN_TABLE),
    FOREIGN_TABLE_SERVER("Server", DatabaseObjectType.FOREIGN_TABLE),
    /**
     * FUNCTION, FUNCTION_NAME and the parameter, return and result constants report
     * DatabaseObjectType.ROUTINE. FUNCTION_EXTERNAL_ROUTINE and FUNCTION_INVOCATION_INFORMATION
     * report DatabaseObjectType.FUNCTION instead, so selecting every function-related difference
     * by getType needs both values.
     */
    FUNCTION("Function", DatabaseObjectType.ROUTINE),
    FUNCTION_EXTERNAL_ROUTINE("External routine", DatabaseObjectType.FUNCTION),
    FUNCTION_INVOCATION_INFORMATION("Invocation information", DatabaseObjectType.FUNCTION),
    FUNCTION_NAME("Name", DatabaseObjectType.ROUTINE),
    FUNCTION_PARALLEL("Parallel", DatabaseObjectType.ROUTINE),
    FUNCTION_PARAMETER("Parameter", DatabaseObjectType.ROUTINE),
    FUNCTION_PARAMETER_DATATYPE("Parameter Data type", DatabaseObjectType.ROUTINE),
    FUNCTION_PARAMETER_DEFAULT_VALUE("Parameter Default Value", DatabaseObjectType.ROUTINE),
    FUNCTION_PARAMETER_MODE("Parameter Mode", DatabaseObjectType.ROUTINE),
    FUNCTION_PARAMETER_NAME("Parameter Name", DatabaseObjectType.ROUTINE),
    FUNCTION_RESULT_ROWS("Result Rows", DatabaseObjectType.ROUTINE),
    FUNCTION_RETURN_PARAMETER("Return Parameter", DatabaseObjectType.ROUTINE),
    FUNCTION_RETURN_PARAMETER_DATATYPE("Return Parameter Data Type", DatabaseObjectType.ROUTINE),
    FUNCTION_RETURN_PARAMETER_NAME("Return Parameter Name", DatabaseObjectType.ROUTINE),
    FUNCTION_RETURN_TYPE_SET("Return Type Set", DatabaseObjectType.ROUTINE),
    FUNCTION_RETURN_TYPE_TABLE("Return Type Table", DatabaseObjectType.ROUTINE),
    /**
     * HASH_PARTITION_TYPE is filed under TABLE_PARTITION despite lacking the PARTITION_ prefix, so
     * the prefix is not a reliable guide to the category.
     */
    HASH_PARTITION_TYPE("Hash Partition Type", DatabaseObjectType.TABLE_PARTITION),
    /**
     * INDEX and most INDEX_ constants report DatabaseObjectType.INDEX. The INDEX_SP_ storage
     * settings below report UNKNOWN.
     */
    INDEX("Index", DatabaseObjectType.INDEX),
    INDEX_COLUMN("Column", DatabaseObjectType.INDEX),
    INDEX_COLUMN_COLLATION("Column Collation", DatabaseObjectType.INDEX),
    INDEX_COLUMN_NAME("Column Name", DatabaseObjectType.INDEX),
    INDEX_COLUMN_NAME_OR_EXPRESSION("Column Name or Expression", DatabaseObjectType.INDEX),
    INDEX_COLUMN_NULLS_POSITION("Column Nulls Position", DatabaseObjectType.INDEX),
    INDEX_COLUMN_OPERATOR_CLASS("Column Operator Class", DatabaseObjectType.INDEX),
    INDEX_COLUMN_SORTING("Column Sorting", DatabaseObjectType.INDEX),
    INDEX_COMMENT("Comment", DatabaseObjectType.INDEX),
    INDEX_METHOD("Access Method", DatabaseObjectType.INDEX),
    INDEX_NAME("Name", DatabaseObjectType.INDEX),
    INDEX_PREDICATE("Predicate", DatabaseObjectType.INDEX),
    INDEX_PREFIX_LENGTH("Index Column Prefix Length", DatabaseObjectType.INDEX),
    /**
     * The INDEX_SP_ settings carry DatabaseObjectType.UNKNOWN, so a filter on INDEX will not
     * return them. INDEX_SP_FILLFACTOR has the same "Fill Factor" label as FILLFACTOR, and
     * INDEX_SP_STORAGE_PARAMETERS has the same "Storage Parameter" label as STORAGE_PARAMETER.
     */
    INDEX_SP_AUTOSUMMARIZE("Autosummarize", DatabaseObjectType.UNKNOWN),
    INDEX_SP_BUFFERING("Buffering", DatabaseObjectType.UNKNOWN),
    INDEX_SP_FAST_UPDATE("Fastupdate", DatabaseObjectType.UNKNOWN),
    INDEX_SP_FILLFACTOR("Fill Factor", DatabaseObjectType.UNKNOWN),
    INDEX_SP_GIN_PENDING_LIST_LIMIT("GIN ending list limit", DatabaseObjectType.UNKNOWN),
    INDEX_SP_PAGES_PER_RANGE("Pages per block", DatabaseObjectType.UNKNOWN),
    INDEX_SP_STORAGE_PARAMETERS("Storage Parameter", DatabaseObjectType.UNKNOWN),
    INDEX_TABLE_NAME("Table Name", DatabaseObjectType.INDEX),
    INDEX_TABLESPACE("Tablespace", DatabaseObjectType.INDEX),
    INDEX_TYPE("Type", DatabaseObjectType.INDEX),
    INDEX_TYPE_DEF("Type definition", DatabaseObjectType.INDEX),
    INDEX_UNIQUE("Unique", DatabaseObjectType.INDEX),
    LOG_AUTOVACUUM_MIN_DURATION("Log autovacuum minimum duration", DatabaseObjectType.UNKNOWN),
    /**
     * MATERIALIZED_VIEW and MATERIALIZED_VIEW_COLUMN_COMMENT are declared without arguments and
     * return null from getType. The other MATERIALIZED_VIEW_ constants report MATERIALIZED_VIEW.
     * MATERIALIZED_VIEW_COLUMN_COMMENT is also in getCommentDifferenceTypes, so that list can
     * yield a constant with no type.
     */
    MATERIALIZED_VIEW,
    MATERIALIZED_VIEW_COLUMN_COMMENT,
    MATERIALIZED_VIEW_COMMENT("Comment", DatabaseObjectType.MATERIALIZED_VIEW),
    MATERIALIZED_VIEW_NAME("Name", DatabaseObjectType.MATERIALIZED_VIEW),
    MATERIALIZED_VIEW_TABLESPACE("Tablespace", DatabaseObjectType.MATERIALIZED_VIEW),
    MATERIALIZED_VIEW_WITH_DATA("With Data Clause", DatabaseObjectType.MATERIALIZED_VIEW),
    /**
     * NAME carries the generic "Name" label with DatabaseObjectType.UNKNOWN. It is distinguishable
     * from the many other "Name" constants only by identity or category.
     */
    NAME("Name", DatabaseObjectType.UNKNOWN),
    /**
     * PACKAGE and PACKAGE_BODY have no label or type. PACKAGE_COMMENT is the only constant that
     * reports DatabaseObjectType.PACKAGE.
     */
    PACKAGE,
    PACKAGE_BODY,
    PACKAGE_COMMENT("Comment", DatabaseObjectType.PACKAGE),
    PARALLEL_WORKERS("Parallel workers", DatabaseObjectType.UNKNOWN),
    /**
     * PARAMETER_MODE has no label or type. It is separate from FUNCTION_PARAMETER_MODE,
     * ROUTINE_PARAMETER_MODE and AGGREGATE_PARAMETER_MODE, which all carry labels and categories.
     */
    PARAMETER_MODE,
    /**
     * The PARTITION_ constants report DatabaseObjectType.TABLE_PARTITION. Their labels, such as
     * "Name" or "Comment", repeat those of the SUBPARTITION_ and TABLE_ groups.
     */
    PARTITION_ALGORITHM_TYPE("Algorithm Type", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_COLUMNS("Columns", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_COMMENT("Comment", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_COUNT("Count", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_DATA_DIRECTORY("Data Directory", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_DEFINITION("Definition", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_DEFINITION_EXPRESSION("Definition Expression", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_EXPRESSION("Expression", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_INDEX_DIRECTORY("Index Directory", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_LINEAR("Linear", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_MAX_ROW("Max Row", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_MIN_ROW("Min Row", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_NAME("Name", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_NODEGROUP("Node Group", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_OPTIONS("Options", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_TABLESPACE("Tablespace", DatabaseObjectType.TABLE_PARTITION),
    PARTITION_VALUE("Value", DatabaseObjectType.TABLE_PARTITION),
    /**
     * PLSQL_DIFFERENCE is the only constant built with the one-argument constructor.
     * getDescription returns the stored "PL/SQL difference" unchanged, but getType returns null
     * because that constructor leaves type unset. PROCEDURAL_SQL_DIFFERENCE next to it reports
     * UNKNOWN instead.
     */
    PLSQL_DIFFERENCE("PL/SQL difference"),
    PROCEDURAL_SQL_DIFFERENCE("SQL difference", DatabaseObjectType.UNKNOWN),
    /**
     * PROCEDURE, PROCEDURE_NAME and PUBLIC have no label or type. Their labels come from the name
     * via Str.initcap, and getType is null.
     */
    PROCEDURE,
    PROCEDURE_NAME,
    PUBLIC,
    RANGE_TYPE_CANONICAL("Range Type - Canonical", DatabaseObjectType.TYPE),
    RANGE_TYPE_COLLATION("Range Type - Collation", DatabaseObjectType.TYPE),
    RANGE_TYPE_SUBTYPE("Range Type - Subtype", DatabaseObjectType.TYPE),
    RANGE_TYPE_SUBTYPE_DIFF("Range Type - Subtype Difference Function", DatabaseObjectType.TYPE),
    RANGE_TYPE_SUBTYPE_OPCLASS("Range Type - Subtype Operator Class", DatabaseObjectType.TYPE),
    /**
     * The ROUTINE_ constants report DatabaseObjectType.ROUTINE. They share that category with the
     * FUNCTION_ and CONFIGURATION_PARAMETER_ constants.
     */
    ROUTINE("Routine", DatabaseObjectType.ROUTINE),
    ROUTINE_BEHAVIOR("Behaviour", DatabaseObjectType.ROUTINE),
    ROUTINE_COMMENT("Comment", DatabaseObjectType.ROUTINE),
    ROUTINE_DATA_TYPE("Data Type", DatabaseObjectType.ROUTINE),
    ROUTINE_DATA_TYPE_CHARACTER_SET_AND_COLLATION("Data Type Character Set & Collation", DatabaseObjectType.ROUTINE),
    ROUTINE_DATA_USE("Data Use", DatabaseObjectType.ROUTINE),
    ROUTINE_DEFINER_HOST("Definer Host", DatabaseObjectType.ROUTINE),
    ROUTINE_DEFINER_USER("Definer User", DatabaseObjectType.ROUTINE),
    ROUTINE_DETERMINISTIC("Deterministic", DatabaseObjectType.ROUTINE),
    ROUTINE_EXECUTION_COST("Execution Cost", DatabaseObjectType.ROUTINE),
    ROUTINE_LANGUAGE("Language", DatabaseObjectType.ROUTINE),
    ROUTINE_LEAKPROOF("Leakproof", DatabaseObjectType.ROUTINE),
    ROUTINE_PARAMETER("Routine Parameter", DatabaseObjectType.ROUTINE),
    ROUTINE_PARAMETER_MODE("Parameter Mode", DatabaseObjectType.ROUTINE),
    ROUTINE_PARAMETER_NAME("Parameter Name", DatabaseObjectType.ROUTINE),
    ROUTINE_SECURITY("Security", DatabaseObjectType.ROUTINE),
    ROUTINE_SQL_SECURITY("SQL Security", DatabaseObjectType.ROUTINE),
    ROUTINE_STRICT("Strict", DatabaseObjectType.ROUTINE),
    ROUTINE_WINDOW("Window", DatabaseObjectType.ROUTINE),
    /**
     * Every RULE_ constant reports DatabaseObjectType.RULE. The labels are short ("Name", "Event",
     * "Condition"), so display code needs the category for context.
     */
    RULE("Rule", DatabaseObjectType.RULE),
    RULE_COMMANDS("Commands", DatabaseObjectType.RULE),
    RULE_CONDITION("Condition", DatabaseObjectType.RULE),
    RULE_EVENT("Event", DatabaseObjectType.RULE),
    RULE_IS_INSTEAD("Is Instead", DatabaseObjectType.RULE),
    RULE_NAME("Name", DatabaseObjectType.RULE),
    RULE_TABLE_NAME("Table Name", DatabaseObjectType.RULE),
    /**
     * SEQUENCE is declared without arguments and returns null from getType. Every SEQUENCE_
     * attribute constant reports DatabaseObjectType.SEQUENCE.
     */
    SEQUENCE,
    SEQUENCE_CACHE("Sequence Cache", DatabaseObjectType.SEQUENCE),
    SEQUENCE_COMMENT("Comment", DatabaseObjectType.SEQUENCE),
    SEQUENCE_CYCLE("Sequence Cycle", DatabaseObjectType.SEQUENCE),
    SEQUENCE_DATA_TYPE("Data Type", DatabaseObjectType.SEQUENCE),
    SEQUENCE_DATA_TYPE_NAME("Data Type Name", DatabaseObjectType.SEQUENCE),
    SEQUENCE_INCREMENT("Sequence Increment", DatabaseObjectType.SEQUENCE),
    SEQUENCE_MAXIMUM("Sequence Maximum", DatabaseObjectType.SEQUENCE),
    SEQUENCE_MINIMUM("Sequence Minimum", DatabaseObjectType.SEQUENCE),
    SEQUENCE_NAME("Sequence Name", DatabaseObjectType.SEQUENCE),
    SEQUENCE_OWNED_BY_COLUMN("Sequence Owned by column", DatabaseObjectType.SEQUENCE),
    SEQUENCE_OWNED_BY_TABLE("Sequence Owned by table", DatabaseObjectType.SEQUENCE),
    SEQUENCE_START("Sequence Start", DatabaseObjectType.SEQUENCE),
    SEQUENCE_TEMPORARY("Sequence Temporary", DatabaseObjectType.SEQUENCE),
    STORAGE_PARAMETER("Storage Parameter", DatabaseObjectType.UNKNOWN),
    /**
     * The SUBPARTITION_ constants report DatabaseObjectType.TABLE_SUBPARTITION and mirror most
     * PARTITION_ labels. Only SUBPARTITION_LINEAR uses "Linearity" where PARTITION_LINEAR uses
     * "Linear".
     */
    SUBPARTITION_ALGORITHM_TYPE("Algorithm Type", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_COLUMNS("Columns", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_COMMENT("Comment", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_COUNT("Count", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_DATA_DIRECTORY("Data Directory", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_DEFINITION("Definition", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_EXPRESSION("Expression", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_INDEX_DIRECTORY("Index Directory", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_LINEAR("Linearity", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_MAX_ROW("Max Row", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_MIN_ROW("Min Row", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_NAME("Name", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_OPTIONS("Options", DatabaseObjectType.TABLE_SUBPARTITION),
    SUBPARTITION_TABLESPACE("Tablespace", DatabaseObjectType.TABLE_SUBPARTITION),
    /**
     * Every SYNONYM_ constant reports DatabaseObjectType.SYNONYM.
     */
    SYNONYM("Synonym", DatabaseObjectType.SYNONYM),
    SYNONYM_DBLINK("DB link", DatabaseObjectType.SYNONYM),
    SYNONYM_NAME("Name", DatabaseObjectType.SYNONYM),
    SYNONYM_OBJECT_NAME("Object name", DatabaseObjectType.SYNONYM),
    SYNONYM_OBJECT_SCHEMA_NAME("Object schema name", DatabaseObjectType.SYNONYM),
    SYNONYM_PUBLIC("Public", DatabaseObjectType.SYNONYM),
    /**
     * Most TABLE_ constants report DatabaseObjectType.TABLE. TABLE_PARTITION_DEFINITION* and
     * TABLE_PARTITIONING* report TABLE_PARTITION, and TABLE_SUBPARTITIONING reports
     * TABLE_SUBPARTITION. Code must read getType rather than infer the category from the TABLE_
     * prefix.
     */
    TABLE("Table", DatabaseObjectType.TABLE),
    TABLE_AUTO_INCREMENT("Autoincrement", DatabaseObjectType.TABLE),
    TABLE_AVG_ROW_LENGTH("Average Row Length", DatabaseObjectType.TABLE),
    TABLE_CHARSET("Charset", DatabaseObjectType.TABLE),
    TABLE_CHECKSUM("Checksum", DatabaseObjectType.TABLE),
    TABLE_COLLATION("Collation", DatabaseObjectType.TABLE),
    TABLE_COLUMN_COMMENT("Column Comment", DatabaseObjectType.TABLE),
    TABLE_COMMENT("Comment", DatabaseObjectType.TABLE),
    TABLE_COMPRESSION("Compression", DatabaseObjectType.TABLE),
    TABLE_COMPRESSION_RATIO("Compression Ratio", DatabaseObjectType.TABLE),
    TABLE_COMPRESSION_TYPE("Compression Type", DatabaseObjectType.TABLE),
    TABLE_COMPRESSION_VERSION("Compression Version", DatabaseObjectType.TABLE),
    TABLE_CONNECTION("Connection", DatabaseObjectType.TABLE),
    TABLE_DATA_DIRECTORY("Data Directory", DatabaseObjectType.TABLE),
    TABLE_DELAY_KEY_WRITE("Delay Key Write", DatabaseObjectType.TABLE),
    TABLE_ENCRYPTION("Encryption", DatabaseObjectType.TABLE),
    TABLE_ENGINE("Engine", DatabaseObjectType.TABLE),
    TABLE_INDEX_DIRECTORY("Index Directory", DatabaseObjectType.TABLE),
    TABLE_INHERITS_FROM("Inherits From Clause", DatabaseObjectType.TABLE),
    TABLE_INHERITS_FROM_TABLE("Inherits From Table Reference", DatabaseObjectType.TABLE),
    TABLE_INHERITS_FROM_TABLE_NAME("Inherits From Table Name", DatabaseObjectType.TABLE),
    TABLE_INHERITS_FROM_TABLE_SCHEMA("Inherits From Table Schema", DatabaseObjectType.TABLE),
    TABLE_INSERT_METHOD("Insert Method", DatabaseObjectType.TABLE),
    TABLE_KEY_BLOCK_SIZE("Key Block Size", DatabaseObjectType.TABLE),
    TABLE_MAX_ROW("Max Row", DatabaseObjectType.TABLE),
    TABLE_MIN_ROW("Min Row", DatabaseObjectType.TABLE),
    TABLE_NAME("Name", DatabaseObjectType.TABLE),
    TABLE_OIDS("OIDS", DatabaseObjectType.TABLE),
    TABLE_OPTIONS("Options", DatabaseObjectType.TABLE),
    TABLE_OWNER("Owner", DatabaseObjectType.TABLE),
    TABLE_PACK_KEYS("Pack Keys", DatabaseObjectType.TABLE),
    /**
     * These partition-definition and partitioning-key constants are filed under TABLE_PARTITION. A
     * TABLE filter will not include them.
     */
    TABLE_PARTITION_DEFINITION("Partition Definition", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITION_DEFINITION_BOUNDARY("Partition Definition Boundary", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITION_DEFINITION_EXTENSION("Partition Definition Extension", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITION_DEFINITION_PARENT_CONTAINER("Partition Definition Parent Container", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITION_DEFINITION_PARENT_NAME("Partition Definition Parent Name", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITIONING("Partitioning", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITIONING_KEY_ELEMENT("Partitioning Key Element", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITIONING_KEY_ELEMENT_COLLATION("Partitioning Key Element Collation", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITIONING_KEY_ELEMENT_OPCLASS("Partitioning Key Element Operator Class", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITIONING_KEY_ELEMENT_VALUE("Partitioning Key Element Value", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PARTITIONING_TYPE("Partitioning Type", DatabaseObjectType.TABLE_PARTITION),
    TABLE_PASSWORD("Password", DatabaseObjectType.TABLE),
    TABLE_ROW_FORMAT("Row Format", DatabaseObjectType.TABLE),
    TABLE_STATS_AUTO_RECALC("Stats Auto Recalculation", DatabaseObjectType.TABLE),
    TABLE_STATS_PERSISTENT("Stats Persistent", DatabaseObjectType.TABLE),
    TABLE_STATS_SAMPLE_PAGES("Stats Sample Pages", DatabaseObjectType.TABLE),
    TABLE_SUBPARTITIONING("Row Format", DatabaseObjectType.TABLE_SUBPARTITION),
    TABLE_TABLESPACE("Tablespace", DatabaseObjectType.TABLE),
    TABLE_TABLESPACE_STORAGE("Tablespace Storage", DatabaseObjectType.TABLE),
    TABLE_TEMPORARY("Temporary", DatabaseObjectType.TABLE),
    TABLE_TYPE("Type of Table", DatabaseObjectType.TABLE),
    TABLE_TYPE_CONTAINER("Table's type schema", DatabaseObjectType.TABLE),
    TABLE_TYPE_NAME("Table's type name", DatabaseObjectType.TABLE),
    TABLE_UNION("Union Table", DatabaseObjectType.TABLE),
    TABLE_UNION_CLAUSE("Union Clause", DatabaseObjectType.TABLE),
    TABLE_UNLOGGED("Unlogged", DatabaseObjectType.TABLE),
    /**
     * TABLESPACE has no label or type. The separate INDEX_TABLESPACE,
     * MATERIALIZED_VIEW_TABLESPACE, PARTITION_TABLESPACE and TABLE_TABLESPACE constants carry
     * both.
     */
    TABLESPACE,
    /**
     * The TOAST_ settings mirror the plain AUTOVACUUM_ ones and likewise report UNKNOWN. Their
     * labels differ only by the leading "Toast".
     */
    TOAST_AUTOVACUUM_ENABLED("Toast Autovacuum Enabled", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_FREEZE_MAX_AGE("Toast Autovacuum Freeze Max Age", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_FREEZE_MIN_AGE("Toast Autovacuum Freeze Min Age", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_FREEZE_TABLE_AGE("Toast Autovacuum Freeze Table Age", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE("Toast Autovacuum Multixact Freeze Max Age", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE("Toast Autovacuum Multixact Freeze Min Age", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE("Toast Autovacuum Multixact Freeze Table Age", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_VACUUM_COST_DELAY("Toast Autovacuum Vacuum Cost Delay", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_VACUUM_COST_LIMIT("Toast Autovacuum Vacuum Cost Limit", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_VACUUM_SCALE_FACTOR("Toast Autovacuum Vacuum Scale Factor", DatabaseObjectType.UNKNOWN),
    TOAST_AUTOVACUUM_VACUUM_THRESHOLD("Toast Autovacuum Vacuum Threshold", DatabaseObjectType.UNKNOWN),
    /**
     * Every TRIGGER_ constant, plus TRIGGERING_OBJECT, reports DatabaseObjectType.TRIGGER.
     */
    TRIGGER("Trigger", DatabaseObjectType.TRIGGER),
    TRIGGER_COMMENT("Comment", DatabaseObjectType.TRIGGER),
    TRIGGER_CONDITION("Condition", DatabaseObjectType.TRIGGER),
    TRIGGER_CONSTRAINT("Constraint", DatabaseObjectType.TRIGGER),
    TRIGGER_DEFERRABLE("Deferrable", DatabaseObjectType.TRIGGER),
    TRIGGER_DEFERRED("Deferred", DatabaseObjectType.TRIGGER),
    TRIGGER_DEFINER_HOST("Definer Host", DatabaseObjectType.TRIGGER),
    TRIGGER_DEFINER_USER("Definer User", DatabaseObjectType.TRIGGER),
    TRIGGER_EVENT("Event", DatabaseObjectType.TRIGGER),
    TRIGGER_FUNCTION_NAME("Function Name", DatabaseObjectType.TRIGGER),
    TRIGGER_FUNCTION_PARAMETER("Function Parameter", DatabaseObjectType.TRIGGER),
    TRIGGER_FUNCTION_SCHEMA_NAME("Function Schema Name", DatabaseObjectType.TRIGGER),
    TRIGGER_NAME("Name", DatabaseObjectType.TRIGGER),
    TRIGGER_ORDER("Order", DatabaseObjectType.TRIGGER),
    TRIGGER_ORDER_TRIGGER_REF("Trigger Order Reference", DatabaseObjectType.TRIGGER),
    TRIGGER_ORDER_TYPE("Order Type", DatabaseObjectType.TRIGGER),
    TRIGGER_ORIENTATION("Orientation", DatabaseObjectType.TRIGGER),
    TRIGGER_REFERENCED_TABLE("Referenced Table", DatabaseObjectType.TRIGGER),
    TRIGGER_REFERENCED_TABLE_NAME("Referenced Table Name", DatabaseObjectType.TRIGGER),
    TRIGGER_REFERENCED_TABLE_SCHEMA("Referenced Table Schema", DatabaseObjectType.TRIGGER),
    TRIGGER_REFERENCING_CLAUSE("Referencing Clause", DatabaseObjectType.TRIGGER),
    TRIGGER_REFERENCING_CLAUSE_NEW("Referencing Clause New Table", DatabaseObjectType.TRIGGER),
    TRIGGER_REFERENCING_CLAUSE_OLD("Referencing Clause Old Table", DatabaseObjectType.TRIGGER),
    TRIGGER_TIMING("Timing", DatabaseObjectType.TRIGGER),
    TRIGGER_UPDATE_COLUMN("Update Column", DatabaseObjectType.TRIGGER),
    TRIGGERING_OBJECT("Triggering Object", DatabaseObjectType.TRIGGER),
    /**
     * TYPE is declared without arguments and returns null from getType. TYPE_COMMENT, TYPE_NAME
     * and TYPE_TYPE report DatabaseObjectType.TYPE.
     */
    TYPE,
    TYPE_COMMENT("Comment", DatabaseObjectType.TYPE),
    TYPE_NAME("Name", DatabaseObjectType.TYPE),
    TYPE_TYPE("Type's type", DatabaseObjectType.TYPE),
    USER_CATALOG_TABLE("User catalog table", DatabaseObjectType.UNKNOWN),
    /**
     * Every VIEW_ constant reports DatabaseObjectType.VIEW. VIEW_COLUMN_COMMENT is filed under the
     * view, not under COLUMN.
     */
    VIEW("View", DatabaseObjectType.VIEW),
    VIEW_CHECK_OPTION("Check Option", DatabaseObjectType.VIEW),
    VIEW_COLUMN_COMMENT("Column Comment", DatabaseObjectType.VIEW),
    VIEW_COMMENT("Comment", DatabaseObjectType.VIEW),
    VIEW_DEFINER_HOST("Definer Host", DatabaseObjectType.VIEW),
    VIEW_DEFINER_USER("Definer User", DatabaseObjectType.VIEW),
    VIEW_NAME("Name", DatabaseObjectType.VIEW),
    VIEW_RECURSIVE("Recursive", DatabaseObjectType.VIEW),
    VIEW_SECURITY_BARRIER("Security Barrier", DatabaseObjectType.VIEW),
    VIEW_SQL_SECURITY("SQL Security", DatabaseObjectType.VIEW),
    /**
     * The semicolon after the last constant ends the constant list. Any new constant must go
     * before it, and fields and methods must stay after it.
     */
    VIEW_TEMPORARY("Temporary", DatabaseObjectType.VIEW);


    /**
     * Holds the display label passed at construction, or null for constants declared without
     * arguments, in which case getDescription derives one from name(). It is private and assigned
     * only by the constructors, so its value is fixed once the enum is initialised.
     */
    private String description;

    /**
     * Holds the object category from the two-argument constructor. The other two constructors
     * leave it null, which is a separate state from DatabaseObjectType.UNKNOWN.
     */
    private DatabaseObjectType type;

    /**
     * Builds a new fixed-size list of the 20 comment-related constants on each call. Because
     * Arrays.asList wraps a fresh array each time, add and remove throw
     * UnsupportedOperationException, and set changes only that caller's copy. The list holds
     * exactly the constants whose names end in _COMMENT, so a new comment constant appears here
     * only if it is added to this call by hand. The order follows this argument list rather than
     * declaration order.
     */
    public static List<DifferenceType> getCommentDifferenceTypes() {
        return Arrays.asList(AGGREGATE_COMMENT, COLLATION_COMMENT, TABLE_COLUMN_COMMENT, CONSTRAINT_COMMENT,
                DOMAIN_COMMENT, EVENT_COMMENT, INDEX_COMMENT, PACKAGE_COMMENT, PARTITION_COMMENT, ROUTINE_COMMENT,
                SEQUENCE_COMMENT, SUBPARTITION_COMMENT, TABLE_COMMENT, TRIGGER_COMMENT, TYPE_COMMENT, VIEW_COMMENT,
                FOREIGN_TABLE_COMMENT, MATERIALIZED_VIEW_COLUMN_COMMENT, MATERIALIZED_VIEW_COMMENT, VIEW_COLUMN_COMMENT);
    }

    /**
     * Chains to the one-argument constructor with null, so both the label and the type stay null.
     * getDescription will fall back to the name, and getType returns null.
     */
    DifferenceType() { this(null); }

    /**
     * Sets only the label and leaves type null. PLSQL_DIFFERENCE, its one user, therefore has text
     * but no category.
     */
    DifferenceType(String description) { this.description = description; }

    /**
     * Used by most constants to set both the label and the category. Neither argument is checked,
     * so passing null for either one behaves like the shorter constructors for that field.
     */
    DifferenceType(String description, DatabaseObjectType type) {
        this.description = description;
        this.type = type;
    }

    /**
     * Returns the stored label when present. Otherwise it replaces every underscore in name() with
     * a space and passes the result to Str.initcap with true. For example, AUTO_INCREMENT sends
     * "AUTO INCREMENT" onward, while TABLE returns its stored "Table" directly. The derived text
     * is recomputed on every call, not cached. replaceAll takes a regular expression, but "_" has
     * no special meaning in one, so each underscore is matched literally.
     */
    public String getDescription() {
        return description == null
                ? Str.initcap(name().replaceAll("_", " "), true)
                : description;
    }

    /**
     * Returns null for constants declared with no arguments or with PLSQL_DIFFERENCE's single
     * label, and DatabaseObjectType.UNKNOWN for the maintenance and storage settings. Callers
     * filtering or grouping by category need to handle both cases.
     */
    public DatabaseObjectType getType() { return type; }
}
