/*
 * Builds the static tree of Redshift database object definitions that the browser walks. The root
 * holds the database, the server and the parameters. The database holds a schema with tables,
 * views, functions and procedures, and tables and views each get the PostgreSQL column definition
 * as their only detail child. PostgreSQL definitions are reused for view, schema, server, database
 * and column, and the Redshift ones for table, function, procedure and parameter. Each field
 * refers only to fields declared above it, so static initialisation builds the tree bottom-up.
 */
package com.raldaro.toad.redshift.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;
import com.raldaro.toad.postgre.core.structure.PgDboDefinitions;

public class RedshiftStructure extends DboStructure {

    private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = new IDbStructDef[] {
            PgDboDefinitions.DETAIL_COLUMN
    };
    /**
     * Wraps the Redshift table definition with no tree children and the column definition as its
     * detail child.
     */
    public static final IDbStructDef TABLE_STRUCTURE = new DboStructure(
            RedshiftDboDefinitions.TABLE,
            EMPTY_CHILDREN,
            TABLE_DETAIL_CHILDREN
    );


    private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = new IDbStructDef[] {
            PgDboDefinitions.DETAIL_COLUMN
    };
    public static final IDbStructDef VIEW_STRUCTURE = new DboStructure(
            PgDboDefinitions.VIEW,
            EMPTY_CHILDREN,
            VIEW_DETAIL_CHILDREN
    );

    public static final IDbStructDef FUNCTION_STRUCTURE = new DboStructure(
            RedshiftDboDefinitions.FUNCTION,
            EMPTY_CHILDREN,
            EMPTY_CHILDREN
    );

    public static final IDbStructDef PROCEDURE_STRUCTURE = new DboStructure(
            RedshiftDboDefinitions.PROCEDURE,
            EMPTY_CHILDREN,
            EMPTY_CHILDREN
    );
    /**
     * Schema children in display order: tables, views, functions, procedures.
     */
    private static final IDbStructDef[] SCHEMA_CHILDREN = new IDbStructDef[] {
            TABLE_STRUCTURE,
            VIEW_STRUCTURE,
            FUNCTION_STRUCTURE,
            PROCEDURE_STRUCTURE
    };
    private static final DboStructure SCHEMA_STRUCTURE = new DboStructure(
            PgDboDefinitions.SCHEMA,
            SCHEMA_CHILDREN,
            EMPTY_CHILDREN
    );

    private static final IDbStructDef[] SERVER_CHILDREN = new IDbStructDef[] {
            RedshiftDboDefinitions.PARAMETER
    };
    /**
     * Server has the parameter definition as its only child; the same definition also appears
     * directly under the root.
     */
    public static final IDbStructDef SERVER_STRUCTURE = new DboStructure(
            PgDboDefinitions.SERVER,
            SERVER_CHILDREN,
            EMPTY_CHILDREN
    );

    private static final IDbStructDef[] DATABASE_CHILDREN = new IDbStructDef[] {
            SCHEMA_STRUCTURE
    };
    public static final DboStructure DATABASE_STRUCTURE = new DboStructure(
            PgDboDefinitions.DATABASE,
            DATABASE_CHILDREN,
            EMPTY_CHILDREN
    );

    private static final IDbStructDef[] ROOT_CHILDREN = new IDbStructDef[] {
            DATABASE_STRUCTURE,
            SERVER_STRUCTURE,
            RedshiftDboDefinitions.PARAMETER
    };

    /**
     * Must stay below ROOT_CHILDREN: the constructor reads that array during static
     * initialisation, and placed earlier it would still be null.
     */
    public static final IDbStructDef INSTANCE = new RedshiftStructure();

    /**
     * Root node uses the empty definition, so it has no database object of its own and only groups
     * its children.
     */
    private RedshiftStructure() {
        super( DboDefinition.EMPTY, ROOT_CHILDREN, EMPTY_CHILDREN);
    }

    public static IDbStructDef getInstance() {
        return INSTANCE;
    }

}
