/*
 * Loads MySQL 5.7 user accounts. It names the 5.7 detail query, builds MySql57User objects, and
 * reads the 5.7 account fields after the inherited 5.6 options. Each optional field is read only
 * when the dataset has that column, except password_expired, which is read every time.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.user.AbstractMySqlUser;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56UserLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57User;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * MySQL Server 5.7 user loader
 * 
 *
 */
public class MySql57UserLoader extends MySql56UserLoader {

	private static final long serialVersionUID = -3392745092215590072L;
	private static final String YES_VALUE = "Y"; //$NON-NLS-1$
	private static final String ACCOUNT_LOCKED_FIELD = "account_locked"; //$NON-NLS-1$
	private static final String PASSWORD_LIFETIME_FIELD = "password_lifetime"; //$NON-NLS-1$
	private static final String PASSWORD_LAST_CHANGED_FIELD = "password_last_changed"; //$NON-NLS-1$
	private static final String PASSWORD_EXPIRED_FIELD = "password_expired"; //$NON-NLS-1$
	
	@Override
	protected String getAllQueryId(){
		// This is an id under which the query is looked up, not SQL text.
		return "USER_DETAIL_QUERY_57"; //$NON-NLS-1$
	}
	
	@Override
	protected AbstractMySqlUser getModel(String name, String host, IDbModel dbModel) {
		return new MySql57User(name, host, dbModel);
	}
	
	@Override
	protected void loadUserOptions(AbstractMySqlUser user, MetadataDataset dataset){
		super.loadUserOptions(user, dataset);
		// The cast relies on getModel having built a MySql57User for this loader.
		MySql57User mysqlUser = (MySql57User) user;
		if(dataset.exists(PASSWORD_LIFETIME_FIELD)){
			// A null string stays null instead of being converted, so an unset lifetime is kept
			// distinct from a numeric value such as 0.
			mysqlUser.setPasswordLifetime(LoaderHelper.getString(dataset, PASSWORD_LIFETIME_FIELD)==null?null:Integer.valueOf(LoaderHelper.getInt(dataset, PASSWORD_LIFETIME_FIELD)));
		}
		if(dataset.exists(PASSWORD_LAST_CHANGED_FIELD)){
			mysqlUser.setPasswordLastChanged(LoaderHelper.getDate(dataset, PASSWORD_LAST_CHANGED_FIELD));
		}
		if(dataset.exists(ACCOUNT_LOCKED_FIELD)){
			// "Y" is passed as the value that stands for true.
			mysqlUser.setAccountLocked(LoaderHelper.getBoolean(dataset, ACCOUNT_LOCKED_FIELD, YES_VALUE));
		}
		// This field has no existence check, so the detail query has to return this column.
		mysqlUser.setPasswordExpired(LoaderHelper.getBoolean(dataset, PASSWORD_EXPIRED_FIELD, YES_VALUE));
	}
	
}
