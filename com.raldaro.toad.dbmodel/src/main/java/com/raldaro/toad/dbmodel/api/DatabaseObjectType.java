/*
 * Lists the kinds of database objects the model handles. value turns text into a kind and falls
 * back to UNKNOWN when no constant matches. Only PACKAGE, PACKAGE_BODY, TYPE and TYPE_BODY pass
 * true to the constructor and so report isComposite as true. getGeneratorScript gives each kind a
 * script name: the column kinds share COLUMN and VIEW reuses the name of TABLE.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.util.EnumHelper;

public enum DatabaseObjectType {
    ARRAY_DML_TYPE,
    ATTRIBUTE_CLAUSE,
    BINDING,
    CLUSTER,
    CLUSTER_COLUMN,
    CLUSTER_COLUMN_COMMENT,
    CLUSTER_JOIN,
    CLUSTER_PHYSICAL_PROPERTIES,
    COLUMN ,
    COMMENT,
    COMPOSITE_TYPE_ATTRIBUTE ,
    CONFIGURATION_PARAMETER,
    CONSTRAINT,
    CONTAINER,
    CONTEXT ,
    DATA_TYPE,
    DATABASE,
    DATABASE_LINK,
    DBMODEL,
    DIMENSION,
    DIRECTORY,
    DOMAIN_CONSTRAINT,
    EVENT,
    EXTENDED_ATTRIBUTES,
    FOREIGN_TABLE,
    FOREIGN_TABLE_COLUMN_OPTION,
    FOREIGN_TABLE_OPTION,
    FUNCTION,
    HIERARCHIES_CLAUSE,
    IDENTITY_CLAUSE,
    ILM_CLAUSE,
    INDEX,
    INDEX_COLUMN,
    INDEX_ORG_OVERFLOW_CLAUSE,
    INDEX_ORGANIZATION,
    INDEX_PARTITION,
    INDEX_SUBPARTITION,
    INDEXTYPE,
    INDEXTYPE_COMMENT,
    INMEMORY_CLAUSE,
    JAVA,
    JAVA_CLASS,
    JAVA_DATA,
    JAVA_RESOURCE,
    JAVA_SOURCE,
    JOIN_CLAUSE,
    LEVEL_CLAUSE,
    LEVEL_KEYS,
    LIBRARY,
    LOB,
    LOB_COLUMN,
    LOB_PARTITION,
    LOB_SUBPARTITION,
    MATERIALIZED_VIEW,
    MATERIALIZED_VIEW_LOG,
    MATERIALIZED_ZONEMAP,
    OID_INDEX_CLAUSE,
    OPERATOR,
    OPERATOR_CLAUSE,
    OPERATOR_COMMENT,
    OPERATOR_PARAMETER,
    OUTLINE,
    PACKAGE(true),
    PACKAGE_FUNCTION,
    PACKAGE_PROCEDURE,
    PACKAGE_BODY(true),
    PARTITION_DEFINITION,
    PROCEDURE,
    ROUTINE_PARAMETER,
    SEQUENCE,
    SOURCE,
    SUBPARTITION_DEFINITION,
    SUPPLEMENTAL_LOGGING_PROPS,
    SYNONYM,
    TABLE,
    TABLE_COLUMN,
    TABLE_COLUMN_COMMENT,
    TABLE_COMMENT,
    TABLE_EXTERNAL_ORGANIZATION,
    TABLE_PARTITIONING,
    TABLE_PARTITIONING_KEY_ELEMENT,
    TABLE_PARTITION,
    TABLE_PHYSICAL_PROPERTIES,
    TABLE_SUBPARTITION,
    TABLE_SUPPLEMENTAL_LOGGING_PROPS,
    TABLESPACE,
    TIMESTAMP,
    TRIGGER,
    TRIGGER_COLUMN,
    TYPE(true),
    TYPE_BODY(true),
    UNKNOWN ,
    USER,
    VIEW,
    VIEW_COLUMN,
    VIEW_COLUMN_COMMENTS,
    XML_TABLE_PROPERTIES,
    TYPE_PARAMETER,
    VIEW_COMMENT,
    MATERIALIZED_VIEW_COMMENT,
    ROUTINE,
    SERVER,
    USER_PRIVILEGE,
    DB_PRIVILEGE,
    TABLE_PRIVILEGE,
    COLUMN_PRIVILEGE,
    ROUTINE_PRIVILEGE,
    PROXY_PRIVILEGE, INHERIT_TABLE_REFERENCE, EXCLUDE_CONSTRAINT_ELEMENT, COLLATION, TRIGGER_FUNCTION, DOMAIN, RULE,
    AGGREGATE, AGGREGATE_PARAMETER,
	MATERIALIZED_VIEW_COLUMN ;

    /**
     * Spaces become underscores before lookup, so "PACKAGE BODY" gives PACKAGE_BODY. Matching is
     * case-sensitive, so "package body" gives UNKNOWN. A null value goes straight to valueOf,
     * which throws NullPointerException, and this method catches only IllegalArgumentException.
     */
    public static DatabaseObjectType value(String value) {
        DatabaseObjectType val;
        try {
            val = valueOf(value == null ? value : value.replaceAll(" ", "_"));
        } catch (IllegalArgumentException e) {
            val = UNKNOWN;
        }
        return val;
    }

    /**
     * Set once by the constructor; false for every constant declared without an argument.
     */
    private boolean isComposite;

    /**
     * Used by constants declared without an argument; it delegates with false.
     */
    private DatabaseObjectType() {
      this(false);
    }

    private DatabaseObjectType(boolean isComposite) {
        this.isComposite = isComposite;
    }

    public String getGeneratorScript() {
        // The four column kinds return the literal COLUMN, VIEW returns whatever TABLE maps to
        // through EnumHelper, and all other kinds map their own constant through EnumHelper.
        switch (this) {
            case CLUSTER_COLUMN:
            case TABLE_COLUMN:
            case VIEW_COLUMN:
            case MATERIALIZED_VIEW_COLUMN:
            return "COLUMN";
        case VIEW:
            return EnumHelper.enumToString(TABLE);
        default:
            return EnumHelper.enumToString(this);
        }
    }

    public boolean isComposite() {
        return isComposite;
    }
}
