/*
 * Extends the 5.6 user with password-age and account-lock attributes held in plain fields. The
 * constructor sets none of them, so a loader or caller must fill them through the setters after
 * construction.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.user.IMySql57User;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56User;

import java.util.Date;

public class MySql57User extends MySql56User implements IMySql57User {

    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -9037101381856426640L;
	/**
	 * Stays null until setPasswordLastChanged is called.
	 */
	private Date passwordLastChanged;
    /**
     * Boxed so that null can mean no value was set; callers of getPasswordLifetime must handle
     * null before unboxing.
     */
    private Integer passwordLifetime;
	/**
	 * Defaults to false, so a user whose lock state was never set reads as unlocked.
	 */
	private boolean accountLocked;

    public MySql57User(String name, String host, IDbModel model) {
        super(name, host, model);
    }

    @Override
    public Date getPasswordLastChanged(){
        return passwordLastChanged;
    }

    public void setPasswordLastChanged(Date passwordLastChanged) {
        this.passwordLastChanged = passwordLastChanged;
    }

    @Override
    public Integer getPasswordLifetime(){
        return passwordLifetime;
    }

    public void setPasswordLifetime( Integer passwordLifetime) {
        this.passwordLifetime = passwordLifetime;
    }

	@Override
	public boolean isAccountLocked() {
		return accountLocked;
	}

	public void setAccountLocked(boolean accountLocked) {
		this.accountLocked = accountLocked;
	}

}
