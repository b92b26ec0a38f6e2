/*
 * Produces ALTER statements for foreign key, unique and primary key constraints by filling
 * templates from the MySQL query library. Each method picks a _DEFAULT template that takes no
 * constraint name when the name is empty, and the named template otherwise. The owner-based
 * foreign key overload builds the target names and then delegates to the string overload.
 */
package com.raldaro.toad.mysql.model.generators;

import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

public class MySqlConstraintSqlScriptGenerator
{
    public static String getAddForeignKeyScript(String aQueryableScriptName, String aConstraintName, String aConstrainedColumns, String aReferencedScriptName,
            String aReferencedConstrainedColumns, OnDelete aOnDelete, OnUpdate aOnUpdate)
    {
        // The ON DELETE and ON UPDATE script values are joined with a space into one trailing
        // clause string.
        String additionalClauses = CollectionUtil.toString(" ", new String[] { aOnDelete.scriptValue(), aOnUpdate.scriptValue() });

        // With no name given, the unnamed template is used, which leaves the constraint name for
        // MySQL to generate.
        if (Str.isEmpty(aConstraintName))
        {
            return MySqlQueryLibrary.query("ADD_FOREIGN_KEY_CONSTRAINT_DEFAULT", aQueryableScriptName, aConstrainedColumns, aReferencedScriptName, aReferencedConstrainedColumns,
                    Str.join(" ", new String[] { additionalClauses }));
        }

        return MySqlQueryLibrary.query("ADD_FOREIGN_KEY_CONSTRAINT", aQueryableScriptName, aConstraintName, aConstrainedColumns, aReferencedScriptName, aReferencedConstrainedColumns,
                Str.join(" ", new String[] { additionalClauses }));
    }

    public static String getAddForeignKeyScript(ISqlQueryable aQueryable, boolean aQualifyWithOwner, String aConstraintName, String aConstrainedColumns,
            String aReferencedOwner, String aReferencedName, String aReferencedConstrainedColumns, OnDelete aOnDelete, OnUpdate aOnUpdate)
    {
        // The referenced object is written as owner.name, for example sales.orders, and the source
        // name is qualified according to aQualifyWithOwner.
        return getAddForeignKeyScript(aQueryable.getScriptName(aQualifyWithOwner), aConstraintName, aConstrainedColumns, new StringBuilder(String.valueOf(aReferencedOwner)).append(".")
                .append(aReferencedName).toString(), aReferencedConstrainedColumns, aOnDelete, aOnUpdate);
    }

    public static String getAddUniqueScript(IMySqlTable aMySqlTableIf, boolean omitShemaIfIsCurrentSchema, String aConstraintName, String aConstrainedColumns)
    {
        // Same choice as for foreign keys: an empty name selects the unnamed template.
        if (Str.isEmpty(aConstraintName))
        {
            return MySqlQueryLibrary.query("ADD_UNIQUE_CONSTRAINT_DEFAULT", aMySqlTableIf.getScriptName(omitShemaIfIsCurrentSchema), aConstrainedColumns);
        }
        return MySqlQueryLibrary.query("ADD_UNIQUE_CONSTRAINT", aMySqlTableIf.getScriptName(omitShemaIfIsCurrentSchema), aConstraintName, aConstrainedColumns);
    }

    public static String getAddPrimaryKeyScript(IMySqlTable aTable, boolean omitShemaIfIsCurrentSchema, String aConstraintName, String aColumns)
    {
        // An empty name selects the unnamed primary key template; otherwise the given name is
        // passed to the named template.
        if (Str.isEmpty(aConstraintName))
        {
            return MySqlQueryLibrary.query("ADD_PRIMARY_KEY_CONSTRAINT_DEFAULT", aTable.getScriptName(omitShemaIfIsCurrentSchema), aColumns);
        }
        return MySqlQueryLibrary.query("ADD_PRIMARY_KEY_CONSTRAINT", aTable.getScriptName(omitShemaIfIsCurrentSchema), aConstraintName, aColumns);
    }
}
