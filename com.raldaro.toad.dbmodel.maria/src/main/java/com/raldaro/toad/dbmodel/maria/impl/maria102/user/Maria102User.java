package com.raldaro.toad.dbmodel.maria.impl.maria102.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria102.user.IMaria102User;
import com.raldaro.toad.dbmodel.maria.impl.maria101.user.Maria101User;

import java.util.Date;

/**
 * MariaDB user representation.
 */
public class Maria102User extends Maria101User implements IMaria102User 
{

    private static final long serialVersionUID = -9037101381856426640L;

    /**
     * Left null until a loader sets it; null means the value is not known.
     */
    private Date passwordLastChanged;
    /**
     * Boxed so that null can be told apart from an explicit value such as zero.
     */
    private Integer passwordLifetime;
    /**
     * Defaults to false, i.e. unlocked, until set.
     */
    private boolean accountLocked;
    

    /**
     * Create a new user.
     */
    public Maria102User(String userName, String host, IDbModel model)
    {
        super(userName, host, model);
    }

    /**
     * @return the passwordLastChanged
     */
    public Date getPasswordLastChanged() {
        return passwordLastChanged;
    }

    /**
     * @param passwordLastChanged the passwordLastChanged to set
     */
    public void setPasswordLastChanged(Date passwordLastChanged) {
        this.passwordLastChanged = passwordLastChanged;
    }

    /**
     * @return the passwordLifetime
     */
    public Integer getPasswordLifetime() {
        return passwordLifetime;
    }

    /**
     * @param passwordLifetime the passwordLifetime to set
     */
    public void setPasswordLifetime(Integer passwordLifetime) {
        this.passwordLifetime = passwordLifetime;
    }

    /**
     * @return the accountLocked
     */
    public boolean isAccountLocked() {
        return accountLocked;
    }

    /**
     * @param accountLocked the accountLocked to set
     */
    public void setAccountLocked(boolean accountLocked) {
        this.accountLocked = accountLocked;
    }

}
