/*
 * Base for one granted MySQL privilege: it records the privilege type and the grantee's user name
 * and host. It also holds an optional link to the user object, which is set later through setUser.
 * The type's text becomes the object's name.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.AbstractDbObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;

public abstract class AbstractMySqlPrivilege extends AbstractDbObject implements IMySqlPrivilege
{

  private static final long serialVersionUID = -1638432845292825889L;
  private final EMySqlPrivilegeType type;
  private final String userName;
  private final String host;
  /**
   * Stays null until setUser is called; the user name and host are fixed at construction and do
   * not depend on it.
   */
  private IMySqlUser user;

  public AbstractMySqlPrivilege(final IDbModel parent, final DatabaseObjectType objectType,
      final EMySqlPrivilegeType type, final String userName, final String host)
  {
    // The type must be non-null, since its text is taken before any field is set; two privileges
    // of the same type get the same name.
    super(type.toString(), parent, objectType);
    this.userName = userName;
    this.host = host;
    this.type = type;
  }

  @Override
  public IMySqlUser getUser()
  {
    return user;
  }

  @Override
  public void setUser(final IMySqlUser user)
  {
    this.user = user;
  }

  @Override
  public EMySqlPrivilegeType getType()
  {
    return type;
  }

  @Override
  public String getUserName()
  {
    return userName;
  }

  @Override
  public String getHost()
  {
    return host;
  }
}
