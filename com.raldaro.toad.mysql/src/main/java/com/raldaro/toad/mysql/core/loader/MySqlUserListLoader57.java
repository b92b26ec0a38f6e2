/*
 * Extends the user list loading with account fields read from the same query result. It keeps the
 * parent's getMetadataDataset. It chooses between the unknown and regular 5.7 user types by the
 * same flag, then copies the limits and the password-expired flag. Account-lock, password-change
 * and lifetime values are set only when their columns exist in the result.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.IMySqlUser57;
import com.raldaro.toad.mysql.model.MySqlUnknownUser57;
import com.raldaro.toad.mysql.model.MySqlUser57;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlUserListLoader57 extends MySqlUserListLoader
{
  private static final String MAX_CONNECTIONS_FIELD = "max_connections";
  private static final String MAX_QUESTIONS_FIELD = "max_questions";
  private static final String MAX_UPDATES_FIELD = "max_updates";
  private static final String MAX_USER_CONNECTIONS_FIELD = "max_user_connections";
  private static final String PASSWORD_EXPIRED_FIELD = "password_expired";
  private static final String ACCOUNT_LOCKED_FIELD = "account_locked";
  private static final String PASSWORD_LAST_CHANGED_FIELD = "password_last_changed";
  private static final String PASSWORD_LIFETIME_FIELD = "password_lifetime";
  /**
   * A flag column counts as true only when it equals this exact string.
   */
  private static final String YES_VALUE = "Y";

  @Override
  public void loadFromMetadataDataset(IDboCollection<IMySqlUser> collection, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException
  {
    while (dataset.next())
    {
      watcher.checkProgress();

      IMySqlUser57 user;
      if (dataset.getInt(UNKNOWN_USER) == 1)
        user = new MySqlUnknownUser57(collection.getParent(), collection.getDbStructDef(), dataset.getString(USER_FIELD), dataset.getString(HOST_FIELD));
      else
        user = new MySqlUser57(collection.getParent(), collection.getDbStructDef(), dataset.getString(USER_FIELD), dataset.getString(HOST_FIELD));

      user.setMaxConnections(dataset.getInt(MAX_CONNECTIONS_FIELD));
      user.setMaxQuestions(dataset.getInt(MAX_QUESTIONS_FIELD));
      user.setMaxUpdates(dataset.getInt(MAX_UPDATES_FIELD));
      user.setMaxUserConnections(dataset.getInt(MAX_USER_CONNECTIONS_FIELD));
      // The comparison starts from the constant, so a null column gives false instead of throwing.
      user.setPasswordExpired(YES_VALUE.equals(dataset.getString(PASSWORD_EXPIRED_FIELD)));

      // Each optional column is checked with exists first, so a result that lacks it still loads
      // and the field stays unset.
      if (dataset.exists(ACCOUNT_LOCKED_FIELD))
        user.setAccountLocked(YES_VALUE.equals(dataset.getString(ACCOUNT_LOCKED_FIELD)));
      if (dataset.exists(PASSWORD_LAST_CHANGED_FIELD))
        user.setPasswordLastChanged(dataset.getDate(PASSWORD_LAST_CHANGED_FIELD));
      if (dataset.exists(PASSWORD_LIFETIME_FIELD))
      {
        // A null lifetime marks the password lifetime as not limited. The value itself is read
        // with 0 passed as the default argument.
        user.setPasswordLifetimeLimited(dataset.get(PASSWORD_LIFETIME_FIELD) != null);
        user.setPasswordLifetime(dataset.getInt(PASSWORD_LIFETIME_FIELD, 0));
      }

      // The user is added only after every optional field has been applied.
      collection.put(user);
    }
  }
}
