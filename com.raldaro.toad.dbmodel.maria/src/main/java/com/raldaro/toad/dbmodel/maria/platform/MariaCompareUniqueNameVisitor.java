/*
 * Builds a string key for MariaDB users and privileges and stores it in the name field inherited
 * from the MySQL visitor; each visit overwrites the previous result. Objects route themselves here
 * through their accept methods, which pick the typed overload when this visitor implements the
 * matching interface. Privilege keys start with user@host, then add each scope segment separated
 * by dots, and end in the privilege's name.
 */
package com.raldaro.toad.dbmodel.maria.platform;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaColumnPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaDbPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaProxyPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaRoutinePrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaTablePrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaUserVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaColumnPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaDbPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaRoutinePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaTablePrivilege;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.dbmodel.mysql.platform.MySqlCompareUniqueNameVisitor;

public class MariaCompareUniqueNameVisitor extends MySqlCompareUniqueNameVisitor implements ICMariaDbPrivilegeVisitor, ICMariaColumnPrivilegeVisitor,  
ICMariaProxyPrivilegeVisitor, ICMariaRoutinePrivilegeVisitor, ICMariaTablePrivilegeVisitor, ICMariaUserVisitor
{
    @Override
    public void visit(IObject object)
    {
        // Fallback for objects with no typed overload: their full name becomes the key.
        name = object.getFullName();
    }

    @Override
    public void visit(IMariaTablePrivilege privilege) 
    {
        name = String.valueOf(privilege.getUserName()) + "@" + privilege.getHost() + "." + privilege.getContainerName() + "." + privilege.getTableName() + "." + privilege.getName();
    }
    
    @Override
    public void visit(IMariaRoutinePrivilege privilege) 
    {
        name = String.valueOf(privilege.getUserName())  + "@" + privilege.getHost() + "." + privilege.getContainerName() + "." + privilege.getRoutineType() + "." + privilege.getRoutineName() + "." + privilege.getName();
    }

    /**
     * Proxy key example: bob@%.alice@localhost, with no privilege name appended.
     */
    @Override
    public void visit(IMariaProxyPrivilege privilege) 
    {
        // Takes the host after the proxied user name from getProxiedHost, not from getHost.
        name = String.valueOf(privilege.getUserName())  + "@" + privilege.getHost() + "." + privilege.getProxiedUserName() + "@" + privilege.getProxiedHost();
    }

    @Override
    public void visit(IMariaColumnPrivilege privilege) 
    {
        name = String.valueOf(privilege.getUserName()) + "@" + privilege.getHost() + "." + privilege.getContainerName() + "." + privilege.getTableName() + "." + privilege.getColumnName() + "." + privilege.getName();
    }

    @Override
    public void visit(IMariaDbPrivilege privilege) 
    {
        name = String.valueOf(privilege.getUserName()) + "@" + privilege.getHost() + "." + privilege.getContainerName() + "." + privilege.getName();
    }

    @Override
    public void visit(IMariaUser user) 
    {
        // The key is delegated to MySqlUserUtils rather than built here, so user keys follow that
        // helper's format.
        name = MySqlUserUtils.makeIdentificationName(user.getUserName(), user.getHost());
    }

}
