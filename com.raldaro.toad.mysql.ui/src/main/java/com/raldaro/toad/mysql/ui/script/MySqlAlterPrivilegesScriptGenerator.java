/*
 * Builds the MySQL GRANT and REVOKE script that applies a user's privilege changes on one database
 * object. The list-based entry point drops unchanged privileges and splits the rest by granted
 * state. The second overload turns each group into a comma-separated privilege list, keeping only
 * privileges that fit the object's level, and wraps it in the library's GRANT_PRIVILEGES or
 * REVOKE_PRIVILEGES template. The object's GRANT target is built by a single static visitor that
 * each call reuses and reads right after `accept`.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IPrivilegeList;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.EMySqlPrivilegeLevel;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.model.visitor.IMySqlFunctionVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProcedureVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlServerVisitor;
import com.raldaro.toad.ui.dialogs.AbstractGrantPrivilegesDialog.Privilege;

import java.util.ArrayList;
import java.util.List;

public class MySqlAlterPrivilegesScriptGenerator {
    /**
     * Shared by every call: `accept` stores the target string in this visitor, and
     * `getDboIdentifier` reads it back immediately, so nothing may run between those two steps.
     */
    private static DboGrantIdentifierVisitor dboIdentifierVisitor = new DboGrantIdentifierVisitor();

    private MySqlAlterPrivilegesScriptGenerator() {}

    /**
     * Entries whose `isOriginalValue()` is true are skipped, so an unedited privilege adds nothing
     * to either statement. The rest go to `grants` when granted and to `revokes` otherwise.
     */
    public static SqlScript generatePrivilegesScript(List<Privilege> privilegesModels, IMySqlUser user, IDbo dbObject) {
        List<Privilege> revokes = new ArrayList<Privilege>();
        List<Privilege> grants  = new ArrayList<Privilege>();

        for (Privilege privilege : privilegesModels) {
            if (privilege.isOriginalValue()) {
                continue;
            }

            if (privilege.isGranted()) {
                grants.add(privilege);
            } else {
                revokes.add(privilege);
            }
        }

        return generatePrivilegesScript(grants, revokes, user, dbObject);
    }

    /**
     * GRANT is appended before REVOKE, and each is added only when its filtered list is non-empty.
     * If neither list yields an applicable privilege, the returned script is empty.
     */
    public static SqlScript generatePrivilegesScript(List<Privilege> grants, List<Privilege> revokes, IMySqlUser user, IDbo dbObject) {
        SqlScript out = new SqlScript();

        String grantTypes  = generatePrivilegesTypeScriptList(grants, dbObject);
        String dboIdentifier = getDboIdentifier(dbObject);

        if (!grantTypes.isEmpty()) {
            String grant = MySqlQueryLibrary.query("GRANT_PRIVILEGES", grantTypes, dboIdentifier, user.getScriptName(false));
            out.append(grant);
        }

        String revokeTypes = generatePrivilegesTypeScriptList(revokes, dbObject);

        if (!revokeTypes.isEmpty()) {
            String revoke = MySqlQueryLibrary.query("REVOKE_PRIVILEGES", revokeTypes, dboIdentifier, user.getScriptName(false));
            out.append(revoke);
        }

        return out;
    }

    private static String generatePrivilegesTypeScriptList(List<Privilege> privileges, IDbo dbObject) {
        // For a column object, each privilege name gets the column in parentheses, giving lists
        // such as "SELECT(col), UPDATE(col)". For any other object the list has bare names.
        String columnList = (dbObject instanceof IMySqlColumn) ? dbObject.getScriptName(false) : "";

        StringBuilder privTypes = new StringBuilder();

        for (Privilege privilege : privileges) {
            if (isPrivilegeApplicableForObject(privilege.getType(), dbObject)) {
                // The separator is written only once something has already been appended, so
                // skipped privileges never leave a leading or doubled comma.
                if (privTypes.length() != 0) {
                    privTypes.append(", ");
                }

                privTypes.append(privilege.getName());

                if (!columnList.isEmpty()) {
                    privTypes.append("(");
                    privTypes.append(columnList);
                    privTypes.append(")");
                }
            }
        }

        return privTypes.toString();
    }

    /**
     * ALL_PRIVILEGES is accepted for every object. Any other type must appear in the applicable
     * set of the level that `EMySqlPrivilegeLevel.getLevel` derives from the object.
     */
    private static boolean isPrivilegeApplicableForObject(IPrivilegeList type, IDbo dbObject) {
        if (type.equals(MySqlPrivilegeList.ALL_PRIVILEGES)) {
            return true;
        }
        EMySqlPrivilegeLevel level = EMySqlPrivilegeLevel.getLevel(dbObject);
        return level.getAllLevelApplicablePrivileges().contains(type);
    }

    private static String getDboIdentifier(IDbo dbo) {
        dbo.accept(dboIdentifierVisitor);
        return dboIdentifierVisitor.getIdentifier();
    }

    private static class DboGrantIdentifierVisitor implements IDboContainerVisitor, IColumnVisitor,
            IMySqlFunctionVisitor, IMySqlProcedureVisitor, IDboVisitor, IMySqlServerVisitor {
        private String identifier = null;

        private String getScriptName(IDbo dbo) {
            return dbo.getScriptName(true);
        }

        @Override
        public void visit(IDbo dbo) {
            identifier = getScriptName(dbo);
        }

        /**
         * Routines need the PROCEDURE or FUNCTION keyword before their name in the GRANT target.
         */
        @Override
        public void visit(IMySqlProcedure procedure) {
            identifier = "PROCEDURE " + getScriptName(procedure);
        }

        @Override
        public void visit(IMySqlFunction function) {
            identifier = "FUNCTION " + getScriptName(function);
        }

        @Override
        public void visit(IMySqlServer server) {
            // A server maps to the global target "*.*", covering every database and table.
            identifier = "*.*";
        }

        @Override
        public void visit(IColumn column) {
            // If the owner cannot be found, no identifier can be built for the column.
            identifier = OwnerableHelper.findOwner(column).map(table -> getScriptName(table))
                    .orElseThrow(() -> new IllegalStateException("Owner of column is not available"));
        }


        @Override
        public void visit(IDboContainer dbo) {
            String scriptName = dbo.getName();

            // Grant queries use wildcard search, we have to escape MySQL wildcard symbols.
            scriptName = scriptName.replaceAll("_", "\\\\_");
            scriptName = scriptName.replaceAll("%", "\\\\%");
            // Quoting is applied after escaping, so the escaped name is the one that gets quoted.
            // For example "my_db" becomes "my\_db" before quoting, and then ".*" is appended.
            scriptName = dbo.getTextHelper().makeScriptName(scriptName);
            identifier = scriptName + ".*";
        }

        public String getIdentifier() {
            return identifier;
        }
    }

}
