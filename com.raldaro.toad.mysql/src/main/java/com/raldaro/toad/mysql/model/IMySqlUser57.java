/*
 * Extends the MySQL user with settable password state: an expiry flag, last-change date, lifetime
 * and whether it is limited, plus an account-locked flag.
 */
package com.raldaro.toad.mysql.model;

import java.util.Date;

public interface IMySqlUser57 extends IMySqlUser {

	boolean getPasswordExpired();

	Date getPasswordLastChanged();

	int getPasswordLifetime();

	boolean isPasswordLifetimeLimited();

	boolean isAccountLocked();

	void setPasswordExpired(boolean passwordExpired);

	void setPasswordLastChanged(Date passwordLastChanged);

	void setPasswordLifetime(int passwordLifetime);

	void setPasswordLifetimeLimited(boolean lifetimeLimited);

	void setAccountLocked(boolean locked);

}
