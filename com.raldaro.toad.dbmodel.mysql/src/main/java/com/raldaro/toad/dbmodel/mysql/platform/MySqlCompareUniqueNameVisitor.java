/*
 * Computes comparison keys for MySQL model objects. A visit overload writes a dotted name into the
 * name field, and getName reads it back, so a visit must come before each getName. Plain objects
 * get their full name; columns, constraints and indexes are qualified by their table; privileges
 * get user@host, then their container path and privilege name. Java chooses the overload from the
 * argument's static type.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.ICMySqlColumnVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.ICMySqlIndexVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.ICMySqlConstraintVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlColumnPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlDbPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlProxyPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlRoutinePrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlTablePrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlUserPrivilegeVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlUserVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;

public class MySqlCompareUniqueNameVisitor implements ICompareNameVisitor,
													  ICMySqlColumnVisitor,
													  ICMySqlConstraintVisitor,
													  ICMySqlDbPrivilegeVisitor,
													  ICMySqlColumnPrivilegeVisitor,
													  ICMySqlProxyPrivilegeVisitor,
													  ICMySqlRoutinePrivilegeVisitor,
													  ICMySqlTablePrivilegeVisitor,
													  ICMySqlIndexVisitor,
													  ICMySqlUserVisitor,
													  ICMySqlUserPrivilegeVisitor
{

    /**
     * Holds the result of the most recent visit. It is null until the first visit and is
     * overwritten by each later one.
     */
    protected String name;

    @Override
    public void visit(IObject object)
    {
        // Fallback key for any object that has no typed overload.
        this.name = object.getFullName();
    }

    @Override
    public String getName()
    {
        return this.name;
	}

	@Override
	public void visit(IMySqlColumn column)
	{
		// Example: table "orders" and column "id" give "orders.id", so same-named columns in
		// different tables stay distinct.
		this.name = column.getTableName() + "." + column.getName();
	}

	@Override
	public void visit(IMySqlConstraint constraint)
	{
		this.name = constraint.getTableName() + "." + constraint.getName();
	}

	@Override
	public void visit(IMySqlTablePrivilege tablePrivilege)
	{
		// Example: user "bob", host "%", container "shop", table "orders" and name "SELECT" give
		// "bob@%.shop.orders.SELECT". A null part appears as the text "null".
		this.name = tablePrivilege.getUserName() + "@" + tablePrivilege.getHost() + "." + tablePrivilege.getContainerName() + "." + tablePrivilege.getTableName() + "." + tablePrivilege.getName();
	}

	@Override
	public void visit(IMySqlRoutinePrivilege routinePrivilege)
	{
		// The routine type sits between the container and the routine name, so a routine name that
		// occurs under two routine types gets two different keys.
		this.name = routinePrivilege.getUserName() + "@" + routinePrivilege.getHost() + "." + 
				routinePrivilege.getContainerName() + "." + routinePrivilege.getRoutineType() + "." +
				routinePrivilege.getRoutineName() + "." + routinePrivilege.getName();
	}

	/**
	 * Example: proxy user "app" at "%" for proxied "bob" at "localhost" gives
	 * "app@%.bob@localhost". Unlike the other privileges, no privilege name is appended.
	 */
	@Override
	public void visit(IMySqlProxyPrivilege proxyPrivilege)
	{
		// The host after the proxied user name is the proxied user's own host.
		this.name = proxyPrivilege.getUserName() + "@" + proxyPrivilege.getHost() + "." +
				proxyPrivilege.getProxiedUserName() + "@" + proxyPrivilege.getProxiedHost();
	}

	@Override
	public void visit(IMySqlColumnPrivilege columnPrivilege)
	{
		// Column privileges add the column name after the table, e.g.
		// "bob@%.shop.orders.id.SELECT".
		this.name = columnPrivilege.getUserName() + "@" + columnPrivilege.getHost() + "." +
				columnPrivilege.getContainerName() + "." + columnPrivilege.getTableName() + "." +
				columnPrivilege.getColumnName() + "." + columnPrivilege.getName();
	}
	
	@Override
	public void visit(IMySqlDbPrivilege dbPrivilege)
	{
		// A database privilege stops at the container, e.g. "bob@%.shop.SELECT".
		this.name = dbPrivilege.getUserName() + "@" + dbPrivilege.getHost() + "." +
				dbPrivilege.getContainerName() + "." + dbPrivilege.getName();		
	}

	@Override
	public void visit(IMySqlIndex proxyIndex)
	{
		// Indexes, like columns and constraints, are keyed as table.name.
		this.name = proxyIndex.getTableName() + "." + proxyIndex.getName();
	}

	@Override
	public void visit(IMySqlUser user)
	{
		// Unlike the privilege overloads, the user key comes from MySqlUserUtils rather than from
		// inline concatenation.
		this.name = MySqlUserUtils.makeIdentificationName(user.getUserName(), user.getHost());
	}

	@Override
	public void visit(IMySqlUserPrivilege userPrivilege)
	{
		// Global privileges have no container path, e.g. "bob@%.SELECT".
		this.name = userPrivilege.getUserName() + "@" + userPrivilege.getHost() + "." + userPrivilege.getName();
	}

}
