package com.raldaro.toad.dbmodel.maria.api.maria102.user;

import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101User;

import java.util.Date;

/**
 * Represent MariaDB user
 * 
 */
public interface IMaria102User extends IMaria101User{
	
	/**
	 * Check if user account is locked
	 * 
	 * @return true if the account is locked
	 */
	public boolean isAccountLocked();

	/**
	 * Returns the last time the password was changed.
	 * 
	 * @return {@link Date}
	 */
	public Date getPasswordLastChanged();

	/**
	 *  Returns the number of days that can pass without the password changing 
	 *  before it expires.
	 */
	public Integer getPasswordLifetime();

}
