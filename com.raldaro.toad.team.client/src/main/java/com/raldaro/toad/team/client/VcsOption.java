/*
 * Keys of a repository configuration map, looked up by their constant names.
 */
package com.raldaro.toad.team.client;

public enum VcsOption {
    REPOSITORY_ADDRESS,
    REPOSITORY_ID
}
