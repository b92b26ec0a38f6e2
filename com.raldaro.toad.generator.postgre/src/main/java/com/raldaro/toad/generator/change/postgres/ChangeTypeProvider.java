/*
 * Translates each schema DifferenceType found by a comparison into the ChangeType a
 * synchronization step should use, by looking it up in one static EnumMap. The constructor fills
 * that map by calling initDiffMap, so the map holds entries only once an instance has been built.
 * getInstance builds that instance lazily through a holder class, and getSyncType is then a single
 * map read that returns null for any difference type never put into the map. The entries follow a
 * pattern: rename differences map to rename changes, properties that can change in place map to
 * ALTER changes, and many others force a drop and re-create of the object.
 */
package com.raldaro.toad.generator.change.postgres;

import static com.raldaro.toad.generator.change.ChangeType.*;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ChangeType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The protected constructor and protected initDiffMap let a subclass, or code in the same package,
 * build a provider and change its entries; other code obtains the shared instance through
 * getInstance.
 */
public class ChangeTypeProvider implements IChangeTypeProvider {

    /**
     * Static and shared by every instance, including any subclass instance, because each
     * construction runs initDiffMap against this same map and later puts overwrite earlier values
     * for the same key. EnumMap keys on the enum's ordinal, so lookups are array reads and
     * iteration follows DifferenceType declaration order. The map is not synchronized; the shown
     * code writes it only from initDiffMap and reads it only from getSyncType.
     */
    protected static final Map<DifferenceType, ChangeType> typeMap = new EnumMap<DifferenceType, ChangeType>(DifferenceType.class);

    /**
     * Initialization-on-demand holder: the JVM initializes LazyHolder, and so creates INSTANCE, on
     * the first getInstance call, and class initialization guarantees this happens exactly once
     * even when several threads call at the same time, with no explicit locking.
     */
    private static class LazyHolder {

        /**
         * Constructing this instance is what fills typeMap, through the constructor's call to
         * initDiffMap.
         */
        static final ChangeTypeProvider INSTANCE = new ChangeTypeProvider();
    }

    protected ChangeTypeProvider() {
        // initDiffMap is an overridable instance method called from the constructor, so a subclass
        // override runs before that subclass's own field initializers and constructor body. An
        // override that calls super.initDiffMap keeps these base entries and can then replace
        // individual ones, because EnumMap.put overwrites the value for an existing key.
        initDiffMap();
    }

    /**
     * Returns the SingletonHolder instance of the ChangeTypeProvider class.
     * 
     * @return instance of {@link ChangeTypeProvider}
     */
    public static ChangeTypeProvider getInstance() {
        // Referencing LazyHolder here is what triggers its class initialization; every later call
        // returns the same object.
        return LazyHolder.INSTANCE;
    }

    /**
     * Map the {@link DifferenceType} to the adequate {@link ChangeType}
     * 
     * @param differenceType
     *            - the difference type to map
     * @return a {@link ChangeType} to be used later for synchronization
     */
    @Override
    public ChangeType getSyncType(DifferenceType differenceType) {
        // A single EnumMap read; for example DifferenceType.FILLFACTOR yields ALTER_TABLE_STORAGE,
        // while INDEX_SP_FILLFACTOR yields DROP_AND_CREATE_INDEX. A difference type that
        // initDiffMap never put returns null, and so does a null argument, because EnumMap.get
        // returns null for a key that is not a valid enum constant instead of throwing. Callers
        // must handle a null result.
        return typeMap.get(differenceType);
    }

    /**
     * Populates the shared typeMap, grouped by the kind of database object. Each put replaces any
     * earlier value for its key, so if a key appeared twice the later line would decide, and
     * running the method again on the same map leaves the same content. A key with no put here has
     * no mapping, and getSyncType returns null for it.
     */
    protected void initDiffMap() {

        // table
        typeMap.put(DifferenceType.TABLE, CREATE_TABLE);
        // At table level, TABLE maps straight to CREATE_TABLE and a name difference maps to
        // RENAME_TABLE. Changes to the temporary, unlogged or inheritance settings map to
        // DROP_AND_CREATE_TABLE, so the table is rebuilt instead of altered.
        typeMap.put(DifferenceType.TABLE_TEMPORARY, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_NAME, RENAME_TABLE);
        typeMap.put(DifferenceType.TABLE_UNLOGGED, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM_TABLE, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM_TABLE_NAME, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_INHERITS_FROM_TABLE_SCHEMA, DROP_AND_CREATE_TABLE);
        // STORAGE_PARAMETER and TABLE_TABLESPACE are the two table keys in this group that map to
        // ALTER_TABLE, an in-place change, unlike the DROP_AND_CREATE_TABLE entries around them.
        typeMap.put(DifferenceType.STORAGE_PARAMETER, ALTER_TABLE);
        typeMap.put(DifferenceType.TABLE_TABLESPACE, ALTER_TABLE);
        // The three TABLE_TYPE keys also rebuild the table.
        typeMap.put(DifferenceType.TABLE_TYPE, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_TYPE_CONTAINER, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_TYPE_NAME, DROP_AND_CREATE_TABLE);

        // table storage parameter
        typeMap.put(DifferenceType.PARALLEL_WORKERS, ALTER_TABLE_STORAGE);
        // Each individual storage parameter, and its TOAST counterpart, maps to
        // ALTER_TABLE_STORAGE. This is a separate change type from the ALTER_TABLE value that the
        // broader STORAGE_PARAMETER key maps to.
        typeMap.put(DifferenceType.LOG_AUTOVACUUM_MIN_DURATION, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.USER_CATALOG_TABLE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.FILLFACTOR, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_ENABLED, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_ENABLED, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_VACUUM_THRESHOLD, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_VACUUM_THRESHOLD, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_VACUUM_SCALE_FACTOR, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_VACUUM_SCALE_FACTOR, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_ANALYZE_THRESHOLD, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_ANALYZE_SCALE_FACTOR, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_VACUUM_COST_DELAY, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_VACUUM_COST_DELAY, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_VACUUM_COST_LIMIT, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_VACUUM_COST_LIMIT, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_FREEZE_MIN_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_FREEZE_MAX_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_FREEZE_MIN_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_FREEZE_MAX_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_FREEZE_TABLE_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_FREEZE_TABLE_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE, ALTER_TABLE_STORAGE);
        // The multixact freeze entries are not listed in strict plain and TOAST pairs, but the
        // order does not matter: each is a distinct key, and all of them map to the same change
        // type.
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE, ALTER_TABLE_STORAGE);
        typeMap.put(DifferenceType.TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE, ALTER_TABLE_STORAGE);

        // table partitioning
        typeMap.put(DifferenceType.TABLE_PARTITIONING, DROP_AND_CREATE_TABLE);
        // Any difference in how a table is partitioned, including the partitioning type or a key
        // element's collation, operator class or value, rebuilds the whole table.
        typeMap.put(DifferenceType.TABLE_PARTITIONING_TYPE, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT_COLLATION, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT_OPCLASS, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT_VALUE, DROP_AND_CREATE_TABLE);

        // table partition definition
        typeMap.put(DifferenceType.TABLE_PARTITION_DEFINITION, DROP_AND_CREATE_TABLE);
        // Likewise, a difference in a partition's boundary or in its parent, by container or by
        // name, rebuilds the table.
        typeMap.put(DifferenceType.TABLE_PARTITION_DEFINITION_BOUNDARY, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_PARTITION_DEFINITION_PARENT_CONTAINER, DROP_AND_CREATE_TABLE);
        typeMap.put(DifferenceType.TABLE_PARTITION_DEFINITION_PARENT_NAME, DROP_AND_CREATE_TABLE);

        // column
        typeMap.put(DifferenceType.COLUMN, ALTER_TABLE_ADD_DROP_COLUMN);
        // Columns split three ways: the COLUMN key itself maps to ALTER_TABLE_ADD_DROP_COLUMN, a
        // name difference maps to RENAME_COLUMN, and nullability, default value and generated
        // identity settings map to ALTER_TABLE_COLUMN.
        typeMap.put(DifferenceType.COLUMN_NAME, RENAME_COLUMN);
        typeMap.put(DifferenceType.COLUMN_NULLABLE, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_DEFAULT_VALUE, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY_CYCLE, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY_INCREMENT, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY_MAXIMUM, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY_MINIMUM, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY_PRECEDENCE, ALTER_TABLE_COLUMN);
        typeMap.put(DifferenceType.COLUMN_GENERATED_IDENTITY_START, ALTER_TABLE_COLUMN);
        // Every data type detail of a column maps to ALTER_COLUMN_DATA_TYPE, kept apart from
        // ALTER_TABLE_COLUMN. This covers its collation by schema or name, length, numeric or
        // datetime precision, scale and time zone.
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_COLLATION_SCHEMA, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_COLLATION_NAME, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_COLLATION, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_LENGTH, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_NUMERIC_PRECISION, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_DATETIME_PRECISION, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_SCALE, ALTER_COLUMN_DATA_TYPE);
        typeMap.put(DifferenceType.COLUMN_DATA_TYPE_TIMEZONE, ALTER_COLUMN_DATA_TYPE);

        // constraint
        typeMap.put(DifferenceType.CONSTRAINT, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        // Name and deferrability differences map to ALTER_TABLE_CONSTRAINT. CONSTRAINT itself and
        // every other key in this constraint group map to ALTER_TABLE_ADD_DROP_CONSTRAINT.
        typeMap.put(DifferenceType.CONSTRAINT_NAME, ALTER_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_DEFERRABLE, ALTER_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_INITIAL_DEFERRED_STATE, ALTER_TABLE_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_TYPE, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CONSTRAINT_COLUMN, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        // Differences in a foreign key's referenced table, match option, delete and update rules
        // or referenced columns all go through dropping and re-adding the constraint.
        typeMap.put(DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_NAME, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_CONTAINER, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_MATCH_OPTION, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_DELETE_RULE, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_UPDATE_RULE, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.FOREIGN_KEY_REF_COLUMNS, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        // Exclusion constraints are handled the same way, covering the index method, the
        // predicate, and each element's column or expression, operator, operator class, nulls
        // placement and order.
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_INDEX_METHOD, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_PREDICATE, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_EXCLUDE_ELEMENT, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_EXCLUDE_COLUMN_OR_EXPRESSION, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR_CLASS, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_NULLS_FIRST, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.EXCLUDE_CONSTRAINT_ELEMENT_ORDER, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        // Differences in a check constraint's expression or inheritance also drop and re-add the
        // constraint.
        typeMap.put(DifferenceType.CHECK_CONSTRAINT_EXPRESSION, ALTER_TABLE_ADD_DROP_CONSTRAINT);
        typeMap.put(DifferenceType.CHECK_CONSTRAINT_INHERITANCE, ALTER_TABLE_ADD_DROP_CONSTRAINT);

        // type
        typeMap.put(DifferenceType.TYPE_NAME, ALTER_TYPE_RENAME);
        // A type rename uses ALTER_TYPE_RENAME. A difference in TYPE_TYPE rebuilds the type, as do
        // the enum label and range type entries below.
        typeMap.put(DifferenceType.TYPE_TYPE, DROP_AND_CREATE_TYPE);

        // enum type
        typeMap.put(DifferenceType.ENUM_TYPE_LABEL, DROP_AND_CREATE_TYPE);

        // range type
        typeMap.put(DifferenceType.RANGE_TYPE_SUBTYPE, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.RANGE_TYPE_SUBTYPE_OPCLASS, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.RANGE_TYPE_COLLATION, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.RANGE_TYPE_CANONICAL, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.RANGE_TYPE_SUBTYPE_DIFF, DROP_AND_CREATE_TYPE);

        // composite type
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE, ALTER_TYPE_ADD_DROP_ATTRIBUTE);
        // For composite types, an attribute difference and an attribute name difference both map
        // to ALTER_TYPE_ADD_DROP_ATTRIBUTE, not to a rename. Differences in an attribute's data
        // type, collation or data type details map to ALTER_TYPE_ALTER_ATTRIBUTE.
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_NAME, ALTER_TYPE_ADD_DROP_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_COLLATION, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_DATETIME_PRECISION, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_INTERVAL, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_LENGTH, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_PRECISION, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_NUMERIC_SCALE, ALTER_TYPE_ALTER_ATTRIBUTE);
        typeMap.put(DifferenceType.COMPOSITE_TYPE_ATTRIBUTE_DATATYPE_TIMEZONE, ALTER_TYPE_ALTER_ATTRIBUTE);

        // base type
        typeMap.put(DifferenceType.BASE_TYPE_INPUT, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_OUTPUT, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_RECEIVE, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_SEND, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_TYPMOD_IN, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_TYPMOD_OUT, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_ANALYZE, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_INTERNALLENGTH, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_PASSEDBYVALUE, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_ALIGNMENT, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_STORAGE, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_LIKE, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_CATEGORY, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_PREFERRED, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_DEFAULT, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_ELEMENT, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_DELIMITER, DROP_AND_CREATE_TYPE);
        typeMap.put(DifferenceType.BASE_TYPE_COLLATABLE, DROP_AND_CREATE_TYPE);

        // index
        typeMap.put(DifferenceType.INDEX_NAME, ALTER_INDEX_RENAME);
        // Renaming is the only in-place index change in this group. The INDEX key itself and the
        // tablespace, table, uniqueness, method, predicate, column and storage parameter
        // differences all map to DROP_AND_CREATE_INDEX.
        typeMap.put(DifferenceType.INDEX_TABLESPACE, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_TABLE_NAME, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_UNIQUE, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_METHOD, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_PREDICATE, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_NAME_OR_EXPRESSION, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_COLLATION, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_OPERATOR_CLASS, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_SORTING, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_COLUMN_NULLS_POSITION, DROP_AND_CREATE_INDEX);
        // Index storage parameters rebuild the index, in contrast to the table storage parameters
        // above, which map to ALTER_TABLE_STORAGE; for example, INDEX_SP_FILLFACTOR and FILLFACTOR
        // map to different change types.
        typeMap.put(DifferenceType.INDEX_SP_STORAGE_PARAMETERS, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_SP_BUFFERING, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_SP_AUTOSUMMARIZE, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_SP_FAST_UPDATE, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_SP_FILLFACTOR, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_SP_GIN_PENDING_LIST_LIMIT, DROP_AND_CREATE_INDEX);
        typeMap.put(DifferenceType.INDEX_SP_PAGES_PER_RANGE, DROP_AND_CREATE_INDEX);

        // collation
        typeMap.put(DifferenceType.COLLATION_NAME, ALTER_COLLATION_RENAME);
        // Only a collation's name changes in place. Differences in collate, collate type, version
        // or provider rebuild the collation.
        typeMap.put(DifferenceType.COLLATION_COLLATE, DROP_AND_CREATE_COLLATION);
        typeMap.put(DifferenceType.COLLATION_COLLATE_TYPE, DROP_AND_CREATE_COLLATION);
        typeMap.put(DifferenceType.COLLATION_VERSION, DROP_AND_CREATE_COLLATION);
        typeMap.put(DifferenceType.COLLATION_PROVIDER, DROP_AND_CREATE_COLLATION);

        // sequence
        typeMap.put(DifferenceType.SEQUENCE_NAME, ALTER_SEQUENCE_RENAME);
        // Every sequence property here, including its data type and its ownership by table or
        // column, maps to ALTER_SEQUENCE. A name difference uses the separate
        // ALTER_SEQUENCE_RENAME.
        typeMap.put(DifferenceType.SEQUENCE_INCREMENT, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_MINIMUM, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_MAXIMUM, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_START, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_CACHE, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_CYCLE, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_OWNED_BY_TABLE, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_OWNED_BY_COLUMN, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_DATA_TYPE, ALTER_SEQUENCE);
        typeMap.put(DifferenceType.SEQUENCE_DATA_TYPE_NAME, ALTER_SEQUENCE);

        // domain
        typeMap.put(DifferenceType.DOMAIN_NAME, ALTER_DOMAIN_RENAME);
        // Domains split four ways: a rename, ALTER_DOMAIN_EXPRESSION for the expression,
        // ALTER_DOMAIN_CONSTRAINT for the constraint keys, and DROP_AND_CREATE_DOMAIN for the
        // collation and data type keys.
        typeMap.put(DifferenceType.DOMAIN_EXPRESSION, ALTER_DOMAIN_EXPRESSION);
        typeMap.put(DifferenceType.DOMAIN_COLLATION, DROP_AND_CREATE_DOMAIN);

        // domain collation
        typeMap.put(DifferenceType.DOMAIN_COLLATION_NAME, DROP_AND_CREATE_DOMAIN);
        // A difference in the collation's name or container rebuilds the domain, matching the
        // DOMAIN_COLLATION entry.
        typeMap.put(DifferenceType.DOMAIN_COLLATION_CONTAINER_NAME, DROP_AND_CREATE_DOMAIN);

        // domain constraint
        typeMap.put(DifferenceType.DOMAIN_CONSTRAINT, ALTER_DOMAIN_CONSTRAINT);
        // Every domain constraint key, including its type and null test, maps to the same
        // ALTER_DOMAIN_CONSTRAINT change.
        typeMap.put(DifferenceType.DOMAIN_CONSTRAINT_NAME, ALTER_DOMAIN_CONSTRAINT);
        typeMap.put(DifferenceType.DOMAIN_CONSTRAINT_EXPRESSION, ALTER_DOMAIN_CONSTRAINT);
        typeMap.put(DifferenceType.DOMAIN_CONSTRAINT_IS_NULL, ALTER_DOMAIN_CONSTRAINT);
        typeMap.put(DifferenceType.DOMAIN_CONSTRAINT_TYPE, ALTER_DOMAIN_CONSTRAINT);

        // domain data type
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE, DROP_AND_CREATE_DOMAIN);
        // Each data type detail of a domain rebuilds the domain. For a table column, the same
        // kinds of detail map to ALTER_COLUMN_DATA_TYPE instead.
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE_DATETIME_PRECISION, DROP_AND_CREATE_DOMAIN);
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE_INTERVAL, DROP_AND_CREATE_DOMAIN);
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE_TIMEZONE, DROP_AND_CREATE_DOMAIN);
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE_NUMERIC_PRECISION, DROP_AND_CREATE_DOMAIN);
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE_NUMERIC_SCALE, DROP_AND_CREATE_DOMAIN);
        typeMap.put(DifferenceType.DOMAIN_DATA_TYPE_LENGTH, DROP_AND_CREATE_DOMAIN);

        // aggregate
        typeMap.put(DifferenceType.AGGREGATE_NAME, ALTER_AGGREGATE_RENAME);
        // Apart from the rename, every aggregate difference maps to DROP_AND_CREATE_AGGREGATE.
        // This covers its state and final functions, the moving-aggregate variants, the combine,
        // serial and deserial functions and the parallel setting.
        typeMap.put(DifferenceType.AGGREGATE_SFUNC, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_STATE_DATA_TYPE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_STATE_DATA_TYPE_SIZE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_FINAL_FUNCTION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_FINAL_FUNCTION_EXTRA, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_INITIAL_CONDITION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_SORT_OPERATOR, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MSFUNC, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MINVFUNCTION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MSTATE_DATA_TYPE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MSTATE_DATA_TYPE_SIZE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MFINAL_FUNCTION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MFINAL_FUNCTION_EXTRA, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_MINITIAL_CONDITION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_HYPOTHETICAL, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_COMBINE_FUNCTION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_PARALLEL, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_DESERIAL_FUNCTION, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_SERIAL_FUNCTION, DROP_AND_CREATE_AGGREGATE);
        // Differences in an aggregate parameter's data type, default value, mode or name also
        // rebuild the aggregate.
        typeMap.put(DifferenceType.AGGREGATE_PARAMETER, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_PARAMETER_DATATYPE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_PARAMETER_DEFAULT_VALUE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_PARAMETER_MODE, DROP_AND_CREATE_AGGREGATE);
        typeMap.put(DifferenceType.AGGREGATE_PARAMETER_NAME, DROP_AND_CREATE_AGGREGATE);

        // view
        typeMap.put(DifferenceType.VIEW_NAME, ALTER_VIEW_RENAME);
        // Of the view keys here, a name difference maps to ALTER_VIEW_RENAME, and view or column
        // comment differences map to ALTER_VIEW.
        typeMap.put(DifferenceType.VIEW_COLUMN_COMMENT, ALTER_VIEW);
        typeMap.put(DifferenceType.VIEW_COMMENT, ALTER_VIEW);

        // materialized view
        typeMap.put(DifferenceType.MATERIALIZED_VIEW_NAME, ALTER_MAT_VIEW_RENAME);
        // Materialized views mirror the view entries with their own ALTER_MAT_VIEW_RENAME and
        // ALTER_MAT_VIEW change types.
        typeMap.put(DifferenceType.MATERIALIZED_VIEW_COLUMN_COMMENT, ALTER_MAT_VIEW);
        typeMap.put(DifferenceType.MATERIALIZED_VIEW_COMMENT, ALTER_MAT_VIEW);

        // trigger
        typeMap.put(DifferenceType.TRIGGER_NAME, ALTER_TRIGGER_RENAME);
        // A trigger's name maps to ALTER_TRIGGER_RENAME and its comment to ALTER_TRIGGER; every
        // other trigger key in this group rebuilds the trigger.
        typeMap.put(DifferenceType.TRIGGER_COMMENT, ALTER_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_TIMING, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_CONSTRAINT, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGERING_OBJECT, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_DEFERRABLE, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_DEFERRED, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_ORIENTATION, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_CONDITION, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_FUNCTION_NAME, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_FUNCTION_SCHEMA_NAME, DROP_AND_CREATE_TRIGGER);
        // Differences in the trigger's function parameters, referenced table, or REFERENCING
        // clause also rebuild the trigger.
        typeMap.put(DifferenceType.TRIGGER_FUNCTION_PARAMETER, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_REFERENCED_TABLE, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_REFERENCED_TABLE_SCHEMA, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_REFERENCED_TABLE_NAME, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_REFERENCING_CLAUSE, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_REFERENCING_CLAUSE_NEW, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_REFERENCING_CLAUSE_OLD, DROP_AND_CREATE_TRIGGER);
        typeMap.put(DifferenceType.TRIGGER_UPDATE_COLUMN, DROP_AND_CREATE_TRIGGER);
        // A DifferenceType key with no put in this method has no entry in typeMap, so getSyncType
        // returns null for it.
        typeMap.put(DifferenceType.TRIGGER_EVENT, DROP_AND_CREATE_TRIGGER);
    }

}
