/*
 * A repository object with type, name and revision that also carries its script text.
 */
package com.raldaro.toad.team.client;

public interface IRepositoryObject extends IRevisionObject {
    String getScript();
}
