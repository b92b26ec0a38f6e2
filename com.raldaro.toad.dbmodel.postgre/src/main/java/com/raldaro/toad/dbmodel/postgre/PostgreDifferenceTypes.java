/*
 * Holds the DifferenceType constants that this provider declares for PostgreSQL in one fixed
 * static array, imported whole from DifferenceType. Callers read that array either in full or
 * narrowed to the entries whose own getType() matches a given DatabaseObjectType, and getSystem
 * names the database system the list belongs to. No instance state exists, so every instance
 * answers the same way and the methods may be called in any order. To support a new difference
 * kind, add its constant to the array; the filtered lookup picks it up with no further change,
 * provided the constant reports the right object type.
 */
package com.raldaro.toad.dbmodel.postgre;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.IDifferenceTypeProvider;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Arrays;
import java.util.stream.Collectors;

import static com.raldaro.toad.dbmodel.impl.differrence.DifferenceType.*;
import static com.raldaro.toad.model.DatabaseSystem.POSTGRESQL;

/**
 * Stateless: both lookup methods read only the static array and getSystem returns a fixed
 * constant, so any instance gives the same answers and needs no setup before use.
 */
public class PostgreDifferenceTypes implements IDifferenceTypeProvider {

    /**
     * Entries sit in blocks by name prefix (TABLE_, COLUMN_, CONSTRAINT_, TYPE_, INDEX_,
     * SEQUENCE_, VIEW_, TRIGGER_, DOMAIN_, AGGREGATE_ and so on), with blank lines between blocks;
     * nothing in this class reads positions, but getDifferenceTypes() hands the array out in
     * exactly this order and the filtered lookup keeps it. Neither method removes repeats, so a
     * constant listed twice, as TRIGGER_CONSTRAINT is, appears twice in both results.
     */
    private static final DifferenceType[] diffTypes = {
            PROCEDURAL_SQL_DIFFERENCE,

            TABLE_COMMENT,
            TABLE_TEMPORARY,
            TABLE_NAME,
            TABLE_UNLOGGED,
            TABLE_INHERITS_FROM,
            TABLE_INHERITS_FROM_TABLE,
            TABLE_INHERITS_FROM_TABLE_NAME,
            TABLE_INHERITS_FROM_TABLE_SCHEMA,
            STORAGE_PARAMETER,

            TABLE_TABLESPACE,
            TABLE_TYPE,
            TABLE_TYPE_CONTAINER,
            TABLE_TYPE_NAME,

            TABLE_OIDS,

            FILLFACTOR,

            AUTOVACUUM_ENABLED,
            TOAST_AUTOVACUUM_ENABLED,
            AUTOVACUUM_VACUUM_THRESHOLD,
            TOAST_AUTOVACUUM_VACUUM_THRESHOLD,
            AUTOVACUUM_VACUUM_SCALE_FACTOR,
            TOAST_AUTOVACUUM_VACUUM_SCALE_FACTOR,
            AUTOVACUUM_ANALYZE_THRESHOLD,
            AUTOVACUUM_ANALYZE_SCALE_FACTOR,
            AUTOVACUUM_VACUUM_COST_DELAY,
            TOAST_AUTOVACUUM_VACUUM_COST_DELAY,
            AUTOVACUUM_VACUUM_COST_LIMIT,
            TOAST_AUTOVACUUM_VACUUM_COST_LIMIT,
            AUTOVACUUM_FREEZE_MIN_AGE,
            AUTOVACUUM_FREEZE_MAX_AGE,
            TOAST_AUTOVACUUM_FREEZE_MIN_AGE,
            TOAST_AUTOVACUUM_FREEZE_MAX_AGE,
            AUTOVACUUM_FREEZE_TABLE_AGE,
            TOAST_AUTOVACUUM_FREEZE_TABLE_AGE,
            AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE,
            TOAST_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE,
            AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE,
            TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE,
            AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE,
            TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE,
            PARALLEL_WORKERS,
            LOG_AUTOVACUUM_MIN_DURATION,

            USER_CATALOG_TABLE,

            COLUMN,
            COLUMN_NAME,
            COLUMN_NULLABLE,
            COLUMN_DEFAULT_VALUE,
            TABLE_COLUMN_COMMENT,
            COLUMN_DATA_TYPE_COLLATION_SCHEMA,
            COLUMN_DATA_TYPE_COLLATION_NAME,
            COLUMN_DATA_TYPE_COLLATION,
            COLUMN_DATA_TYPE,
            COLUMN_DATA_TYPE_LENGTH,
            COLUMN_DATA_TYPE_NUMERIC_PRECISION,
            COLUMN_DATA_TYPE_DATETIME_PRECISION,
            COLUMN_DATA_TYPE_SCALE,
            COLUMN_DATA_TYPE_TIMEZONE,

            COLUMN_GENERATED_IDENTITY,
            COLUMN_GENERATED_IDENTITY_PRECEDENCE,
            COLUMN_GENERATED_IDENTITY_START,
            COLUMN_GENERATED_IDENTITY_MINIMUM,
            COLUMN_GENERATED_IDENTITY_MAXIMUM,
            COLUMN_GENERATED_IDENTITY_CYCLE,

            CONSTRAINT,
            CONSTRAINT_NAME,
            CONSTRAINT_DEFERRABLE,
            CONSTRAINT_INITIAL_DEFERRED_STATE,
            CONSTRAINT_TYPE,
            CONSTRAINT_COLUMN,
            FOREIGN_KEY_REFERENCED_TABLE_NAME,
            FOREIGN_KEY_REFERENCED_TABLE_CONTAINER,
            FOREIGN_KEY_MATCH_OPTION,
            FOREIGN_KEY_DELETE_RULE,
            FOREIGN_KEY_UPDATE_RULE,
            FOREIGN_KEY_REF_COLUMNS,
            EXCLUDE_CONSTRAINT_INDEX_METHOD,
            EXCLUDE_CONSTRAINT_PREDICATE,
            EXCLUDE_CONSTRAINT_EXCLUDE_ELEMENT,
            EXCLUDE_CONSTRAINT_EXCLUDE_COLUMN_OR_EXPRESSION,
            EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR,
            EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR_CLASS,
            EXCLUDE_CONSTRAINT_ELEMENT_NULLS_FIRST,
            EXCLUDE_CONSTRAINT_ELEMENT_ORDER,
            CHECK_CONSTRAINT_EXPRESSION,
            CHECK_CONSTRAINT_INHERITANCE,

            TYPE_NAME,
            TYPE_TYPE,
            ENUM_TYPE_LABEL,
            RANGE_TYPE_SUBTYPE,
            RANGE_TYPE_SUBTYPE_OPCLASS,
            RANGE_TYPE_COLLATION,
            RANGE_TYPE_CANONICAL,
            RANGE_TYPE_SUBTYPE_DIFF,
            COMPOSITE_TYPE_ATTRIBUTE,
            COMPOSITE_TYPE_ATTRIBUTE_NAME,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_LENGTH,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_SCALE,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_PRECISION,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_TIMEZONE,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_DATETIME_PRECISION,
            COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_INTERVAL,
            COMPOSITE_TYPE_ATTRIBUTE_COLLATION,

            BASE_TYPE_INPUT,
            BASE_TYPE_OUTPUT,
            BASE_TYPE_RECEIVE,
            BASE_TYPE_SEND,
            BASE_TYPE_TYPMOD_IN,
            BASE_TYPE_TYPMOD_OUT,
            BASE_TYPE_ANALYZE,
            BASE_TYPE_INTERNALLENGTH,
            BASE_TYPE_PASSEDBYVALUE,
            BASE_TYPE_ALIGNMENT,
            BASE_TYPE_STORAGE,
            BASE_TYPE_LIKE,
            BASE_TYPE_CATEGORY,
            BASE_TYPE_PREFERRED,
            BASE_TYPE_DEFAULT,
            BASE_TYPE_ELEMENT,
            BASE_TYPE_DELIMITER,
            BASE_TYPE_COLLATABLE,

            TABLE_PARTITION_DEFINITION,
            TABLE_PARTITION_DEFINITION_PARENT_NAME,
            TABLE_PARTITION_DEFINITION_PARENT_CONTAINER,
            TABLE_PARTITION_DEFINITION_BOUNDARY,

            TABLE_PARTITIONING,
            TABLE_PARTITIONING_KEY_ELEMENT_COLLATION,
            TABLE_PARTITIONING_KEY_ELEMENT_OPCLASS,
            TABLE_PARTITIONING_KEY_ELEMENT_VALUE,
            TABLE_PARTITIONING_TYPE,

            INDEX_NAME,
            INDEX_TABLE_NAME,
            INDEX_TABLESPACE,
            INDEX_UNIQUE,
            INDEX_METHOD,
            INDEX_PREDICATE,
            INDEX_COLUMN,
            INDEX_COLUMN_NAME_OR_EXPRESSION,
            INDEX_COLUMN_COLLATION,
            INDEX_COLUMN_OPERATOR_CLASS,
            INDEX_COLUMN_SORTING,
            INDEX_COLUMN_NULLS_POSITION,
            INDEX_COMMENT,

            COLLATION_NAME,
            COLLATION_COLLATE,
            COLLATION_COLLATE_TYPE,
            COLLATION_VERSION,
            COLLATION_PROVIDER,
            COLLATION_COMMENT,

            SEQUENCE_NAME,
            SEQUENCE_START,
            SEQUENCE_MINIMUM,
            SEQUENCE_MAXIMUM,
            SEQUENCE_INCREMENT,
            SEQUENCE_CYCLE,
            SEQUENCE_CACHE,
            SEQUENCE_TEMPORARY,
            SEQUENCE_OWNED_BY_TABLE,
            SEQUENCE_OWNED_BY_COLUMN,
            SEQUENCE_DATA_TYPE,
            SEQUENCE_DATA_TYPE_NAME,
            SEQUENCE_COMMENT,

            FOREIGN_TABLE_NAME,
            FOREIGN_TABLE_SERVER,
            FOREIGN_TABLE_OPTION,
            FOREIGN_TABLE_COLUMN_OPTION,

            VIEW_NAME,
            VIEW_COMMENT,
            VIEW_COLUMN_COMMENT,
            VIEW_TEMPORARY,
            VIEW_SECURITY_BARRIER,
            VIEW_RECURSIVE,
            VIEW_CHECK_OPTION,

            MATERIALIZED_VIEW_COMMENT,
            MATERIALIZED_VIEW_TABLESPACE,
            MATERIALIZED_VIEW_WITH_DATA,
            MATERIALIZED_VIEW_NAME,

            ROUTINE_BEHAVIOR,
            ROUTINE_SECURITY,
            ROUTINE_EXECUTION_COST,
            ROUTINE_LANGUAGE,
            FUNCTION_RESULT_ROWS,
            ROUTINE_LEAKPROOF,
            ROUTINE_STRICT,
            ROUTINE_WINDOW,
            ROUTINE_COMMENT,
            FUNCTION_PARALLEL,
            CONFIGURATION_PARAMETER_SEARCH_PATH,
            CONFIGURATION_PARAMETER,

            FUNCTION_PARAMETER,
            FUNCTION_PARAMETER_MODE,
            FUNCTION_PARAMETER_NAME,
            FUNCTION_PARAMETER_DATATYPE,
            FUNCTION_PARAMETER_DEFAULT_VALUE,

            FUNCTION_RETURN_TYPE_SET,
            FUNCTION_RETURN_TYPE_TABLE,
            FUNCTION_RETURN_PARAMETER,
            FUNCTION_RETURN_PARAMETER_NAME,
            FUNCTION_RETURN_PARAMETER_DATATYPE,
            FUNCTION_NAME,
            FUNCTION_INVOCATION_INFORMATION,
            FUNCTION_EXTERNAL_ROUTINE,

            TRIGGER_NAME,
            TRIGGER_COMMENT,
            TRIGGER_TIMING,
            TRIGGER_CONSTRAINT,
            TRIGGERING_OBJECT,
            TRIGGER_DEFERRABLE,
            TRIGGER_DEFERRED,
            TRIGGER_ORIENTATION,
            TRIGGER_CONDITION,
            TRIGGER_FUNCTION_NAME,
            TRIGGER_FUNCTION_PARAMETER,
            TRIGGER_EVENT,
            TRIGGER_CONSTRAINT,
            TRIGGER_UPDATE_COLUMN,
            TRIGGER_REFERENCED_TABLE,
            TRIGGER_REFERENCED_TABLE_NAME,
            TRIGGER_REFERENCED_TABLE_SCHEMA,
            TRIGGER_REFERENCING_CLAUSE,
            TRIGGER_REFERENCING_CLAUSE_NEW,
            TRIGGER_REFERENCING_CLAUSE_OLD,


            DOMAIN_NAME,
            DOMAIN_EXPRESSION,
            DOMAIN_DATA_TYPE,
            DOMAIN_DATA_TYPE_NAME,
            DOMAIN_DATA_TYPE_INTERVAL,
            DOMAIN_DATA_TYPE_LENGTH,
            DOMAIN_DATA_TYPE_NUMERIC_PRECISION,
            DOMAIN_DATA_TYPE_NUMERIC_SCALE,
            DOMAIN_DATA_TYPE_DATETIME_PRECISION,
            DOMAIN_DATA_TYPE_TIMEZONE,
            DOMAIN_COLLATION,
            DOMAIN_COLLATION_NAME,
            DOMAIN_COLLATION_CONTAINER_NAME,
            DOMAIN_COMMENT,
            DOMAIN_CONSTRAINT,
            DOMAIN_CONSTRAINT_NAME,
            DOMAIN_CONSTRAINT_EXPRESSION,
            DOMAIN_CONSTRAINT_IS_NULL,
            DOMAIN_CONSTRAINT_TYPE,

            AGGREGATE_NAME,
            AGGREGATE_SFUNC,
            AGGREGATE_STATE_DATA_TYPE,
            AGGREGATE_STATE_DATA_TYPE_SIZE,
            AGGREGATE_FINAL_FUNCTION,
            AGGREGATE_FINAL_FUNCTION_EXTRA,
            AGGREGATE_INITIAL_CONDITION,
            AGGREGATE_SORT_OPERATOR,
            AGGREGATE_MSFUNC,
            AGGREGATE_MINVFUNCTION,
            AGGREGATE_MSTATE_DATA_TYPE,
            AGGREGATE_MSTATE_DATA_TYPE_SIZE,
            AGGREGATE_MFINAL_FUNCTION,
            AGGREGATE_MFINAL_FUNCTION_EXTRA,
            AGGREGATE_MINITIAL_CONDITION,
            AGGREGATE_HYPOTHETICAL,
            AGGREGATE_PARAMETER,
            AGGREGATE_PARAMETER_DATATYPE,
            AGGREGATE_PARAMETER_DEFAULT_VALUE,
            AGGREGATE_PARAMETER_MODE,
            AGGREGATE_PARAMETER_NAME,
            AGGREGATE_PARALLEL,
            AGGREGATE_COMBINE_FUNCTION,
            AGGREGATE_DESERIAL_FUNCTION,
            AGGREGATE_COMMENT,
            AGGREGATE_SERIAL_FUNCTION,
    };

    /**
     * Full list, with no filtering by object type.
     */
    @Override
    public DifferenceType[] getDifferenceTypes() {
        // Returns the static array itself, not a copy, so every call gets the same instance; a
        // caller that stores into one of its elements changes what later calls to both methods
        // see, because the filtered lookup reads this same array.
        return diffTypes;
    }

    /**
     * Narrows the full list to one object type; the static array is left untouched and a fresh
     * array is built on each call, so callers may change the result freely.
     */
    @Override
    public DifferenceType[] getDifferenceTypes(DatabaseObjectType type) {
        // Compares with ==, so an entry is kept only when its getType() returns the very same
        // reference as type, and a null argument keeps only entries whose type is null. Order
        // follows diffTypes: if entries at positions 10, 40 and 90 match, the result has length 3
        // and holds them in that order. With no match the result is a zero-length array, never
        // null, and toArray(new DifferenceType[0]) allocates an array sized to the filtered list.
        return Arrays.asList(diffTypes).stream().filter(t -> t.getType() == type).collect(Collectors.toList()).toArray(new DifferenceType[0]);
    }

    /**
     * Identifies which database system this provider's list belongs to.
     */
    @Override
    public DatabaseSystem getSystem() {
        // The same constant is returned for every PostgreSQL version; the version names in
        // Constants are not consulted, so the list does not vary by version.
        return POSTGRESQL;
    }

}
