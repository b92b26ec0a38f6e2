/*
 * Shows a grid of PostgreSQL roles against privileges on a grantable object and turns edits into
 * revokes and grants. The constructor adds one Grant per role and sets each privilege's starting
 * value from the object's existing grants. changeValue stores the value picked in an edited cell.
 * makeScript runs a revoke pass, then a grant pass, either executing them or appending them to a
 * script.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IModelFilter;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.AbstractPgGrantableDBO;
import com.raldaro.toad.postgre.model.PgGrant;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.ui.dialogs.AbstractGrantDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.log.WorkLogManager;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * Privilege values: 0 = not granted, 1 = granted, 2 = granted with grant option
 * (matching the positions in "NYG").
 */
public class PgGrantDialog extends AbstractGrantDialog {

    public PgGrantDialog(Shell parentShell, AbstractPgGrantableDBO dbo) {
        super(parentShell, dbo);

        // Roles come from the ROLE collection of the root's parent, and entries that are not
        // PgRole instances are skipped.
        for (IDbo role : dbo.getRoot().getParent().getCollection(ModelType.ROLE)) {
            if (role instanceof PgRole)
                grants.put(role.getName(), new Grant((PgRole) role, getPrivilegeSet()));
        }
        for (Grant grantItem : grants.values()) {
            IModelFilter<PgGrant> filter = new RoleFilter(grantItem.grantee);
            // Limits the object's grants to those whose grantee name equals this role's name.
            IDboCollection<PgGrant> grants = new FilteredCollection<>(dbo.getGrants(), filter);
            for (PgGrant grant : grants) {
                Privilege priv = grantItem.getPrivilege(grant.getPrivilege().getName());
                // The grant option sets the privilege to 2, otherwise to 1.
                priv.init(grant.isGrantOption() ? 2 : 1);
            }
        }
    }

    @Override
    protected void changeValue() {
        TableItem row = table.getItem(editorRow);
        int column = editorCol;
        row.setText(column, ctlEdit.getText());

        // The first letter of the cell text is looked up in "NYG", so text starting with "G" gives
        // 2.
        int index = "NYG".indexOf(row.getText(column).substring(0, 1));
        Grant grant = (Grant) row.getData();
        // Privileges are stored from column 1 onward, so column 3 updates privileges[2].
        grant.privileges[column - 1].newValue = Integer.valueOf(index);
        setCellColor(row, column);
        ctlEdit.dispose();
    }

    @Override
    protected Image getImage(Object element) {
        return ((PgRole) ((Grant) element).grantee).isLoginRole() ? ImageAdapter.LOGIN_ROLES.getImage()
                : ImageAdapter.GROUP_ROLES.getImage();
    }

    @Override
    protected ViewerSorter getSorter() {
        return new Sorter();
    }

    @Override
    protected SqlScript makeScript(boolean execute) {
        SqlScript script = new SqlScript();
        SqlScriptOption option = new SqlScriptOption(SqlScriptOption.SqlScriptOptionType.SCHEMA, true);
        script.addOption(option);

        for (int i = 0; i < table.getItemCount(); i++) {
            TableItem row = table.getItem(i);
            Grant grant = (Grant) row.getData();
            for (Privilege priv : grant.privileges) {
                // Cells that were ungranted or unchanged are skipped. For old 2 and new 1 the
                // privilege is revoked here and granted again without the option in the second
                // pass.
                if ((priv.oldValue.intValue() == 0) || (priv.oldValue.intValue() == priv.newValue.intValue()))
                    continue;
                PgGrant g = ((AbstractPgGrantableDBO) dbo).getGrant((PgRole) grant.grantee, priv.type);
                // Revokes only when the object holds an existing grant for that role and
                // privilege.
                if (g != null)
                    if (execute) {
                        g.revoke(WorkLogManager.getInstance().getCurrentSource());
                    } else {
                        script.append(PgGrant.revoke(g, (IModelType) dbo.getType()));
                    }
            }
        }

        for (int i = 0; i < table.getItemCount(); i++) {
            TableItem row = table.getItem(i);
            Grant grant = (Grant) row.getData();
            for (Privilege priv : grant.privileges) {
                // Grants every cell whose new value is non-zero and differs from the old one. For
                // old 0 and new 1 only this pass acts.
                if ((priv.newValue.intValue() == 0) || (priv.oldValue.intValue() == priv.newValue.intValue()))
                    continue;

                PgGrant g = new PgGrant((Dbo) dbo, priv.type);
                g.setGrantee(grant.grantee.getName());
                // Only the value 2 sets the grant option.
                g.setGrantOption(priv.newValue.intValue() == 2);
                if (execute) {
                    g.grant(WorkLogManager.getInstance().getCurrentSource());
                } else {
                    PgGrant.appendGrantCommand(g, script, (IModelType) dbo.getType());
                }

            }
        }
        return script;
    }

    private static class Sorter extends ViewerSorter {
        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            String s1 = ((Grant) e1).grantee.getName();
            String s2 = ((Grant) e2).grantee.getName();
            // Roles are ordered by grantee name with a case-sensitive comparison.
            return s1.compareTo(s2);
        }
    }

    static class RoleFilter implements IModelFilter<PgGrant> {
        private final String roleName;

        public RoleFilter(IDbo grantee) {
            roleName = grantee.getName();
        }

        @Override
        public boolean matches(PgGrant grant) {
            return roleName.equals(grant.getGrantee());
        }
    }
}
