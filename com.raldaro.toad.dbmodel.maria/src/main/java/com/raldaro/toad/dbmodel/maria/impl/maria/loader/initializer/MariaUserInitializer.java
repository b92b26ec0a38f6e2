/*
 * Links each privilege record in a MariaDB model to the user it belongs to, in both directions:
 * the user gets the privilege through an add method, and the privilege gets the user through
 * setUser. init runs six passes (database, user, table, column, routine and proxy privileges) on
 * its first call only, then sets the initialized flag. Each pass finds the user under the key that
 * AbstractMariaUser.buildName makes from the privilege's user name and host. A privilege whose
 * user is not in the user collection stays unlinked.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractDbModelInitializer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaColumnPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaDbPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaProxyPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaRoutinePrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTablePrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaUserCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaUserPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaUser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default implementation of users initializer
 *
 */
public class MariaUserInitializer extends AbstractDbModelInitializer {

    private static final long serialVersionUID = 8839754899305431350L;

    /**
     * 
     * @param model the model whose users are initialized
     */
    @Override
    public void init(IDbModel model) {
        // The guard makes every later call a no-op, so privileges loaded after the first call are
        // never linked by this initializer.
        if (!initialized) {
            IMariaDbModel dbModel = (IMariaDbModel)model;
            // Creates the different privileges on the corresponding user 
            initDbPrivileges(dbModel.getUsers(), dbModel.getDbPrivileges());
            // Each pass reads its own privilege collection and calls its own add method on the
            // user.
            initUserPrivileges(dbModel.getUsers(), dbModel.getUserPrivileges());
            initTablePrivileges(dbModel.getUsers(), dbModel.getTablePrivileges());
            initColumnPrivileges(dbModel.getUsers(), dbModel.getColumnPrivileges());
            initRoutinePrivileges(dbModel.getUsers(), dbModel.getRoutinePrivileges());
            initProxyPrivileges(dbModel.getUsers(), dbModel.getProxyPrivileges());

        }
        initialized = true;
    }

    /**
     * Creates the proxy privileges on the corresponding user 
     * @param users
     * @param proxyPrivileges
     */
    private void initProxyPrivileges(MariaUserCollection users, MariaProxyPrivilegeCollection proxyPrivileges) {
        for (IMariaProxyPrivilege proxyPrivilege : proxyPrivileges.values()) {
            // The key has to match the key the user collection was filled with. A privilege for
            // user app on host localhost is found only if buildName("app", "localhost") gives that
            // same string.
            String fullUserName = AbstractMariaUser.buildName(proxyPrivilege.getUserName(), proxyPrivilege.getHost());
            // A privilege that names a user missing from the collection is skipped and gets no
            // user reference.
            if (users.containsKey(fullUserName)) {
                // The add methods are on the concrete AbstractMariaUser class, so a user of
                // another type would cause a ClassCastException here.
                AbstractMariaUser user = (AbstractMariaUser) users.get(fullUserName);
                user.addProxyPrivilege(proxyPrivilege);
                // The back-reference lets code that holds only the privilege reach its owning
                // user.
                proxyPrivilege.setUser(user);
            }
        }
    }

    /**
     * Creates the routine privileges (Functions and procedures)
     * @param users
     * @param routinePrivileges
     */
    private void initRoutinePrivileges(MariaUserCollection users, MariaRoutinePrivilegeCollection routinePrivileges) {
        for (IMariaRoutinePrivilege routinePrivilege : routinePrivileges.values()) {
            // Routine privileges go through the same build-key, look-up and link-both-ways steps
            // as proxy privileges.
            String fullUserName = AbstractMariaUser.buildName(routinePrivilege.getUserName(), routinePrivilege.getHost());
            if (users.containsKey(fullUserName)) {
                AbstractMariaUser user = (AbstractMariaUser) users.get(fullUserName);
                user.addRoutinePrivilege(routinePrivilege);
                routinePrivilege.setUser(user);
            }
        }
    }

    /**
     * Creates the MariaColumnPrivilege
     * @param users
     * @param columnPrivileges
     */
    private void initColumnPrivileges(MariaUserCollection users, MariaColumnPrivilegeCollection columnPrivileges) {
        for (IMariaColumnPrivilege colPrivilege : columnPrivileges.values()) {
            // Column privileges are matched only by user name and host, so a column privilege
            // whose user exists is linked even if its table or column is not in the model.
            String fullUserName = AbstractMariaUser.buildName(colPrivilege.getUserName(), colPrivilege.getHost());
            if (users.containsKey(fullUserName)) {
                AbstractMariaUser user = (AbstractMariaUser) users.get(fullUserName);
                user.addColumnPrivilege(colPrivilege);
                colPrivilege.setUser(user);
            }
        }
    }

    /**
     * Creates the MariaTablePrivilege
     * @param users
     * @param tablePrivileges
     */
    private void initTablePrivileges(MariaUserCollection users, MariaTablePrivilegeCollection tablePrivileges) {
        for (IMariaTablePrivilege tablePrivilege : tablePrivileges.values()) {
            // Table privileges are linked through addTablePrivilege, which is separate from the
            // column privilege list even when both refer to the same table.
            String fullUserName = AbstractMariaUser.buildName(tablePrivilege.getUserName(), tablePrivilege.getHost());
            if (users.containsKey(fullUserName)) {
                AbstractMariaUser user = (AbstractMariaUser) users.get(fullUserName);
                user.addTablePrivilege(tablePrivilege);
                tablePrivilege.setUser(user);
            }
        }
    }

    /**
     * Creates the MariaDbPrivilege
     * @param users
     * @param dbPrivileges
     */
    private void initDbPrivileges(MariaUserCollection users, MariaDbPrivilegeCollection dbPrivileges) {
        for (IMariaDbPrivilege dbPrivilege : dbPrivileges.values()) {
            // This is the first pass that init runs. Each pass writes only to its own privilege
            // kind on the user.
            String fullUserName = AbstractMariaUser.buildName(dbPrivilege.getUserName(), dbPrivilege.getHost());
            if (users.containsKey(fullUserName)) {
                AbstractMariaUser user = (AbstractMariaUser) users.get(fullUserName);
                user.addDbPrivilege(dbPrivilege);
                dbPrivilege.setUser(user);
            }
        }
    }

    /**
     * Creates the MariaUserPrivilege
     * @param users
     * @param userPrivileges
     */
    private void initUserPrivileges(MariaUserCollection users, MariaUserPrivilegeCollection userPrivileges) {
        for (IMariaUserPrivilege userPrivilege : userPrivileges.values()) {
            // Account-wide privileges go through the same key lookup as the other passes and are
            // attached with addUserPrivilege.
            String fullUserName = AbstractMariaUser.buildName(userPrivilege.getUserName(), userPrivilege.getHost());
            if (users.containsKey(fullUserName)) {
                AbstractMariaUser user = (AbstractMariaUser) users.get(fullUserName);
                user.addUserPrivilege(userPrivilege);
                userPrivilege.setUser(user);
            }
        }
    }

    @Override
    public void init(IDbModel model, ConcurrentHashMap<DatabaseObjectType, Set<String>> chNameObjects) {
        // The name map is ignored, so users are never filtered, and the call is subject to the
        // same first-call-only guard as init.
        init(model);
    }    
}
