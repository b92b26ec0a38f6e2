/*
 * Wizard page for granting a MySQL proxy privilege. The user picks a proxied privilege in the
 * first combo, then a proxy user in the second combo, which stays disabled until a privilege is
 * chosen. Each pick is stored on the wizard and written as text into one of two WritableValues
 * that feed the code preview. Each pick also makes the wizard refresh its buttons, and the page is
 * complete only when the wizard holds both selections.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.MySqlAddProxyPrivilegeWizard.WizardMySqlProxyPrivilege;
import com.raldaro.toad.mysql.ui.wizards.MySqlAddProxyPrivilegeWizard.WizardMySqlProxyPrivilege.EAllowProxyGrantReason;
import com.raldaro.toad.mysql.ui.wizards.MySqlAddProxyPrivilegeWizard.WizardMySqlUser;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;

import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MySqlAddProxyPrivilegePage extends AbstractCodePreviewWizardPage {
    /**
     * Listener for the proxied privilege combo. A new privilege resets every trace of the previous
     * proxy user, because the proxy user list is fetched again from the wizard.
     */
    private class MySqlProxyPrivilegeProxySelectionChangedEvent extends ProxySelectionChangedEvent {
        @Override
        protected void setWizardSelection(StructuredSelection selection) {
            WizardMySqlProxyPrivilege privilege = (WizardMySqlProxyPrivilege) selection.getFirstElement();
            wizard.setSelectedProxiedPrivilege(privilege);
            // The proxy user is cleared before the refresh, so a user chosen for the old privilege
            // cannot stay selected and isPageComplete returns false until a new user is picked.
            wizard.setSelectedProxyUser(null);
            proxyUserComboViewer.getControl().setEnabled(privilege != null);
            // Refresh re-runs the content provider, which asks the wizard for its available proxy
            // users now that the new privilege is set.
            proxyUserComboViewer.refresh();
            proxyUserComboViewer.setSelection(StructuredSelection.EMPTY);
            proxyUserWritableValue.setValue(null);
            if (privilege != null) {
                privilegeWritableValue.setValue(privilege.toString());
            }
        }
    }
    /**
     * Listener for the proxy user combo; the base class passes only non-empty selections, so the
     * user here is non-null.
     */
    private class MySqlUserPrivilegeProxySelectionChangedEvent extends ProxySelectionChangedEvent {
        @Override
        protected void setWizardSelection(StructuredSelection selection) {
            WizardMySqlUser user = (WizardMySqlUser) selection.getFirstElement();
            wizard.setSelectedProxyUser(user);
            proxyUserWritableValue.setValue(user.toString());
        }
    }
    /**
     * Label provider for the privilege combo. An all-users privilege with grant shows as "Default
     * Proxy User with Grant Option"; others show as user@host with suffixes.
     */
    private class PrivilegeLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            String result = ""; //$NON-NLS-1$
            if (element instanceof WizardMySqlProxyPrivilege) {
                WizardMySqlProxyPrivilege privilege = (WizardMySqlProxyPrivilege) element;
                if (privilege.isProxyAllUsers()) {
                    result = generateDefaultUserProxyPrivilegeText(privilege);
                } else {
                    result = generateProxiedUserPrivilegeText(privilege);
                }
            }
            return result;
        }

        /**
         * Appends the grant text, then a tag by reason: LOGGED_USER gives " - Logged",
         * DEFAULT_USER_PRIVILEGE_GRANTED gives none, and any other reason gives " - Proxied". For
         * example, user app, host %, with grant and some other reason gives "app@% with Grant
         * Option - Proxied".
         */
        private String generateProxiedUserPrivilegeText(WizardMySqlProxyPrivilege privilege) {
            String result = NLS.bind("{0}@{1}", privilege.getUserName(), privilege.getHost()); //$NON-NLS-1$
            result += privilege.withGrant() ? " with Grant Option" : ""; //$NON-NLS-1$ //$NON-NLS-2$
            if (privilege.getAllowProxyGrantReason() == EAllowProxyGrantReason.LOGGED_USER) {
                result += " - Logged"; //$NON-NLS-1$
            } else if (privilege.getAllowProxyGrantReason() != EAllowProxyGrantReason.DEFAULT_USER_PRIVILEGE_GRANTED) {
                result += " - Proxied"; //$NON-NLS-1$
            }
            return result;
        }

        private String generateDefaultUserProxyPrivilegeText(WizardMySqlProxyPrivilege privilege) {
            String result = "Default Proxy User"; //$NON-NLS-1$
            result += privilege.withGrant() ? " with Grant Option" : ""; //$NON-NLS-1$ //$NON-NLS-2$
            return result;
        }
    }

    /**
     * Shared listener base. Empty selections never reach setWizardSelection, so clearing the proxy
     * user combo with an empty selection does not call back into the wizard. After delegating,
     * updateButtons makes the wizard ask isPageComplete again.
     */
    private abstract class ProxySelectionChangedEvent implements ISelectionChangedListener {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            StructuredSelection selection = (StructuredSelection) event.getSelection();
            if (!selection.isEmpty()) {
                setWizardSelection(selection);
                wizard.getContainer().updateButtons();
            }
        }

        protected abstract void setWizardSelection(StructuredSelection selection);
    }
    /**
     * Label provider for the proxy user combo, showing user@host; any element that is not a
     * WizardMySqlUser gets an empty label.
     */
    private class UserLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            String result = ""; //$NON-NLS-1$
            if (element instanceof WizardMySqlUser) {
                WizardMySqlUser user = (WizardMySqlUser) element;
                result = NLS.bind("{0}@{1}", user.getUserName(), user.getHost()); //$NON-NLS-1$
            }
            return result;
        }
    }

    /**
     * Text form of the chosen privilege for the code preview; it stays null until a privilege is
     * picked.
     */
    WritableValue<String> privilegeWritableValue = new WritableValue<String>();
    /**
     * Kept as a field because the privilege listener enables, refreshes and clears it.
     */
    private ComboViewer proxyUserComboViewer;
    /**
     * Text form of the chosen proxy user; it is reset to null whenever the privilege changes.
     */
    WritableValue<String> proxyUserWritableValue = new WritableValue<String>();

    private final MySqlAddProxyPrivilegeWizard wizard;

    public MySqlAddProxyPrivilegePage(MySqlAddProxyPrivilegeWizard wizard) {
        super("Add Proxy Privilege"); //$NON-NLS-1$
        setTitle("Add Proxy Privilege"); //$NON-NLS-1$
        setDescription("The proxy privilege will be granted. The Proxy user will be able to use the proxied user's privileges."); //$NON-NLS-1$
        this.wizard = wizard;
    }

    /**
     * Sorts the privilege combo: the all-users privilege first, then the logged user, then user
     * name and host, then grant option off before on, and finally the label text.
     */
    private class ProxiedUserPrivilegeViewerComparator extends ViewerComparator {

        private boolean isLoggedUser(WizardMySqlProxyPrivilege proxyPrivilege) {
            if (proxyPrivilege.getAllowProxyGrantReason() == EAllowProxyGrantReason.LOGGED_USER) {
                return true;
            }
            return false;
        }

        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            WizardMySqlProxyPrivilege p1 = (WizardMySqlProxyPrivilege) e1;
            WizardMySqlProxyPrivilege p2 = (WizardMySqlProxyPrivilege) e2;
            // Default proxy user first, then logged user, then user name, host and finally grant option
            int result = -Boolean.compare(p1.isProxyAllUsers(), p2.isProxyAllUsers());
            result = result == 0 ? -Boolean.compare(isLoggedUser(p1), isLoggedUser(p2)) : result;
            result = result == 0 ? p1.getUserName().compareTo(p2.getUserName()) : result;
            result = result == 0 ? p1.getUserName().compareTo(p2.getUserName()) : result;
            result = result == 0 ? p1.getHost().compareTo(p2.getHost()) : result;
            // Not negated, so a privilege without grant option sorts before the same user and host
            // with it.
            result = result == 0 ? Boolean.compare(p1.withGrant(), p2.withGrant()) : result;
            // The last tie-break is the base comparator, which compares the labels from the
            // viewer's label provider.
            result = result == 0 ? super.compare(viewer, e1, e2) : result;
            return result;
        }
    }

    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns, one label and one combo per row.
        composite.setLayout(new GridLayout(2, false));
        GridData gd2 = new GridData(GridData.FILL_BOTH);
        gd2.grabExcessHorizontalSpace = true;
        gd2.grabExcessVerticalSpace = true;
        composite.setLayoutData(gd2);
        Label label = new Label(composite, SWT.NONE);
        label.setText("&Proxied User:  "); //$NON-NLS-1$
        label.setLayoutData(new GridData());
        ComboViewer proxiedPrivilegedComboViewer = new ComboViewer(composite, SWT.BORDER | SWT.READ_ONLY);
        proxiedPrivilegedComboViewer.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        proxiedPrivilegedComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        proxiedPrivilegedComboViewer.setLabelProvider(new PrivilegeLabelProvider());
        // The input is an array taken once from the wizard's available proxied privileges when the
        // page is built.
        proxiedPrivilegedComboViewer.setInput(wizard.getAvailableProxiedPrivileges().toArray());
        proxiedPrivilegedComboViewer.setComparator(new ProxiedUserPrivilegeViewerComparator());
        proxiedPrivilegedComboViewer.addPostSelectionChangedListener(new MySqlProxyPrivilegeProxySelectionChangedEvent());
        label = new Label(composite, SWT.NONE);
        label.setText("P&roxy User:  "); //$NON-NLS-1$
        label.setLayoutData(new GridData());
        proxyUserComboViewer = new ComboViewer(composite, SWT.BORDER | SWT.READ_ONLY);
        proxyUserComboViewer.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The wizard itself is the input, so each refresh asks it again for proxy users; any other
        // input gives an empty list.
        proxyUserComboViewer.setContentProvider((IStructuredContentProvider) element -> {
            if (element instanceof MySqlAddProxyPrivilegeWizard) {
                return ((MySqlAddProxyPrivilegeWizard) element).getAvailableProxyUsers();
            }
            return new Object[0];
        });
        proxyUserComboViewer.setLabelProvider(new UserLabelProvider());
        proxyUserComboViewer.setInput(wizard);
        proxyUserComboViewer.addPostSelectionChangedListener(new MySqlUserPrivilegeProxySelectionChangedEvent());
        proxyUserComboViewer.setComparator(new ViewerComparator());
        // Starts disabled; the privilege listener enables it once a privilege is selected.
        proxyUserComboViewer.getControl().setEnabled(false);
        setControl(composite);

        // Shows the binding context's validation status on this page.
        WizardPageSupport.create(this, getBindingContext());
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds both selection values to the observables from the superclass, so the code preview
        // reacts when either combo changes.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.add(privilegeWritableValue);
        codePreviewObservableValues.add(proxyUserWritableValue);
        return codePreviewObservableValues;
    }

    @Override
    public boolean isPageComplete() {
        // Requires both selections on the wizard. Choosing only a privilege leaves the page
        // incomplete, because that step clears the proxy user.
        if (wizard.getSelectedProxiedPrivilege() != null && wizard.getSelectedProxyUser() != null) {
            return true;
        }
        return false;
    }
}
