/*
 * Supplies the text, icon, tooltip and foreground colour for one privilege column in a table of
 * MySQL users. Each cell is judged against the object the input supplier currently holds. When
 * that supplier is empty, or the row is a loading placeholder or not a user, the cell gets an
 * empty string, no image or the default colour. Text, image and colour all come from the same
 * EMySqlAssignedPrivilege classification of user, object and privilege. The tooltip is built by
 * running a MySqlPrivilegeTooltipBuilderVisitor over the object. The supplier is queried on every
 * callback, so the column follows a changing object without being rebuilt.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;

import java.util.Optional;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Provide custom labels depending on grants and dbo.
 */
public class MySqlPrivilegePrivilegeCellLabelProvider extends ColumnLabelProvider {
    /**
     * Read anew on every label request; an empty Optional sends each callback to its blank
     * fallback.
     */
    private final Supplier<Optional<IDbo>> input;
    /**
     * The single privilege this column shows, used both for classification and for the tooltip
     * visitor.
     */
    private final MySqlPrivilegeList privilege;


    /**
     * Constructor of MySqlPrivilegePrivilegeCellLabelProvider.
     */
    public MySqlPrivilegePrivilegeCellLabelProvider(Supplier<Optional<IDbo>> input, MySqlPrivilegeList privilege) {
        this.input = input;
        this.privilege = privilege;
    }

    @Override
    public Image getImage(Object element) {
        // Placeholder rows shown while collections load are checked first and get no icon.
        if (element instanceof LoadingCollectionsObject) {
            return null;
        } else if (element instanceof IMySqlUser) {
            // orElseGet returns a null image when no object is currently supplied.
            return input.get().map(dbo -> MySqlPrivilegePrivilegeCellLabelProvider.this.getImage((IMySqlUser) element, dbo)).orElseGet(() -> null);
        }
        return null;
    }

    private Image getImage(IMySqlUser user, IDbo dbo) {
        EMySqlAssignedPrivilege assignedPrivilege = EMySqlAssignedPrivilege.getAssignedPrivilege(user, dbo, privilege);
        return assignedPrivilege.getImage();
    }

    @Override
    public Image getToolTipImage(Object object) {
        // Reuses the cell icon so the tooltip shows the same grant state as the cell.
        return getImage(object);
    }

    @Override
    public String getToolTipText(Object element) {
        if (element instanceof LoadingCollectionsObject) {
            return "";
        } else if (element instanceof IMySqlUser) {
            IMySqlUser user = (IMySqlUser) element;
            // A fresh visitor per call keeps objects collected for one user out of another user's
            // tooltip.
            return input.get().map(dbo -> getToolTipText(user, dbo)).orElse("");
        }
        return "";
    }

    private String getToolTipText(IMySqlUser user, IDbo dbo) {
        MySqlPrivilegeTooltipBuilderVisitor visitor = new MySqlPrivilegeTooltipBuilderVisitor(user, privilege);
        // accept must run before getDbosWithGrants, because the visitor needs the object it starts
        // from.
        dbo.accept(visitor);
        return visitor.getDbosWithGrants();
    }

    @Override
    public Color getForeground(Object element) {
        if (element instanceof LoadingCollectionsObject) {
            return super.getForeground(element);
        } else if (element instanceof IMySqlUser) {
            IMySqlUser user = (IMySqlUser) element;
            // With no supplied object the colour is the same default a non-user row gets.
            return input.get().map(dbo -> getForeground(element, dbo, user)).orElseGet(() -> super.getForeground(element));
        }
        return super.getForeground(element);
    }

    private Color getForeground(Object element, IDbo dbo, IMySqlUser user) {
        EMySqlAssignedPrivilege assignedPrivilege = EMySqlAssignedPrivilege.getAssignedPrivilege(user, dbo, privilege);
        return getAssignedPrivilegeForeground(assignedPrivilege, super.getForeground(element));
    }

    private Color getAssignedPrivilegeForeground(EMySqlAssignedPrivilege assignedPrivilege, Color defaultColor) {
        // Only pure INHERITED is greyed; LEVEL_AND_INHERITED keeps the default colour.
        if (assignedPrivilege == EMySqlAssignedPrivilege.INHERITED) {
            // Display.getCurrent() is non-null only on the UI thread, so this must run there;
            // system colours belong to the display and are not disposed here.
            return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);
        } else {
            return defaultColor;
        }
    }

    private String getAssignedPrivilegeName(EMySqlAssignedPrivilege assignedPrivilege) {
        switch (assignedPrivilege) {
            case LEVEL:
                return "Granted";
            case LEVEL_AND_INHERITED:
                return "Granted & Inherited";
            case INHERITED:
                return "Inherited";
            // Any other classification leaves the cell text blank.
            default:
                return "";
        }
    }

    @Override
    public String getText(Object element) {
        if (element instanceof LoadingCollectionsObject) {
            return "";
        } else if (element instanceof IMySqlUser) {
            IMySqlUser user = (IMySqlUser) element;
            return input.get().map(dbo -> getText(user, dbo)).orElse("");
        }
        return "";
    }

    private String getText(IMySqlUser user, IDbo dbo) {
        EMySqlAssignedPrivilege assignedPrivilege = EMySqlAssignedPrivilege.getAssignedPrivilege(user, dbo, privilege);
        return getAssignedPrivilegeName(assignedPrivilege);
    }
}
