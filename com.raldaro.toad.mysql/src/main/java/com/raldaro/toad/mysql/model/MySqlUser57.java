/*
 * Extends the MySQL account model with password-expiry and account-lock state: the expired flag,
 * the last-change date, the lifetime, whether the lifetime is limited, and whether the account is
 * locked. All five are plain fields written and read through setters and getters with no checks.
 * The booleans start false, the lifetime zero and the date null until set. Naming and visiting are
 * inherited unchanged from MySqlUser.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;

import java.util.Date;

public class MySqlUser57 extends MySqlUser implements IMySqlUser57 {

	private boolean passwordExpired;
	private Date passwordLastChanged;
	private int passwordLifetime;
	private boolean passwordLifetimeLimited;
	private boolean accountLocked;

	public MySqlUser57(IDbo parent, IDbStructDef dbStructDef, String userName, String host) {
		super(parent, dbStructDef, userName, host);
	}

	@Override
	public boolean getPasswordExpired() {
		return passwordExpired;
	}

	@Override
	public Date getPasswordLastChanged() {
		return passwordLastChanged;
	}

	@Override
	public int getPasswordLifetime() {
		return passwordLifetime;
	}

	@Override
	public boolean isAccountLocked() {
		return accountLocked;
	}

	@Override
	public boolean isPasswordLifetimeLimited() {
		return passwordLifetimeLimited;
	}

	@Override
	public void setAccountLocked(boolean accountLocked) {
		this.accountLocked = accountLocked;
	}

	@Override
	public void setPasswordExpired(boolean passwordExpired) {
		this.passwordExpired = passwordExpired;
	}

	@Override
	public void setPasswordLastChanged(Date passwordLastChanged) {
		this.passwordLastChanged = passwordLastChanged;
	}

	@Override
	public void setPasswordLifetime(int passwordLifetime) {
		this.passwordLifetime = passwordLifetime;
	}

	@Override
	public void setPasswordLifetimeLimited(boolean passwordLifetimeLimited) {
		this.passwordLifetimeLimited = passwordLifetimeLimited;
	}

}
