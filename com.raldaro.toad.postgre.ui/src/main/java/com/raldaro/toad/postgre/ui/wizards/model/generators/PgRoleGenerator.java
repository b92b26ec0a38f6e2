/*
 * Turns the wizard's new role into DDL in a fixed order. First comes CREATE ROLE with its options,
 * then one GRANT for each role the new role should join, then COMMENT ON ROLE when a non-blank
 * comment was entered. Every part appends to the command list of one DbObjectDdlScript. Options
 * without a value collapse to empty text in the template.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.postgre.model.PgPrivilegeList;
import com.raldaro.toad.postgre.ui.wizards.model.WPgPrivilege;
import com.raldaro.toad.postgre.ui.wizards.model.WPgRole;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

import java.util.List;

public class PgRoleGenerator extends PgDbObjectGenerator {

    @Override
    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();
        getCreateRoleScript(result.getDdlCommands(), wizardStructure);
        getCreateRolesScript(result.getDdlCommands(), wizardStructure);
        getCreateRoleCommentScript(result.getDdlCommands(), wizardStructure);

        return result;
    }

    private void getCreateRoleScript(List<String> result, NewDbObjectWizardStructure wizardStructure) {
        WPgRole role = (WPgRole) wizardStructure.getNewObject();

        String script = "CREATE ROLE ${name} ${password} ${privileges} ${connection_limit} ${valid_until}";
        // A null name leaves the name slot empty instead of failing here.
        script = script.replace("${name}", role.getName() == null ? "" : getNewSqlName(role.getName()));
        // getPassword must not return null; a password is written as a quoted literal with single
        // quotes doubled.
        script = script.replace("${password}",
            role.getPassword().equals("") ? "" : "PASSWORD '" + role.getPassword().replace("'", "''") + "'");
        StringBuilder privileges = new StringBuilder();
        for (WPgPrivilege priv : role.getPrivileges()) {
            // Only granted privileges are appended, each followed by a space; CAN_UPDATE_CATALOGS
            // is left out even when granted.
            if (priv.isGrant() && PgPrivilegeList.get(priv.getName()) != PgPrivilegeList.CAN_UPDATE_CATALOGS) {
                privileges.append(priv.getName());
                privileges.append(" ");
            }
        }

        script = script.replace("${privileges}", privileges.toString());
        // A limit of -1 omits the clause; a limit of 5 gives CONNECTION LIMIT 5.
        script = script.replace("${connection_limit}",
            role.getConnectionLimit() == -1 ? "" : ("CONNECTION LIMIT " + role.getConnectionLimit()));
        // The expiry date is inserted in quotes using the string form of getExpiresDate.
        script = script.replace("${valid_until}",
            role.isExpires() ? "VALID UNTIL '" + role.getExpiresDate() + "'" : "");

        addNotEmpty(result, script);
    }

    private void getCreateRolesScript(List<String> result, NewDbObjectWizardStructure wizardStructure) {
        WPgRole role = (WPgRole) wizardStructure.getNewObject();
        // Each granted entry makes the new role a member of that role; the admin flag appends WITH
        // ADMIN OPTION.
        for (WPgRole rol : role.getRoles()) {
            if (rol.isGrant()) {
                addNotEmpty(
                    result,
                    "GRANT " + getSqlName(rol.getName()) + " TO " + getNewSqlName(role.getName())
                        + (rol.isAdmin() ? " WITH ADMIN OPTION" : ""));
            }
        }
    }

    private void getCreateRoleCommentScript(List<String> result, NewDbObjectWizardStructure wizardStructure) {

        WPgRole role = (WPgRole) wizardStructure.getNewObject();

        // A null or blank comment adds nothing; single quotes are doubled so the text stays one
        // literal.
        if (role.getComment() != null && !role.getComment().isBlank()) {
            addNotEmpty(
                result,
                "COMMENT ON ROLE " + getNewSqlName(role.getName()) +
                    " IS " +
                    "'" + role.getComment().replace("'", "''") + "'");
        }
    }

}
