/*
 * Models one MySQL account identified by user name and host. It holds the account's TLS
 * requirements, connection and query limits, authentication plugin and string, and six lists of
 * granted privileges at global, database, table, column, routine and proxy level. The object's
 * name is built as user@host at construction. Setters fill the scalar fields, add methods append
 * privileges, and getters hand back the live lists. Visitors aimed at users get the typed visit.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.AbstractDbObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.ICMySqlUserVisitor;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;

import java.util.ArrayList;
import java.util.List;

public class AbstractMySqlUser extends AbstractDbObject implements IMySqlUser
{

  private static final long serialVersionUID = -3406127730194823969L;

  private String sslType;
  private String sslCipher;
  private String x509Issuer;
  private String x509Subject;
  /**
   * The resource limits default to 0 until set, and values are stored as given with no range
   * check.
   */
  private int maxQuestions;
  private int maxUpdates;
  private int maxUserConnections;
  private int maxConnections;

  private String plugin;

  private final String userName;
  private final String host;

  /**
   * These lists keep insertion order and accept duplicates and null, because the add methods
   * append without checks.
   */
  private final List<IMySqlUserPrivilege> userPrivileges = new ArrayList<>();
  private final List<IMySqlDbPrivilege> dbPrivileges = new ArrayList<>();
  private final List<IMySqlTablePrivilege> tablePrivileges = new ArrayList<>();
  private final List<IMySqlColumnPrivilege> columnPrivileges = new ArrayList<>();
  private final List<IMySqlRoutinePrivilege> routinePrivileges = new ArrayList<>();
  private final List<IMySqlProxyPrivilege> proxyPrivileges = new ArrayList<>();
  
  private String authenticationString;
  

  public AbstractMySqlUser(final String userName, final String host, final IDbModel parent)
  {
    // buildName is static so it can run before the super call; for user root and host localhost
    // the name becomes root@localhost.
    super(buildName(userName, host), parent, DatabaseObjectType.USER);
    this.userName = userName;
    this.host = host;
  }

  /**
   * Unlike the trigger class, a visitor that is not user-aware is called directly with this object
   * rather than through a parent accept.
   */
  public void accept(final ICObjectVisitor visitor)
  {
    if (visitor instanceof ICMySqlUserVisitor)
      (((ICMySqlUserVisitor) visitor)).visit(this);
    else
      visitor.visit(this);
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

  public static String buildName(String userName, String host)
  {
    // String.valueOf and append both turn null into the text null, so a null user and host yield
    // null@null instead of throwing.
    return new StringBuilder(String.valueOf(userName)).append("@").append(host).toString();
  }

  @Override
  public int getMaxQuestions()
  {
    return maxQuestions;
  }

  public void setMaxQuestions(final int maxQuestions)
  {
    this.maxQuestions = maxQuestions;
  }

  @Override
  public int getMaxUpdates()
  {
    return maxUpdates;
  }

  public void setMaxUpdates(final int maxUpdates)
  {
    this.maxUpdates = maxUpdates;
  }

  @Override
  public int getMaxUserConnections()
  {
    return maxUserConnections;
  }

  public void setMaxUserConnections(final int maxUserConnections)
  {
    this.maxUserConnections = maxUserConnections;
  }

  @Override
  public int getMaxConnections()
  {
    return maxConnections;
  }

  

  @Override
  public String getSslType()
  {
    return sslType;
  }

  public void setSslType(final String sslType)
  {
    this.sslType = sslType;
  }

  @Override
  public String getSslCipher()
  {
    return sslCipher;
  }

  public void setSslCipher(final String sslCipher)
  {
    this.sslCipher = sslCipher;
  }

  @Override
  public String getX509Issuer()
  {
    return x509Issuer;
  }

  public void setX509Issuer(final String x509Issuer)
  {
    this.x509Issuer = x509Issuer;
  }

  @Override
  public String getX509Subject()
  {
    return x509Subject;
  }

  public void setX509Subject(final String x509Subject)
  {
    this.x509Subject = x509Subject;
  }

  public void setMaxConnections(final int maxConnections)
  {
    this.maxConnections = maxConnections;
  }

  
  @Override
  public String getPlugin()
  {
    return plugin;
  }

  public void setPlugin(final String plugin)
  {
    this.plugin = plugin;
  }

  @Override
  public String getAuthenticationString()
  {
    return authenticationString;
  }

  public void setAuthenticationString(final String authenticationString)
  {
    this.authenticationString = authenticationString;
  }

  /**
   * Appends in call order; the privilege's own user link is not set here, so callers that need
   * getUser on it must call setUser themselves.
   */
  public void addProxyPrivilege(IMySqlProxyPrivilege privilege)
  {
    proxyPrivileges.add(privilege);
  }

  public void addRoutinePrivilege(IMySqlRoutinePrivilege privilege)
  {
    this.routinePrivileges.add(privilege);
  }

  public void addDbPrivilege(IMySqlDbPrivilege privilege)
  {
    this.dbPrivileges.add(privilege);
  }

  public void addUserPrivilege(IMySqlUserPrivilege privilege)
  {
    this.userPrivileges.add(privilege);
  }

  public void addTablePrivilege(IMySqlTablePrivilege privilege)
  {
    this.tablePrivileges.add(privilege);

  }

  public void addColumnPrivilege(IMySqlColumnPrivilege privilege)
  {
    this.columnPrivileges.add(privilege);
  }

  @Override
  public List<IMySqlUserPrivilege> getUserPrivileges()
  {
    // Returns the live list, so a caller that adds or removes entries changes this user's grants
    // directly; the same holds for the other privilege getters.
    return userPrivileges;
  }

  @Override
  public List<IMySqlDbPrivilege> getDbPrivileges()
  {
    return dbPrivileges;
  }

  @Override
  public List<IMySqlTablePrivilege> getTablePrivileges()
  {
    return tablePrivileges;
  }
  
  @Override
  public List<IMySqlColumnPrivilege> getColumnPrivileges()
  {
    return columnPrivileges;
  }
  
  @Override
  public List<IMySqlRoutinePrivilege> getRoutinePrivileges()
  {
    return routinePrivileges;
  }

  @Override
  public List<IMySqlProxyPrivilege> getProxyPrivileges()
  {
    return proxyPrivileges;
  }

  @Override
  public String getFullName()
  {
    // Delegates to MySqlUserUtils instead of reusing buildName, so the full name and the object
    // name are produced by separate code.
    return MySqlUserUtils.makeIdentificationName(getUserName(), getHost());
  }
}
