/*
 * Result of a commit: error state plus date, author and a map of new revisions.
 */
package com.raldaro.toad.team.client;

import java.util.Map;

public interface ICommitInfo extends IErrorInfo {
    long getDate();

    Map<String, String> getNewRevision();

    String getAuthor();
}
