/*
 * An object identified by type and name, together with its revision string.
 */
package com.raldaro.toad.team.client;

public interface IRevisionObject {
    String getType();
    String getName();
    String getRevison();
}
