/*
 * Lists the supported SQL dialects and other source formats, each with a numeric id and a
 * lowercase name, and resolves a name to its constant.
 */
package com.raldaro.toad.qp5;

public enum Language {

  UNSUPPORTED(-1, "unsupported"),
  ORACLE(10, "oracle"),
  ORA_RMAN(11, "ora_rman"),
  ORA_TNS(12, "ora_tns"),

  TSQL(20, "tsql"),
  AZURE(21, "azure"),

  MYSQL(30, "mysql"),
  /**
   * MARIADB has the same id as MYSQL, 30, so getId alone can't tell the two apart.
   */
  MARIADB(30, "mariadb"),

  DB2_LUW(40, "db2_luw"),
  DB2_ZOS(41, "db2_zos"),

  SYBASE(50, "sybase"),

  POSTGRESQL(60, "postgresql"),

  MONGODB(120, "mongodb"),

  CASSANDRA(150, "cassandra"),

  JSON(160, "json"),

  EDB(170, "edb");
  
  private final int id;
  private final String str;
  
  /**
   * Matches the name case-insensitively, so "Oracle" gives ORACLE. An unknown name or a null name
   * gives UNSUPPORTED.
   */
  public static Language findLanguage(final String str) {
    for (final Language language : values()) {
      if (language.str.equalsIgnoreCase(str)) {
        return language;
      }
    }
    return UNSUPPORTED;
  }
  
  private Language(final int id, final String str) {
    this.id = id;
    this.str = str;
  }
  
  public int getId() {
    return id;
  }
}
