/*
 * Models a user account identified by name and host, adding a mutable password-expired flag to the
 * shared user base. The flag is not set by the constructor, so whoever builds the object must call
 * the setter for it to be true.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaUserVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101User;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaUser;

public class Maria101User extends AbstractMariaUser implements IMaria101User
{
	/**
	 * Not final and not a constructor argument, so it stays false until setPasswordExpired runs.
	 */
	private boolean passwordExpired;

	private static final long serialVersionUID = -1256718825924288041L;

	public Maria101User(final String name, final String host, final IDbModel dbModel)
	{
		super(name, host, dbModel);
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// A user visitor gets the typed callback; otherwise the general visit overload is used.
		if(objectVisitor instanceof ICMariaUserVisitor)
		{
			((ICMariaUserVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}
	
	@Override
    public boolean isPasswordExpired()
    {
    	return passwordExpired;
    }

	public void setPasswordExpired(boolean passwordExpired)
    {
    	this.passwordExpired = passwordExpired;
    }

}
