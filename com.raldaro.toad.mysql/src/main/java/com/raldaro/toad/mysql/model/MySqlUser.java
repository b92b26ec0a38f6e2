/*
 * Models a MySQL account identified by user name and host. The object name passed to the base
 * class is built from both parts by MySqlUserUtils, while the raw parts are kept separately.
 * Resource limits are plain int fields set through setters. Privileges come from the
 * USER_PRIVILEGE child collection, roles are always an empty collection, and visitors are tried
 * from the MySQL user interface to user and then to role.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.IUserVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlUserDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;

public class MySqlUser extends AbstractMySqlObject implements IMySqlUser {
	private final String userName;
	private final String host;

	/**
	 * All four limits start at zero and are stored as given, with no range checks.
	 */
	private int maxQuestions;
	private int maxUpdates;
	private int maxConnections;
	private int maxUserConnections;

	public MySqlUser(IDbo parent, IDbStructDef dbStructDef, String userName, String host) {
		// The base name comes from user and host together, while getUserName and getHost return
		// the parts exactly as passed in.
		super(parent, dbStructDef, MySqlUserUtils.makeIdentificationName(userName, host), ModelType.USER);
		
		this.userName = userName;
		this.host = host;
	}

	public boolean isLoginRole() {
		// The unknown-user subclasses override this to return false.
		return true;
	}

	public IDboCollection<? extends IPrivilege> getPrivileges() {
		return getCollection(ModelType.USER_PRIVILEGE);
	}

	@Override
	public int getMaxQuestions() {
		return this.maxQuestions;
	}

	@Override
	public void setMaxQuestions(int maxQuestions) {
		this.maxQuestions = maxQuestions;
	}

	@Override
	public int getMaxUpdates() {
		return this.maxUpdates;
	}

	@Override
	public void setMaxUpdates(int maxUpdates) {
		this.maxUpdates = maxUpdates;
	}

	@Override
	public int getMaxConnections() {
		return this.maxConnections;
	}

	@Override
	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	@Override
	public int getMaxUserConnections() {
		return this.maxUserConnections;
	}

	@Override
	public void setMaxUserConnections(int maxUserConnections) {
		this.maxUserConnections = maxUserConnections;
	}

	@Override
	public MySqlUserDetail getDetail() {
		return (MySqlUserDetail) super.getDetail();
	}

	@Override
	protected IDboDetail createDetail() {
		return new MySqlUserDetail(this);
	}

	public boolean isPasswordRequired() {
		return false;
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
		// Tried from most to least specific, so a visitor that implements several of these
		// interfaces gets only the first matching visit.
		if (visitor instanceof IMySqlUserVisitor) {
			((IMySqlUserVisitor) visitor).visit(this);
		} else if (visitor instanceof IUserVisitor) {
			((IUserVisitor) visitor).visit(this);
		} else if (visitor instanceof IRoleVisitor) {
			((IRoleVisitor) visitor).visit(this);
		}
		else {
			super.accept(visitor);
		}
	}
		
	public IDboCollection<? extends IRole> getRoles() {
		// Always empty here, whatever the account is.
		return DboCollection.empty();
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getHost() {
		return host;
	}
}
