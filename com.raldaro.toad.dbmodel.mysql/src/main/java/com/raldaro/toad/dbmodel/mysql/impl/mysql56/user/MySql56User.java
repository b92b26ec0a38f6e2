package com.raldaro.toad.dbmodel.mysql.impl.mysql56.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56User;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.user.MySql55User;

/**
 * {@link IMySql56User} implementation.
 * <p>
 * Concrete Implementation of the {@link IMySql56User} interface.
 *
 */
public class MySql56User extends MySql55User implements IMySql56User
{

    /**
     * The one piece of state added over the 5.5 user; it stays false until setPasswordExpired is
     * called.
     */
    private boolean passwordExpired;

    /**
     * Fixed serialization id; changing it breaks deserialization of stored instances, including
     * the passwordExpired field.
     */
    private static final long serialVersionUID = -1256718825924288041L;

    /**
     * See {@link IMySql56User}.
     * 
     * @param name the user name
     * @param host the host name
     * @param container the parent container
     */
    public MySql56User(String name, String host, IDbModel container)
    {
        super(name, host, container);
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.mysql.api.mysql56.user.IMySql56User#isPasswordExpired()
     */
    @Override
    public boolean isPasswordExpired()
    {
        return passwordExpired;
    }

    /**
     * Sets the expiration status of password.
     * 
     * @param passwordExpired <code>true</code> if the password has expired, else false
     */
    public void setPasswordExpired(boolean passwordExpired)
    {
        // Public setter on the implementation only; the IMySql56User interface exposes the getter,
        // so callers holding the interface cannot change this flag.
        this.passwordExpired = passwordExpired;
    }

}
