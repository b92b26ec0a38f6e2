/*
 * Declares a renameable MySQL user that is also a role: host and user name are read-only, while
 * the four connection, question and update limits can be set.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.IUser;

public interface IMySqlUser extends IRenameable, IRole, IUser {
    String getHost();

    int getMaxConnections();

    int getMaxQuestions();

    int getMaxUpdates();

    int getMaxUserConnections();

    String getUserName();

    void setMaxConnections(int maxConnections);

    void setMaxQuestions(int maxQuestions);

    void setMaxUpdates(int maxUpdates);

    void setMaxUserConnections(int maxUserConnections);
}
