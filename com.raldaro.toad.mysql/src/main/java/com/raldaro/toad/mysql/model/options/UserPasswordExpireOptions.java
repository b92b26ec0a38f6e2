/*
 * Lists the password expiry choices for a user. Each constant holds a query template from the
 * library, and getScript fills it with the user name as argument 0 and the day count as argument
 * 1.
 */
package com.raldaro.toad.mysql.model.options;

import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;

import java.text.MessageFormat;

public enum UserPasswordExpireOptions
{
  NOT_SUPPORTED(""),
  NOT_SET(""),
  DEFAULT(MySqlQueryLibrary.query("MYSQL_USER_PASSWORD_EXPIRE_DEFAULT")),
  NEVER(MySqlQueryLibrary.query("MYSQL_USER_PASSWORD_EXPIRE_NEVER")),
  AFTER_INTERVAL(MySqlQueryLibrary.query("MYSQL_USER_PASSWORD_EXPIRE_INTERVAL"));
  
  String script;
  /**
   * Enum constants are single shared instances, so a day count set on AFTER_INTERVAL is seen by
   * every later use of that constant.
   */
  int days = 0;
  
  private UserPasswordExpireOptions(String script)
  {
    this.script = script;
  }
  
  public void setInterval(int days)
  {
    this.days = days;
  }
  
  public int getInterval()
  {
    return this.days;
  }
  
  public String getScript(String userName)
  {
    // MessageFormat applies locale grouping to the int, so 1000 days may be written as 1,000.
    return MessageFormat.format(script, userName, days);
  }
  
  @Override
  public String toString()
  {
    switch (this)
    {
      case AFTER_INTERVAL:
        // Example: with days set to 30, this gives AFTER_INTERVAL 30 DAYS.
        return super.toString() + " " + days + " DAYS";
    }
    return super.toString(); 
  }
}
