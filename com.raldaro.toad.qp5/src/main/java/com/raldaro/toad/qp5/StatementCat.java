/*
 * Enumerates statement categories and converts between them and integer ids. Each constant carries
 * a DML flag fixed by its constructor. The nine constants given true (COMMIT, DELETE, INSERT,
 * MERGE, ROLLBACK, SAVEPOINT, SELECT, SET_TRANSACTION, UPDATE) report isDml, and all others
 * default to false. getByInt reverses getId, and isExecutable singles out BLOCK, PROCEDURE_BODY
 * and FUNCTION_BODY.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.ICategory;

/**
 * Statement categories; the id of a category is its ordinal.
 */
public enum StatementCat implements ICategory {
    
    /**
     * UNKNOWN has id 0 and is also the fallback of getByInt. Inserting, removing or reordering any
     * constant shifts the ids of every later one.
     */
    UNKNOWN, 
    
    ALTER_DOMAIN,
    ALTER_COLLATION,
    ALTER_EVENT, 
    ALTER_INDEX,
    ALTER_MATERIALIZED_VIEW_LOG,
    ALTER_TABLE,
    ALTER_VIEW,
    ALTER_MATERIALIZED_VIEW, 
    ALTER_TRIGGER,
    ALTER_TYPE, 
    ALTER_SESSION,
    ALTER_USER,
    ASSIGN,
    BLOCK,
    CALL,
    CASE_STMT,
    CLOSE, 
    COMMENT_ON,
    COMMIT(true),
    CONTINUE_LOOP,
    COND_COMP_IF,
    CREATE,
    CREATE_SCHEMA,
    CONST_DECL,
    CURSOR,
    	CURSOR_SPEC,
    EDITION, 
    FUNCTION_SPEC,
    	FUNCTION_BODY,
    PROCEDURE_SPEC,
    	PROCEDURE_BODY,
    TYPE_SPEC,
    VAR_DECL,
    PRAGMA, 
    EXCEPTION_DECL,
    DELETE(true),
    DROP_AGGREGATE,
    DROP_CLUSTER,
    DROP_CONTEXT,
    DROP_DATABASE_LINK,
    DROP_DIMENSION,
    DROP_DIRECTORY,
    DROP_DISKGROUP,
    DROP_EVENT,
    DROP_FUNCTION,
    DROP_INDEX,
    DROP_INDEXTYPE,
    DROP_JAVA,
    DROP_LIBRARY,
    DROP_MATERIALIZED_VIEW,
    DROP_MATERIALIZED_VIEW_LOG,
    DROP_OPERATOR,
    DROP_OUTLINE,
    DROP_PACKAGE,
    	DROP_PACKAGE_BODY,
    DROP_PROCEDURE,
    DROP_PROFILE,
    DROP_RESTORE_POINT,
    DROP_ROLE,
    DROP_ROLLBACK_SEGMENT,
    DROP_SEQUENCE,
    DROP_SYNONYM,
    DROP_TABLE,
    DROP_TABLESPACE,
    DROP_TRIGGER,
    DROP_TYPE,
    	DROP_TYPE_BODY,
    DROP_USER,
    DROP_VIEW,
    DROP_DOMAIN,
    DROP_COLLATION,
    END_LABEL,
    EXCEPTION_BLOCK,
    EXECUTE_IMMEDIATE,
    EXIT_LOOP,
    FETCH,
    GOTO,
    GRANT,
    IF, 
    INDEX,
    INSERT(true),
    JAVA,
    LABEL,
    LOCK_TABLE, 
    FOR_LOOP,
       WHILE_LOOP, 
       FOR_ALL_LOOP,
    MATERIALIZED_VIEW,
    MERGE(true),
    NULL,
    OPEN,
    PACKAGE_BODY,
    PACKAGE_SPEC,
    PIPE_ROW,
    RAISE,
    RETURN,
    ROLLBACK(true),
    SAVEPOINT(true),
    SELECT(true),
    SEQUENCE,
    SET_TRANSACTION(true),
    SYNONYM,
    TABLE,
    TRIGGER_BODY,
    TYPE_BODY,
    UPDATE(true),
    USER,
    VIEW;
    
    
    
    /**
     * Scans values() for the constant whose ordinal equals nCategory, so 0 yields UNKNOWN and 1
     * yields ALTER_DOMAIN. Any value outside 0 to values().length - 1, such as -1, also falls back
     * to UNKNOWN instead of throwing.
     */
    static public StatementCat getByInt(int nCategory) {
        for (StatementCat cat: values()) {
            if (cat.getId() == nCategory) {
                return cat;
            }
        }
        return UNKNOWN;
    }
    
    /**
     * Constants declared without an argument come through here and are non-DML.
     */
    private StatementCat() {
        this(false);
    }
    private StatementCat(boolean isDML) {
        dml = isDML;
    }

    @Override
    public int getId() {
        return ordinal();
    }
    
    public boolean isExecutable() {
        return  this == BLOCK || this == PROCEDURE_BODY || this == FUNCTION_BODY;
    }
    
    final private boolean dml;

    public boolean isDml() {
        return dml;
    }

}
