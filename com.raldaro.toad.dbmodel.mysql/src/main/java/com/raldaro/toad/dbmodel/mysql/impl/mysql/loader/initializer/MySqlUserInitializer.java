/*
 * Links the six kinds of grants in a loaded model to their users. Each grant's user name and host
 * form the key into the model's users; the grant gets a reference to that user, and the user gets
 * the grant in the list of its kind. The inherited initialized flag makes the work happen once,
 * and the filtered variant only delegates.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.initializer;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractDbModelInitializer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands every loaded grant to the user it names (user and host) and links it back to that user.
 * Grants of users that were not loaded stay unlinked.
 */
public class MySqlUserInitializer extends AbstractDbModelInitializer {

	private static final long serialVersionUID = -6010466155873771372L;

	@Override
	public void init(IDbModel model) {
		// The flag is set only after all six loops finish, so if one throws, a later call starts
		// again from the first collection and hands the earlier grants to their users again.
		if (!initialized) {
			IMySqlDbModel dbModel = (IMySqlDbModel) model;
			// Fetched once and shared by every loop, since all grant kinds are keyed into the same
			// user collection.
			DbCollection<IMySqlUser> users = dbModel.getUsers();
			for (IMySqlUserPrivilege privilege : dbModel.getUserPrivileges().values()) {
				AbstractMySqlUser user = link(users, privilege);
				if (user != null) {
					user.addUserPrivilege(privilege);
				}
			}
			for (IMySqlDbPrivilege privilege : dbModel.getDbPrivileges().values()) {
				AbstractMySqlUser user = link(users, privilege);
				if (user != null) {
					user.addDbPrivilege(privilege);
				}
			}
			for (IMySqlTablePrivilege privilege : dbModel.getTablePrivileges().values()) {
				AbstractMySqlUser user = link(users, privilege);
				if (user != null) {
					user.addTablePrivilege(privilege);
				}
			}
			for (IMySqlColumnPrivilege privilege : dbModel.getColumnPrivileges().values()) {
				AbstractMySqlUser user = link(users, privilege);
				if (user != null) {
					user.addColumnPrivilege(privilege);
				}
			}
			for (IMySqlRoutinePrivilege privilege : dbModel.getRoutinePrivileges().values()) {
				AbstractMySqlUser user = link(users, privilege);
				if (user != null) {
					user.addRoutinePrivilege(privilege);
				}
			}
			for (IMySqlProxyPrivilege privilege : dbModel.getProxyPrivileges().values()) {
				AbstractMySqlUser user = link(users, privilege);
				if (user != null) {
					user.addProxyPrivilege(privilege);
				}
			}
		}
		initialized = true;
	}

	/**
	 * Users are always initialized as a whole, so the name filter is not used.
	 */
	@Override
	public void init(IDbModel model, ConcurrentHashMap<DatabaseObjectType, Set<String>> names) {
		// Because this goes through the guarded init, a filtered call after a completed one
		// changes nothing.
		init(model);
	}

	/**
	 * Users are keyed by their identification name, as the user loader stores them.
	 */
	private AbstractMySqlUser link(DbCollection<IMySqlUser> users, IMySqlPrivilege privilege) {
		IMySqlUser user = users.get(MySqlUserUtils.makeIdentificationName(privilege.getUserName(), privilege.getHost()));
		// instanceof is false for null as well, so one test covers a user missing from the
		// collection and a user of another implementation; either way setUser is skipped.
		if (!(user instanceof AbstractMySqlUser)) {
			return null;
		}
		// The back-reference is set here, before the caller adds the grant, so both sides are
		// linked only when the user was found.
		privilege.setUser(user);
		return (AbstractMySqlUser) user;
	}
}
