/*
 * Builds one fixed tree of structure definitions for EDB connections: the root holds databases,
 * tablespaces, roles, servers and parameters, a database holds schemas and languages, and a schema
 * holds every object kind it can list. Each DboStructure node pairs a definition with two arrays,
 * ordinary children and detail children. EDB loaders serve schemas, package members and synonyms,
 * while the other kinds reuse the PostgreSQL definitions. Static fields initialize in text order,
 * so each array must come after every constant it contains, or it would hold null. One shared
 * instance of the tree is created lazily.
 */
package com.raldaro.toad.edb.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.edb.core.loaders.EdbPackageFunctionDetailLoader;
import com.raldaro.toad.edb.core.loaders.EdbPackageProcedureDetailLoader;
import com.raldaro.toad.edb.core.loaders.EdbPackageVariableDetailLoader;
import com.raldaro.toad.edb.core.loaders.EdbSchemaListLoader;
import com.raldaro.toad.edb.core.loaders.EdbSchemaObjectLoader;
import com.raldaro.toad.edb.core.loaders.EdbSynonymDetailListLoader;
import com.raldaro.toad.edb.core.loaders.EdbSynonymObjectLoader;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.structure.PgDboDefinitions;

/**
 * The root node itself has an empty definition and only the root children; callers reach it
 * through getInstance, since the constructor is private.
 */
public class EdbStructure extends DboStructure {
  /**
   * Schemas are listed with the EDB schema list loader and filled with the EDB object loader.
   * SCHEMA_STRUCTURE further down wraps this definition to attach the schema's children.
   */
  public static final IDbStructDef SCHEMA = new DboStructure(
      ModelType.SCHEMA,
      new EdbSchemaListLoader(),
      new EdbSchemaObjectLoader());

  /**
   * Package members are each built from a model type, a single detail loader and a true flag,
   * unlike SCHEMA, which takes separate list and object loaders.
   */
  public static final IDbStructDef DETAIL_PACKAGE_PROCEDURE = new DboStructure(
      ModelType.PACKAGE_PROCEDURE,
      new EdbPackageProcedureDetailLoader(),
      true);

  public static final IDbStructDef DETAIL_PACKAGE_FUNCTION = new DboStructure(
      ModelType.PACKAGE_FUNCTION,
      new EdbPackageFunctionDetailLoader(),
      true);

  public static final IDbStructDef DETAIL_PACKAGE_VARIABLE = new DboStructure(
      ModelType.VARIABLE,
      new EdbPackageVariableDetailLoader(),
      true);

  /**
   * One synonym definition instance is shared by the detail arrays of tables, views, materialized
   * views, routines, packages, sequences, types, domains and synonyms.
   */
  public static final IDbStructDef DETAIL_SYNONYMS = new DboStructure(
      ModelType.SYNONYM,
      new EdbSynonymDetailListLoader(),
      new EdbSynonymObjectLoader(),
      true);

  /**
   * Detail children of a table; the array order is kept as written.
   */
  private static final IDbStructDef TABLE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_COLUMN,
    PgDboDefinitions.DETAIL_CONSTRAINT,
    PgDboDefinitions.DETAIL_TRIGGER,
    PgDboDefinitions.DETAIL_INDEX,
    DETAIL_SYNONYMS,
    PgDboDefinitions.DETAIL_GRANT,
    PgDboDefinitions.DETAIL_CHILD_TABLES,
    PgDboDefinitions.DETAIL_PARENT_TABLES };

  /**
   * Foreign tables get columns, constraints, triggers and inheritance links, but no index, grant
   * or synonym details.
   */
  private static final IDbStructDef FOREIGN_TABLE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_COLUMN,
    PgDboDefinitions.DETAIL_CONSTRAINT,
    PgDboDefinitions.DETAIL_TRIGGER,
    PgDboDefinitions.DETAIL_CHILD_TABLES,
    PgDboDefinitions.DETAIL_PARENT_TABLES };

  /**
   * Package children are its variables, functions and procedures, which are the package-member
   * definitions declared above.
   */
  private static final IDbStructDef EDB_PACKAGE_CHILDREN[] = new IDbStructDef[] {
    DETAIL_PACKAGE_VARIABLE,
    DETAIL_PACKAGE_FUNCTION,
    DETAIL_PACKAGE_PROCEDURE
  };

  /**
   * Leaf object kinds follow one pattern: a definition, EMPTY_CHILDREN as ordinary children, and a
   * detail array.
   */
  private static final IDbStructDef TABLE_STRUCTURE = new DboStructure(
      PgDboDefinitions.TABLE,
      EMPTY_CHILDREN,
      TABLE_DETAIL_CHILDREN);

  private static final IDbStructDef FOREIGN_TABLE_STRUCTURE = new DboStructure(
      PgDboDefinitions.FOREIGN_TABLE,
      EMPTY_CHILDREN,
      FOREIGN_TABLE_DETAIL_CHILDREN);

  private static final IDbStructDef PACKAGE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    DETAIL_SYNONYMS
  };

  /**
   * Packages are the one schema object kind here that has both ordinary children (its members) and
   * detail children (synonyms).
   */
  private static final IDbStructDef PACKAGE_STRUCTURE = new DboStructure(
    EdbDboDefinitions.PACKAGE,
    EDB_PACKAGE_CHILDREN,
    PACKAGE_DETAIL_CHILDREN);

  private static final IDbStructDef VIEW_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_COLUMN,
    PgDboDefinitions.DETAIL_TRIGGER,
    PgDboDefinitions.DETAIL_GRANT,
    DETAIL_SYNONYMS };

  private static final IDbStructDef VIEW_STRUCTURE = new DboStructure(
      PgDboDefinitions.VIEW,
      EMPTY_CHILDREN,
      VIEW_DETAIL_CHILDREN);

  private static final IDbStructDef MATERIALIZED_VIEW_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_COLUMN,
    PgDboDefinitions.DETAIL_INDEX,
    PgDboDefinitions.DETAIL_GRANT,
    DETAIL_SYNONYMS };

  private static final IDbStructDef MATERIALIZED_VIEW_STRUCTURE = new DboStructure(
      PgDboDefinitions.MATERIALIZED_VIEW,
      EMPTY_CHILDREN,
      MATERIALIZED_VIEW_DETAIL_CHILDREN);

  private static final IDbStructDef FUNCTION_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_GRANT,
    DETAIL_SYNONYMS };

  private static final IDbStructDef FUNCTION_STRUCTURE = new DboStructure(
      EdbDboDefinitions.FUNCTION,
      EMPTY_CHILDREN,
      FUNCTION_DETAIL_CHILDREN);

  private static final IDbStructDef TRIGGER_FUNCTION_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_GRANT,
    DETAIL_SYNONYMS };

  private static final IDbStructDef TRIGGER_FUNCTION_STRUCTURE = new DboStructure(
      PgDboDefinitions.TRIGGER_FUNCTION,
      EMPTY_CHILDREN,
      TRIGGER_FUNCTION_DETAIL_CHILDREN);

  private static final IDbStructDef INDEX_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_INDEX_COLUMN
  };

  private static final IDbStructDef INDEX_STRUCTURE = new DboStructure(
      PgDboDefinitions.INDEX,
      EMPTY_CHILDREN,
      INDEX_DETAIL_CHILDREN);

  private static final IDbStructDef AGGREGATE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.DETAIL_GRANT,
    DETAIL_SYNONYMS };

  private static final IDbStructDef AGGREGATE_STRUCTURE = new DboStructure(
      PgDboDefinitions.AGGREGATE,
      EMPTY_CHILDREN,
      AGGREGATE_DETAIL_CHILDREN);

  private static final IDbStructDef SEQUENCE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    DETAIL_SYNONYMS
  };

  private static final IDbStructDef SEQUENCE_STRUCTURE = new DboStructure(
      PgDboDefinitions.SEQUENCE,
      EMPTY_CHILDREN,
      SEQUENCE_DETAIL_CHILDREN);

  private static final IDbStructDef TYPE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    DETAIL_SYNONYMS
  };

  private static final IDbStructDef TYPE_STRUCTURE = new DboStructure(
      PgDboDefinitions.TYPE,
      EMPTY_CHILDREN,
      TYPE_DETAIL_CHILDREN);

  private static final IDbStructDef DOMAIN_DETAIL_CHILDREN[] = new IDbStructDef[] {
    DETAIL_SYNONYMS
  };
  private static final IDbStructDef DOMAIN_STRUCTURE = new DboStructure(
      PgDboDefinitions.DOMAIN,
      EMPTY_CHILDREN,
      DOMAIN_DETAIL_CHILDREN);

  private static final IDbStructDef PROCEDURE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    DETAIL_SYNONYMS
  };

  private static final IDbStructDef PROCEDURE_STRUCTURE = new DboStructure(
      EdbDboDefinitions.PROCEDURE,
      EMPTY_CHILDREN,
      PROCEDURE_DETAIL_CHILDREN);

  private static final IDbStructDef SYNONYM_DETAIL_CHILDREN[] = new IDbStructDef[] {
    DETAIL_SYNONYMS
  };

  private static final IDbStructDef SYNOYNM_STRUCTURE = new DboStructure(
      EdbDboDefinitions.SYNONYM,
      EMPTY_CHILDREN,
      SYNONYM_DETAIL_CHILDREN);

  /**
   * Some kinds, such as triggers, constraints, rules, collations, database columns and enums, are
   * added as bare PostgreSQL definitions without a wrapping DboStructure.
   */
  private static final IDbStructDef SCHEMA_CHILDREN[] = new IDbStructDef[] {
    TABLE_STRUCTURE,
    FOREIGN_TABLE_STRUCTURE,
    VIEW_STRUCTURE,
    MATERIALIZED_VIEW_STRUCTURE,
    SEQUENCE_STRUCTURE,
    FUNCTION_STRUCTURE,
    TRIGGER_FUNCTION_STRUCTURE,
    PgDboDefinitions.TRIGGER,
    PgDboDefinitions.CONSTRAINT,
    INDEX_STRUCTURE,
    AGGREGATE_STRUCTURE,
    TYPE_STRUCTURE,
    DOMAIN_STRUCTURE,
    PgDboDefinitions.RULE,
    PgDboDefinitions.COLLATION,
    PACKAGE_STRUCTURE,
    PROCEDURE_STRUCTURE,
    SYNOYNM_STRUCTURE,
    PgDboDefinitions.DATABASE_COLUMN,
    PgDboDefinitions.ENUM
  };

  /**
   * The schema node has ordinary children only, so schema objects appear beneath it and not as
   * details.
   */
  private static final DboStructure SCHEMA_STRUCTURE = new DboStructure(
      SCHEMA,
      SCHEMA_CHILDREN,
      EMPTY_CHILDREN);

  /**
   * SCHEMA_STRUCTURE must be initialized before this array, which is why it is declared above it.
   */
  private static final IDbStructDef DATABASE_CHILDREN[] = new IDbStructDef[] {
    SCHEMA_STRUCTURE,
    PgDboDefinitions.LANGUAGE };

  private static final DboStructure DATABASE_STRUCTURE = new DboStructure(
      PgDboDefinitions.DATABASE,
      DATABASE_CHILDREN,
      EMPTY_CHILDREN);

  private static final IDbStructDef ROLE_DETAIL_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.ROLE_ROLE,
    PgDboDefinitions.PRIVILEGES };

  private static final IDbStructDef ROLE_STRUCTURE = new DboStructure(
      PgDboDefinitions.ROLE,
      EMPTY_CHILDREN,
      ROLE_DETAIL_CHILDREN);

  private static final IDbStructDef SERVER_CHILDREN[] = new IDbStructDef[] {
    PgDboDefinitions.PARAMETER };

  /**
   * Public, unlike the other wrapped nodes. PgDboDefinitions.PARAMETER appears both here, under a
   * server, and directly under the root.
   */
  public static final IDbStructDef SERVER_STRUCTURE = new DboStructure(
      PgDboDefinitions.SERVER,
      SERVER_CHILDREN,
      EMPTY_CHILDREN);

  /**
   * Top level of the tree, which the private constructor passes to the superclass.
   */
  private static final IDbStructDef ROOT_CHILDREN[] = new IDbStructDef[] {
    DATABASE_STRUCTURE,
    PgDboDefinitions.TABLESPACE,
    ROLE_STRUCTURE,
    SERVER_STRUCTURE,
    PgDboDefinitions.PARAMETER };

  /**
   * Calling this static method initializes EdbStructure first, so ROOT_CHILDREN and every array it
   * refers to are ready before LazyHolder builds the instance.
   */
  public static EdbStructure getInstance() {
    return LazyHolder.INSTANCE;
  }

  private EdbStructure() {
    super(
        DboDefinition.EMPTY,
        ROOT_CHILDREN,
        EMPTY_CHILDREN);
  }

  /**
   * The holder class is initialized only on its first use, so the singleton is created on the
   * first getInstance call and only once.
   */
  private static class LazyHolder {
    private static final EdbStructure INSTANCE = new EdbStructure();
  }
}
