/*
 * One object to commit, given by its type, its name and its script text.
 */
package com.raldaro.toad.team.client;

public interface IObjectToCommit {
    String getType();
    String getName();
    String getScript();
}
