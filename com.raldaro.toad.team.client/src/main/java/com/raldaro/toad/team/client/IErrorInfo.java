/*
 * Error flag and message that commit, metadata, status and revision results extend.
 */
package com.raldaro.toad.team.client;

public interface IErrorInfo {
    boolean hasError();

    String getErrorMessage();
}
