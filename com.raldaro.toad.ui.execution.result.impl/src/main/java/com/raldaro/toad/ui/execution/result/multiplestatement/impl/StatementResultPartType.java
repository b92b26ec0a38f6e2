/*
 * Enumeration holding a single constant, MSR, and nothing else.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.impl;

public enum StatementResultPartType {
    MSR
}
