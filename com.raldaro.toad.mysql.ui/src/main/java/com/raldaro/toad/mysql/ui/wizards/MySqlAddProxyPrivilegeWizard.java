/*
 * Builds a wizard that grants a MySQL PROXY privilege. The constructor loads the model's users and
 * proxy privileges, runs a query for the current user, and works out which accounts that user may
 * let others proxy. The loader adds these candidates in three passes: the logged user itself, then
 * accounts it already proxies with grant option, then every user when it holds a with-grant proxy
 * over the anonymous ''@'' account. A candidate is kept only if some other user still lacks that
 * exact grant. The page then sets the selected proxied privilege and proxy user, and the generator
 * turns them into one GRANT PROXY statement that performFinish hands to a job.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.wizards.MySqlAddProxyPrivilegeWizard.WizardMySqlProxyPrivilege.EAllowProxyGrantReason;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import lombok.SneakyThrows;

import org.eclipse.swt.graphics.Image;

public class MySqlAddProxyPrivilegeWizard extends CodePreviewWizard {
    /**
     * Immutable candidate for the proxied side of a grant: an account, whether the grant carries
     * GRANT OPTION, and which loader pass allowed it.
     */
    static class WizardMySqlProxyPrivilege {
        
        /**
         * Records which loader pass first added the candidate; later passes never replace it,
         * because duplicates are matched on name, host and grant option only.
         */
        private final EAllowProxyGrantReason allowProxyGrantReason;
        private final String host;
        private final String userName;
        private final boolean withGrant;
        
        enum EAllowProxyGrantReason {
            DEFAULT_USER_PRIVILEGE_GRANTED,
            LOGGED_USER,
            PROXY_USER_GRANTED;
        }
        
        public WizardMySqlProxyPrivilege(String userName, String host, boolean withGrant, EAllowProxyGrantReason allowProxyGrantReason) {
            this.userName = userName;
            this.host = host;
            this.withGrant = withGrant;
            this.allowProxyGrantReason = allowProxyGrantReason;
        }
        
        public EAllowProxyGrantReason getAllowProxyGrantReason() {
            return allowProxyGrantReason;
        }
        
        public String getHost() {
            return host;
        }
        
        public String getUserName() {
            return userName;
        }
        
        /**
         * True only for the anonymous account, where both parts are empty; the generator writes
         * such a candidate literally as ''@''.
         */
        public boolean isProxyAllUsers() {
            if (this.userName.isEmpty() && this.host.isEmpty()) {
                return true;
            }
            
            return false;
        }
        
        /**
         * Passes each part through the user's text helper and joins them with '@', e.g. name bob
         * and host % become makeScriptName(bob) + "@" + makeScriptName(%).
         */
        public String userScriptName(IMySqlUser user) {
            return user.getTextHelper().makeScriptName(userName) + "@" + user.getTextHelper().makeScriptName(host);
        }
        
        public boolean withGrant() {
            return withGrant;
        }
    }
    
    /**
     * Fills availableProxiedPrivileges once, from the constructor; it reads and writes the outer
     * wizard's fields directly, so user and proxyPrivileges must already be set when load runs.
     */
    private class MySqlAddProxyPrivilegeWizardLoader {

        /**
         * Factories for the stream filters and actions the loader uses; each returned lambda
         * captures its arguments.
         */
        private class MySqlAddProxyPrivilegeWizardLoaderLambdas {

            /**
             * Offers the proxied account of an existing privilege as a candidate, in both
             * grant-option variants.
             */
            private Consumer<? super IMySqlProxyPrivilege> addUsersProxiedPrivilege(EAllowProxyGrantReason allowProxyGrantReason) {
                return proxiedPrivilege -> addUniqueNonExistingProxiedPrivileges(proxiedPrivilege.getProxiedUserName(),
                        proxiedPrivilege.getProxiedHost(), allowProxyGrantReason);
            }
            
            /**
             * Offers the user account itself as a candidate, in both grant-option variants.
             */
            private Consumer<? super IMySqlUser> addUsersProxyPrivilege(EAllowProxyGrantReason allowProxyGrantReason) {
                return user -> addUniqueNonExistingProxiedPrivileges(user.getUserName(),
                        user.getHost(), allowProxyGrantReason);
            }
            
            /**
             * Matches model privileges whose proxied name, host and grant option equal the given
             * ones, whoever the proxy user is.
             */
            private Predicate<? super IMySqlProxyPrivilege> isEqualProxiedPrivilege(String proxiedUserName, String proxiedHost, boolean withGrant) {
                return proxiedPriv -> {
                    return proxiedPriv.getProxiedUserName().equals(proxiedUserName)
                            && proxiedPriv.getProxiedHost().equals(proxiedHost) && proxiedPriv.withGrant() == withGrant;};
            }
            
            /**
             * Detects a candidate already in the list; the reason is not compared, so the first
             * pass to add an account keeps its reason.
             */
            private Predicate<? super WizardMySqlProxyPrivilege> isEqualProxyPrivilege(String proxyUserName, String proxyHost, boolean withGrant) {
                return priv -> {
                    return priv.getUserName().equals(proxyUserName)
                            && priv.getHost().equals(proxyHost) && priv.withGrant == withGrant;};
            }
            
            /**
             * Matches privileges held by the given account (index 0 is the name, index 1 the
             * host), and only those carrying grant option.
             */
            private Predicate<? super IMySqlProxyPrivilege> isEqualProxyPrivilegeUser(String[] userNameParts) {
                return proxyPrivilege -> {
                    return userNameParts[0].equals(proxyPrivilege.getUserName()) && userNameParts[1].equals(proxyPrivilege.getHost())
                            && proxyPrivilege.withGrant();};
            }
            
            private Predicate<? super IMySqlUser> isEqualUser(String[] userNameParts) {
                return user -> {
                    return user.getUserName().equals(userNameParts[0])
                            && user.getHost().equals(userNameParts[1]);};
            }
            
            /**
             * Same match as isEqualProxyPrivilegeUser, but also requires the proxied side to be
             * the anonymous all-users account.
             */
            private Predicate<? super IMySqlProxyPrivilege> isLoggedUserAndProxyAllUsers(String[] loggedUserNameParts) {
                return proxyPrivilege -> {
                    return loggedUserNameParts[0].equals(proxyPrivilege.getUserName()) && loggedUserNameParts[1].equals(proxyPrivilege.getHost())
                            && proxyPrivilege.withGrant() && proxyPrivilege.isProxyAllUsers();};
            }
            
            /**
             * For each matching privilege, removes its proxy user from the list, since that user
             * already holds the grant.
             */
            private Consumer<? super IMySqlProxyPrivilege> removePossibleUsersWithExistingProxiedPrivilege(List<IMySqlUser> possibleProxyUsers) {
                return proxyPriv -> possibleProxyUsers.removeIf(
                        isEqualUser(new String[] {proxyPriv.getUserName(), proxyPriv.getHost()}));
            }
        }
        
        private final MySqlAddProxyPrivilegeWizardLoaderLambdas lamdas = new MySqlAddProxyPrivilegeWizardLoaderLambdas();

        /**
         * Third pass: if the logged user holds a with-grant proxy over ''@'', every known user
         * becomes a candidate.
         */
        private void addAllUsersProxiedPrivilegesByDefaultUserPrivilege(String[] loggedUserNameParts) {
            if (proxyPrivileges.stream().anyMatch(lamdas.isLoggedUserAndProxyAllUsers(
                    loggedUserNameParts))) {
                users.stream().forEach(lamdas.addUsersProxyPrivilege(
                        EAllowProxyGrantReason.DEFAULT_USER_PRIVILEGE_GRANTED));
            }
        }

        /**
         * First pass: the logged user's own account, if found among the model users, becomes a
         * candidate.
         */
        private void addLoggedUserProxiedPrivileges(String[] userNameParts) {
            users.stream().filter(lamdas.isEqualUser(userNameParts)).forEach(
                    lamdas.addUsersProxyPrivilege(EAllowProxyGrantReason.LOGGED_USER));
        }

        /**
         * Second pass: each account that the logged user proxies with grant option becomes a
         * candidate.
         */
        private void addProxiedUsersProxiedPrivileges(String[] loggedUserNameParts) {
            proxyPrivileges.stream().filter(lamdas.isEqualProxyPrivilegeUser(
                    loggedUserNameParts)).forEach(lamdas.addUsersProxiedPrivilege(
                    EAllowProxyGrantReason.PROXY_USER_GRANTED));
        }

        /**
         * Adds one variant only if at least one other user could still receive it, and only if the
         * same name, host and grant option are not yet listed.
         */
        private void addUniqueNonExistingProxiedPrivilege(String userName, String host, boolean withGrant, EAllowProxyGrantReason allowProxyGrantReason) {
            if (existsUserWithoutProxyPrivilege(userName, host, withGrant)) {
                if (availableProxiedPrivileges.stream().noneMatch(lamdas.isEqualProxyPrivilege(
                        userName, host, withGrant))) {
                    availableProxiedPrivileges.add(new WizardMySqlProxyPrivilege(userName, host, withGrant, allowProxyGrantReason));
                }
            }
        }
        
        /**
         * Each account yields up to two entries, one for a plain grant and one WITH GRANT OPTION.
         * They are checked separately because a user may hold one but not the other.
         */
        private void addUniqueNonExistingProxiedPrivileges(String userName, String host, EAllowProxyGrantReason allowProxyGrantReason) {
            addUniqueNonExistingProxiedPrivilege(userName, host, false, allowProxyGrantReason);
            addUniqueNonExistingProxiedPrivilege(userName, host, true, allowProxyGrantReason);
        }

        /**
         * Starts from all users minus the proxied account itself, removes every user already
         * holding this exact proxied privilege, and reports whether anyone is left. Example: with
         * users a, b and c, proxied account a, and b already granted, c remains, so it returns
         * true; if c is granted too, the list is empty and it returns false.
         */
        private boolean existsUserWithoutProxyPrivilege(String proxiedUserName, String proxiedHost, boolean withGrant) {
            List<IMySqlUser> possibleProxiedUsers = new ArrayList<IMySqlUser>(users);
            possibleProxiedUsers.removeIf(lamdas.isEqualUser(
                    new String[] {proxiedUserName, proxiedHost}));
            
            // Reads the collection from the model again rather than using the proxyPrivileges
            // field.
            IDboCollection<IMySqlProxyPrivilege> proxyPrivilegesModelCollection = user
                    .getDbModel().getCollection(ModelType.PROXY_PRIVILEGE);
            
            proxyPrivilegesModelCollection.getModels().stream().filter(
                    lamdas.isEqualProxiedPrivilege(proxiedUserName, proxiedHost, withGrant)).forEach(
                    lamdas.removePossibleUsersWithExistingProxiedPrivilege(possibleProxiedUsers));
            
            return possibleProxiedUsers.isEmpty() ? false : true;
        }
        
        @SneakyThrows
        private String getCurrentUser() {
            try (IDataset dataset = user.getConnector().getExecutorPool()
                    .fetch(new Executable(MySqlQueryLibrary.query("MYSQL_SELECT_CURRENT_USER")),
                            ExecutorOperationPriority.UI_OPERATION)) {
                if (dataset.next()) {
                    return dataset.getString(0);
                }
            }
            // Reached when the query returns no row; it propagates out of load, so the wizard
            // constructor fails.
            throw new IllegalStateException("Current user has not been determined");
        }
        
        /**
         * Replaces users with the model's user list first, because every pass and
         * existsUserWithoutProxyPrivilege iterate it; the order of the three passes decides which
         * reason each candidate keeps.
         */
        public void load() {
            IDboCollection<IMySqlUser> userCollection = user.getDbModel().getCollection(ModelType.USER);
            users = userCollection.getModels();
            String[] loggedUserNameParts = MySqlUserUtils.parseUserNameHost(getCurrentUser());
            addLoggedUserProxiedPrivileges(loggedUserNameParts);
            addProxiedUsersProxiedPrivileges(loggedUserNameParts);
            addAllUsersProxiedPrivilegesByDefaultUserPrivilege(loggedUserNameParts);
        }
    }

    /**
     * Builds the script that is shown in the preview and run on finish; it reads the wizard's
     * selections at call time.
     */
    private class MySqlGrantProxyGenerator implements ICodePreviewGenerator {
        private static final String GRANT_PRIVILEGES = "GRANT_PRIVILEGES";
        private static final String GRANT_PRIVILEGES_WITH_GRANT_OPTION = "GRANT_PRIVILEGES_WITH_GRANT_OPTION";

        @Override
        public String generateCodePreview() {
            return getGrantRevokeScript().getSource();
        }
        
        /**
         * Returns an empty script until both a proxied privilege and a proxy user are selected.
         * Otherwise it adds one GRANT built from a query-library template, with PROXY as the
         * privilege, then the proxied account, then the proxy user.
         */
        public ISqlScript getGrantRevokeScript() {
            SqlScript script = new SqlScript();
            
            if (selectedProxiedPrivilege != null && selectedProxyUser != null) {
                // The template key follows the candidate's grant option, so the with-grant variant
                // uses the WITH GRANT OPTION template.
                String grant = MySqlQueryLibrary.query(selectedProxiedPrivilege.withGrant ? GRANT_PRIVILEGES_WITH_GRANT_OPTION : GRANT_PRIVILEGES, new Object[] {
                        MySqlPrivilegeList.PROXY.toString(), getProxiedUserScriptName(selectedProxiedPrivilege),
                        selectedProxyUser.userScriptName(user)});
                
                script.append(grant);
            }
            
            return script;
        }

        private String getProxiedUserScriptName(WizardMySqlProxyPrivilege selectedProxiedPrivilege) {
            // The anonymous all-users account is emitted as the literal ''@''; other accounts go
            // through userScriptName.
            if (selectedProxiedPrivilege.isProxyAllUsers()) {
                return "''@''";
            }
            
            return MySqlAddProxyPrivilegeWizard.this.getSelectedProxiedPrivilege().userScriptName(user);
        }
    }

    /**
     * Proxy-user choice offered on the page, holding only a name and a host.
     */
    static class WizardMySqlUser {
        
        private final String host;
        private final String userName;

        public WizardMySqlUser(String userName, String host) {
            this.userName = userName;
            this.host = host;
        }

        public String getHost() {
            return host;
        }
        
        public String getUserName() {
            return userName;
        }
        
        public String userScriptName(IMySqlUser user) {
            return user.getTextHelper().makeScriptName(userName) + "@" + user.getTextHelper().makeScriptName(host);
        }
    }

    
    /**
     * Filled once by the loader during construction and handed to the page as is.
     */
    private final List<WizardMySqlProxyPrivilege> availableProxiedPrivileges = new ArrayList<WizardMySqlProxyPrivilege>();
    /**
     * Proxy privileges read from the model in the constructor; used by the loader and by
     * existsPrivilegeAlready.
     */
    private final List<IMySqlProxyPrivilege> proxyPrivileges;
    
    /**
     * Set by the page; while it is null, the proxy-user list is empty and the script has no
     * statement.
     */
    private WizardMySqlProxyPrivilege selectedProxiedPrivilege;
    private WizardMySqlUser selectedProxyUser;
    private final IMySqlUser user;
    /**
     * Holds an empty list until load swaps in the model's users.
     */
    private List<IMySqlUser> users = new ArrayList<IMySqlUser>();

    /**
     * Order matters here: the loader reads user and proxyPrivileges, so both are set before load,
     * which also runs the current-user query.
     */
    public MySqlAddProxyPrivilegeWizard(IMySqlUser userDetailDboInput) {
        user = userDetailDboInput;
        
        IDboCollection<IMySqlProxyPrivilege> privs = user.getDbModel().getCollection(
                ModelType.PROXY_PRIVILEGE);
        proxyPrivileges = privs.getModels();
        
        new MySqlAddProxyPrivilegeWizardLoader().load();
    }

    @Override
    public void addPages() {
        MySqlAddProxyPrivilegePage proxyPrivilegePage = new MySqlAddProxyPrivilegePage(this);
        addPage(proxyPrivilegePage);
    }

    /**
     * Answers whether the given user already proxies the selected proxied account with the same
     * grant option; selectedProxiedPrivilege must be non-null.
     */
    private boolean existsPrivilegeAlready(IMySqlUser user) {
        for (IMySqlProxyPrivilege proxyPrivilege : proxyPrivileges) {
            if (isProxiedPrivilegeEqualAsSelected(proxyPrivilege)) {
                if (isProxyUserEqualAsSelected(proxyPrivilege, user)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    public List<WizardMySqlProxyPrivilege> getAvailableProxiedPrivileges() {
        return availableProxiedPrivileges;
    }
    
    /**
     * Lists every user except the selected proxied account itself and users already holding that
     * exact proxy grant. For example, with users a, b and c, a selected and b already granted,
     * only c is offered. Returns an empty array while nothing is selected.
     */
    public Object[] getAvailableProxyUsers() {
        if (selectedProxiedPrivilege == null) {
            return new Object[0];
        }
        
        List<WizardMySqlUser> result = new ArrayList<WizardMySqlUser>();
        
        for (IMySqlUser user : users) {
            if (user.getUserName().equals(selectedProxiedPrivilege.getUserName()) && user.getHost().equals(
                    selectedProxiedPrivilege.getHost())) {
                continue;
            }
            
            if (existsPrivilegeAlready(user)) {
                continue;
            }
            
            result.add(new WizardMySqlUser(user.getUserName(), user.getHost()));
        }
        
        return result.toArray();
    }
    
    /**
     * Each call returns a new generator that reads the wizard's current selections.
     */
    public ICodePreviewGenerator getCodeGenerator() {
        return new MySqlGrantProxyGenerator();
    }

    @Override
    public IConnector getConnector() {
        return user.getConnector();
    }

    public WizardMySqlProxyPrivilege getSelectedProxiedPrivilege() {
        return selectedProxiedPrivilege;
    }
    
    public WizardMySqlUser getSelectedProxyUser() {
        return selectedProxyUser;
    }

    @Override
    public String getWindowTitle() {
        return "Add Proxy Privilege";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.ADD_PROXY_PRIVILEGE.getImage();
    }

    /**
     * Compares the proxied name, host and grant option against the selection.
     */
    private boolean isProxiedPrivilegeEqualAsSelected(IMySqlProxyPrivilege proxyPrivilege) {
        if (proxyPrivilege.getProxiedUserName().equals(this.selectedProxiedPrivilege.getUserName())) {
            if (proxyPrivilege.getProxiedHost().equals(this.selectedProxiedPrivilege.getHost())) {
                if (proxyPrivilege.withGrant() == this.selectedProxiedPrivilege.withGrant()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares only the proxy side's name and host with the given user.
     */
    private boolean isProxyUserEqualAsSelected(IMySqlProxyPrivilege proxyPrivilege, IMySqlUser user) {
        if (proxyPrivilege.getUserName().equals(user.getUserName())) {
            if (proxyPrivilege.getHost().equals(user.getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the script from the current selections and schedules the job on the user's connector;
     * it returns true unconditionally, so the wizard closes once the job is scheduled.
     */
    @Override
    public boolean performFinish() {
        GrantRevokePrivilegesJob job = new GrantRevokePrivilegesJob("Privileges Modified", 
                ((MySqlGrantProxyGenerator)getCodeGenerator()).getGrantRevokeScript(), user);
        job.schedule(user.getConnector());
        return true;
    }

    /**
     * Changing the proxied choice changes which users getAvailableProxyUsers offers;
     * selectedProxyUser is left as it was.
     */
    public void setSelectedProxiedPrivilege(WizardMySqlProxyPrivilege selectedProxiedPrivilege) {
        this.selectedProxiedPrivilege = selectedProxiedPrivilege;
    }
    
    public void setSelectedProxyUser(WizardMySqlUser selectedProxyUser) {
        this.selectedProxyUser = selectedProxyUser;
    }

    public String generateCodePreview() {
        return getCodeGenerator().generateCodePreview();
    }
}
