/*
 * Generates GRANT scripts for the users selected in a privileges part and opens them in a new
 * worksheet. Execute first checks that the MySQL privileges feature is available, then reads the
 * selected users on the calling thread and hands script generation, formatting and worksheet
 * creation to the connector's background runner. Each user's script comes from a fresh visitor
 * that dispatches on the user's runtime type. Enablement does not consult the feature check; it
 * only requires an object and a selected user whose privileges are at LEVEL.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlUnknownUser;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.visitor.IMySqlUnknownUserVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.PrivilegesPart;
import com.raldaro.toad.mysql.ui.privilege.MySqlUserPrivilegesScriptGenerator;
import com.raldaro.toad.mysql.ui.providers.EMySqlAssignedPrivilege;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.license.FeatureSupportUiHelper;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class OpenScriptInWorksheetHandler
{
    @Inject
    private IWorksheetCreator creator;
    
    /**
     * The feature context is fixed to privileges on MySQL and is shared by every execution of this
     * handler.
     */
    private final IFeatureContext context = new FeatureContext(Feature.PRIVILEGES, DatabaseSystem.MYSQL);

    @Execute
    private void execute(PrivilegesPart part, IEclipseContext e4context, FeatureSupport featureSupport)
    {
        // When the feature is unavailable the helper decides what to show the user, and nothing
        // else happens here.
        if (!FeatureSupportUiHelper.featureAvailableCheck(context, e4context, featureSupport))
        {
            return;
        }
        part.getDbo().ifPresent(dbo -> execute(part, dbo));
    }

    private void execute(PrivilegesPart part, IDbo dbo)
    {
        List<IMySqlUser> users = part.getSelectedUsers();
        // The selection is read here, before the background task, so the task works on a fixed
        // list rather than reading the part later.
        if (!users.isEmpty())
        {
            IConnector connector = dbo.getConnector();
            connector.runInBackground(new PrioritizedRunnable("Creating script...", Priority.CRITICAL)
            {
                @Override
                public void run()
                {
                    String grantScript = generateGrantScript(users, part);
                    // The concatenated grant text is formatted with the connector's SQL language
                    // before it reaches the worksheet.
                    String grantScriptFormated = QP5.executeWithResult(connector.getLanguage(), qp -> qp.format(grantScript));
                    creator.createWorksheet(connector, grantScriptFormated, "Privileges Script");
                }
            });
        }
    }

    @CanExecute
    private boolean canExecute(PrivilegesPart part)
    {
        if (!part.getDbo().isPresent())
        {
            return false;
        }
        // The loop stops at the first selected user whose privileges are assigned at LEVEL; with
        // no selected users the command stays disabled.
        for (IMySqlUser user : part.getSelectedUsers())
        {
            EMySqlAssignedPrivilege assignedPrivileges = EMySqlAssignedPrivilege.getAssignedPrivileges(
                user, part.getDbo().get(), part.getPrivileges());
            if (assignedPrivileges == EMySqlAssignedPrivilege.LEVEL)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A per-user visitor: calling accept on the user routes to the visit overload that matches its
     * runtime type, which stores the text in the script field. One instance is made per user
     * because it holds that result.
     */
    private class GrantScriptProvider implements IDboVisitor, IMySqlUserVisitor, IMySqlUnknownUserVisitor
    {
        private String script;
        private final IMySqlUser user;
        private final PrivilegesPart part;

        private GrantScriptProvider(IMySqlUser user, PrivilegesPart part)
        {
            this.user = user;
            this.part = part;
        }

        private String getScript()
        {
            // The script field is set as a side effect of accept, so it must be read only after
            // this call.
            user.accept(this);
            return script;
        }

        @Override
        public void visit(IDbo dbo)
        {
        }

        /**
         * Unknown users get a create script from the script creator instead of a grant script.
         */
        @Override
        public void visit(IMySqlUnknownUser user)
        {
            ISqlScript sqlScript = MySqlScriptCreator.getInstance().create(user);
            script = sqlScript.getSource();
        }

        @Override
        public void visit(IMySqlUser user)
        {
            part.getDbo().ifPresent(dbo ->
            {
                // The option set for the object decides whether inherited privileges and the owner
                // go into the generated grants.
                OptionSet optionSet = UIRegistry.getPrivilegedOptionSet(dbo);
                MySqlUserPrivilegesScriptGenerator mySqlPrivilegeGenerator = MySqlUserPrivilegesScriptGenerator.create();
                String grantScript = mySqlPrivilegeGenerator.generateGrantScript(user, dbo,
                    shouldIncludeInherited(optionSet), shouldIncludeOwner(optionSet));
                script = grantScript;
            });
        }

        /**
         * SHOW_OWNER takes precedence over SCHEMA. For example, a set holding SHOW_OWNER
         * unselected and SCHEMA selected yields false, because SCHEMA is consulted only when
         * SHOW_OWNER is absent. If neither option is present, the result is false.
         */
        private boolean shouldIncludeOwner(OptionSet optionSet)
        {
            if (optionSet.containsType(SqlScriptOption.SqlScriptOptionType.SHOW_OWNER))
            {
                return optionSet.getOption(SqlScriptOption.SqlScriptOptionType.SHOW_OWNER).isSelected();
            }
            else if (optionSet.containsType(SqlScriptOption.SqlScriptOptionType.SCHEMA))
            {
                return optionSet.getOption(SqlScriptOption.SqlScriptOptionType.SCHEMA).isSelected();
            }
            return false;
        }

        private boolean shouldIncludeInherited(OptionSet optionSet)
        {
            // Defaults to false when the option set has no inherited-privileges option.
            return optionSet.containsType(SqlScriptOption.SqlScriptOptionType.INCLUDE_INHERITED_PRIVILEGES)
                ? optionSet.getOption(SqlScriptOption.SqlScriptOptionType.INCLUDE_INHERITED_PRIVILEGES).isSelected() : false;
        }
    }

    /**
     * Appends each user's script in list order with no separator, so any statement separation must
     * come from the scripts themselves.
     */
    private String generateGrantScript(List<IMySqlUser> users, PrivilegesPart part)
    {
        StringBuilder sb = new StringBuilder();
        for (IMySqlUser user : users)
        {
            GrantScriptProvider provider = new GrantScriptProvider(user, part);
            sb.append(provider.getScript());
        }
        return sb.toString();
    }
}
