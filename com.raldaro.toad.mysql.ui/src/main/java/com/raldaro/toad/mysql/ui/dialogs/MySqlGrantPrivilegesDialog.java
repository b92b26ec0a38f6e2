/*
 * Shows which MySQL privileges a user holds on one database object and scripts the changes. The
 * privilege level is derived once from the object. It decides both which privileges are listed and
 * which of the user's privilege collections is searched. initPrivileges builds one bean per
 * applicable privilege and stores the list in input, which getScript later hands to the script
 * generator together with the selected user and the object.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.EMySqlPrivilegeLevel;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.privilege.MySqlPrivilegeUtils;
import com.raldaro.toad.mysql.ui.script.MySqlAlterPrivilegesScriptGenerator;
import com.raldaro.toad.ui.dialogs.AbstractGrantPrivilegesDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class MySqlGrantPrivilegesDialog<O extends IDbo> extends AbstractGrantPrivilegesDialog<IMySqlUser, O>
{

    private final EMySqlPrivilegeLevel level;

    public MySqlGrantPrivilegesDialog(Shell parentShell, O dbo, String user)
    {
        super(parentShell, dbo, user);
        level = EMySqlPrivilegeLevel.getLevel(dbo);
    }

    protected IDboCollection<IMySqlUser> getUsers()
    {
        return root.getCollection(ModelType.USER);
    }

    @Override
    protected List<Privilege> initPrivileges(IMySqlUser user)
    {
        // Beans keep the order of getAllLevelApplicablePrivileges, so the list shown follows the
        // level's privilege order.
        List<MySqlPrivilegeList> allPrivileges = level.getAllLevelApplicablePrivileges();
        List<Privilege> out = new ArrayList<>(allPrivileges.size());

        for (MySqlPrivilegeList privilegeType : allPrivileges)
        {
            Privilege privilege = getPrivilegeBean(user, privilegeType);
            out.add(privilege);
        }
        // getScript reads this field, so it works on the list built for the user most recently
        // loaded here.
        input = out;
        return out;
    }

    @Override
    protected IDboCollection<? extends IPrivilege> getPrivilegesCollection(IMySqlUser user)
    {
        return user.getCollection(level.getPrivilegeType());
    }

    private Privilege getPrivilegeBean(IMySqlUser user, MySqlPrivilegeList privilegeType)
    {
        boolean granted = false;
        IDboCollection<? extends IPrivilege> privileges = getPrivilegesCollection(user);

        // A privilege counts as granted if any entry at this level has the same name and applies
        // to this object. The loop does not stop early, and several matching entries still give a
        // single true.
        for (IPrivilege privilege : privileges)
        {
            MySqlPrivilege mysqlPrivilege = (MySqlPrivilege) privilege;
            if (mysqlPrivilege.getPrivilege().toString().equals(privilegeType.toString())
                    && MySqlPrivilegeUtils.privilegeRelatesToObject(mysqlPrivilege, dbo))
            {
                granted = true;
            }
        }

        return new Privilege(privilegeType, granted);
    }

    @Override
    protected SqlScript getScript()
    {
        // With no applicable privileges there is nothing to grant or revoke, so an empty script is
        // returned.
        if (input.isEmpty())
            return new SqlScript();
        return MySqlAlterPrivilegesScriptGenerator.generatePrivilegesScript(input, getSelectedUser(), dbo);
    }

}
