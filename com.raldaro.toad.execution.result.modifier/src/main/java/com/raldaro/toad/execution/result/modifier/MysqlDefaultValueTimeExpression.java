/*
 * Time-expression defaults the editing code recognises and fills from the server;
 * CURRENT_TIMESTAMP is the only one.
 */
package com.raldaro.toad.execution.result.modifier;

public enum MysqlDefaultValueTimeExpression {
    CURRENT_TIMESTAMP;
}
