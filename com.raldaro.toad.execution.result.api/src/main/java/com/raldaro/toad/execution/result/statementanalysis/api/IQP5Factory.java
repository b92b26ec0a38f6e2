/*
 * Supplies QP5 instances; StatementAnalysisDTO carries one so analysis code can obtain them.
 */
package com.raldaro.toad.execution.result.statementanalysis.api;

import com.raldaro.toad.qp5.impl.QP5;

public interface IQP5Factory {
    QP5 createQP5();
}
