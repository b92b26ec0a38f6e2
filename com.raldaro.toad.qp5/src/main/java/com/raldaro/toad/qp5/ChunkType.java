/*
 * Maps the integer statement ids the chunker returns to named kinds and answers questions about
 * each kind: whether it runs, is a stored program unit, creates, alters, drops or renames, or
 * changes table rows. The lookup table is filled once, as the class loads, from all constants.
 * Lookups by id go through valueOf(int), which never returns null. The verb tests read the
 * constant's name, so they depend on the naming pattern.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.ModelType;

import java.util.HashMap;
import java.util.Map;

/**
 * Statement kinds the chunker reports (ids as in qp5j.QP5Lib). DDL kinds name the verb before the
 * first underscore, which gives isCreate, isAlter, isDrop and isRename, and carry the model type
 * they change. An id not listed here reads as UNKNOWN.
 */
public enum ChunkType {
  
  /**
   * Fallback for every id missing from the table, so a lookup of an unlisted id such as 999 yields
   * this constant and counts as executable.
   */
  UNKNOWN(1),
  NO_CODE(2),
  BLOCKCOMMENT(3),
  DASHCOMMENT(4),
  HASHCOMMENT(5),
  BLOCK(36),
  CALL(38),
  COMMENT_ON(39),
  DECLARATION(77),
  DELETE(78),
  GRANT(116),
  INSERT(117),
  MERGE(123),
  REVOKE(137),
  SELECT(140),
  /**
   * Has a model type but no verb prefix, so none of isCreate, isAlter, isDrop or isRename holds;
   * isDatasetUpdate does.
   */
  TRUNCATE_TABLE(145, ModelType.TABLE),
  UPDATE(146),
  REPLACE(153),
  EXPLAIN_PLAN(154),
  SHOW(167),
  EXECUTESTMT(203),
  SQLPLUS(291),
  
  /**
   * Each DDL constant must keep the VERB_ prefix in its name, since renaming one changes which
   * verb test it passes.
   */
  CREATE_AGGREGATE(346, ModelType.AGGREGATE),
  ALTER_AGGREGATE(726, ModelType.AGGREGATE),
  DROP_AGGREGATE(368, ModelType.AGGREGATE),
  CREATE_COLLATION(1280, ModelType.COLLATION),
  ALTER_COLLATION(1281, ModelType.COLLATION),
  DROP_COLLATION(1282, ModelType.COLLATION),
  CREATE_DATABASE(44, ModelType.DATABASE),
  ALTER_DATABASE(6, ModelType.DATABASE),
  DROP_DATABASE(82, ModelType.DATABASE),
  CREATE_DOMAIN(722, ModelType.DOMAIN),
  ALTER_DOMAIN(728, ModelType.DOMAIN),
  DROP_DOMAIN(734, ModelType.DOMAIN),
  CREATE_EVENT(647, ModelType.EVENT),
  ALTER_EVENT(646, ModelType.EVENT),
  DROP_EVENT(649, ModelType.EVENT),
  CREATE_FUNCTION(50, ModelType.FUNCTION),
  ALTER_FUNCTION(8, ModelType.FUNCTION),
  DROP_FUNCTION(88, ModelType.FUNCTION),
  RENAME_FUNCTION(1224, ModelType.FUNCTION),
  CREATE_INDEX(51, ModelType.INDEX),
  ALTER_INDEX(9, ModelType.INDEX),
  DROP_INDEX(89, ModelType.INDEX),
  RENAME_INDEX(230, ModelType.INDEX),
  CREATE_MATERIALIZED_VIEW(64, ModelType.MATERIALIZED_VIEW),
  ALTER_MATERIALIZEDVIEW(280, ModelType.MATERIALIZED_VIEW),
  DROP_MATERIALIZEDVIEW(284, ModelType.MATERIALIZED_VIEW),
  CREATE_PACKAGE(288, ModelType.PACKAGE),
  ALTER_PACKAGE(13, ModelType.PACKAGE),
  DROP_PACKAGE(95, ModelType.PACKAGE),
  CREATE_PACKAGEBODY(289, ModelType.PACKAGE_BODY),
  DROP_PACKAGEBODY(286, ModelType.PACKAGE_BODY),
  CREATE_PROCEDURE(57, ModelType.PROCEDURE),
  ALTER_PROCEDURE(14, ModelType.PROCEDURE),
  DROP_PROCEDURE(97, ModelType.PROCEDURE),
  RENAME_PROCEDURE(1226, ModelType.PROCEDURE),
  CREATE_ROLE(59, ModelType.ROLE),
  ALTER_ROLE(16, ModelType.ROLE),
  DROP_ROLE(99, ModelType.ROLE),
  CREATE_SCHEMA(62, ModelType.SCHEMA),
  CREATE_SCHEMAAUTHORIZATION(671, ModelType.SCHEMA),
  ALTER_SCHEMA(341, ModelType.SCHEMA),
  DROP_SCHEMA(261, ModelType.SCHEMA),
  CREATE_SEQUENCE(63, ModelType.SEQUENCE),
  ALTER_SEQUENCE(18, ModelType.SEQUENCE),
  DROP_SEQUENCE(102, ModelType.SEQUENCE),
  CREATE_SYNONYM(68, ModelType.SYNONYM),
  DROP_SYNONYM(106, ModelType.SYNONYM),
  CREATE_TABLE(69, ModelType.TABLE),
  ALTER_TABLE(22, ModelType.TABLE),
  DROP_TABLE(107, ModelType.TABLE),
  /**
   * No model type, yet isRename holds because that test checks the prefix RENAME without an
   * underscore.
   */
  RENAME(133),
  RENAME_TABLE(155, ModelType.TABLE),
  CREATE_TRIGGER(71, ModelType.TRIGGER),
  ALTER_TRIGGER(24, ModelType.TRIGGER),
  DROP_TRIGGER(109, ModelType.TRIGGER),
  RENAME_TRIGGER(1227, ModelType.TRIGGER),
  CREATE_TYPE(242, ModelType.TYPE),
  ALTER_TYPE(25, ModelType.TYPE),
  DROP_TYPE(110, ModelType.TYPE),
  CREATE_TYPEBODY(290, ModelType.TYPE_BODY),
  DROP_TYPEBODY(287, ModelType.TYPE_BODY),
  CREATE_USER(72, ModelType.USER),
  ALTER_USER(26, ModelType.USER),
  DROP_USER(111, ModelType.USER),
  RENAME_USER(653, ModelType.USER),
  CREATE_VIEW(73, ModelType.VIEW),
  ALTER_VIEW(27, ModelType.VIEW),
  DROP_VIEW(112, ModelType.VIEW),
  RENAME_VIEW(1228, ModelType.VIEW);
  
  /**
   * Filled in the static block, not in the constructors, because an enum's constructors run before
   * its static fields are set.
   */
  private static final Map<Integer, ChunkType> BY_VALUE = new HashMap<>();
  
  static {
    // Ids must stay distinct: a repeated id would let the later constant replace the earlier one
    // in the table.
    for (final ChunkType type : values()) {
      BY_VALUE.put(type.value, type);
    }
  }
  
  private final int value;
  private final ModelType modelType;
  
  /**
   * Statements that name no object get UNDEFINED, so getModelType never returns null.
   */
  private ChunkType(final int value) {
    this(value, ModelType.UNDEFINED);
  }
  
  private ChunkType(final int value, final ModelType modelType) {
    this.value = value;
    this.modelType = modelType;
  }
  
  /**
   * For example, 4 gives DASHCOMMENT and 107 gives DROP_TABLE.
   */
  public static ChunkType valueOf(final int value) {
    return BY_VALUE.getOrDefault(value, UNKNOWN);
  }
  
  /**
   * Shortcut for raw chunker ids, for example 3 gives false because it is BLOCKCOMMENT, and an
   * unlisted id gives true through UNKNOWN.
   */
  public static boolean isExecutable(final int value) {
    return valueOf(value).isExecutable();
  }
  
  public int getValue() {
    return value;
  }
  
  /**
   * The object type the statement changes; UNDEFINED for statements that name none.
   */
  public ModelType getModelType() {
    return modelType;
  }
  
  /**
   * Comments and text without code are never sent to the database.
   */
  public boolean isExecutable() {
    return this != NO_CODE && this != BLOCKCOMMENT && this != DASHCOMMENT && this != HASHCOMMENT;
  }
  
  /**
   * Stored program units whose body ends with END; their closing semicolon belongs to the unit.
   */
  public boolean isCompilable() {
    switch (this) {
      case CREATE_FUNCTION:
      case CREATE_PROCEDURE:
      case CREATE_TRIGGER:
      case CREATE_PACKAGE:
      case CREATE_PACKAGEBODY:
      case CREATE_TYPEBODY:
        return true;
      default:
        return false;
    }
  }
  
  /**
   * Unlike isCompilable, includes CREATE_TYPE and leaves out CREATE_FUNCTION, CREATE_PROCEDURE and
   * CREATE_TRIGGER.
   */
  public boolean isSpecOrBody() {
    return this == CREATE_PACKAGE || this == CREATE_PACKAGEBODY || this == CREATE_TYPE || this == CREATE_TYPEBODY;
  }
  
  /**
   * Also true for CREATE_SCHEMAAUTHORIZATION and CREATE_MATERIALIZED_VIEW.
   */
  public boolean isCreate() {
    return name().startsWith("CREATE_");
  }
  
  public boolean isAlter() {
    return name().startsWith("ALTER_");
  }
  
  public boolean isDrop() {
    return name().startsWith("DROP_");
  }
  
  public boolean isRename() {
    return name().startsWith("RENAME");
  }
  
  public boolean isSelect() {
    return this == SELECT;
  }
  
  /**
   * Statements that change table rows, so open data views of the table need reloading.
   */
  public boolean isDatasetUpdate() {
    // TRUNCATE_TABLE is included because it empties the table, although it is not DML.
    return this == INSERT || this == UPDATE || this == DELETE || this == MERGE || this == REPLACE || this == TRUNCATE_TABLE;
  }
}
