/*
 * Declares the single lookup that every position provider implements, which maps the completion
 * context and the parsed parts to the object kinds to offer. It also declares three shared
 * PositionObject arrays that providers reuse for call sites, assignment targets and expressions.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;

public interface IStatementPositionProvider {
    public static final PositionObject CALL_OBJECTS[] =
        new PositionObject[] {PositionObject.VARIABLE, PositionObject.IN_ARGUMENT, PositionObject.OUT_ARGUMENT,
            PositionObject.IN_OUT_ARGUMENT, PositionObject.PACKAGE, PositionObject.PROCEDURE,
            PositionObject.STATEMENT_ALLOWED, PositionObject.SCHEMA};
    /**
     * Assignment targets are only variables and arguments; unlike the other two arrays, this one
     * leaves out packages, schemas and callables.
     */
    public static final PositionObject ASSIGN_LHS_OBJECTS[] =
        new PositionObject[] {PositionObject.VARIABLE, PositionObject.IN_ARGUMENT, PositionObject.OUT_ARGUMENT,
            PositionObject.IN_OUT_ARGUMENT};
    public static final PositionObject EXPRESSION_OBJECTS[] =
        new PositionObject[] {PositionObject.IN_ARGUMENT, PositionObject.OUT_ARGUMENT, PositionObject.IN_OUT_ARGUMENT,
            PositionObject.VARIABLE, PositionObject.PACKAGE, PositionObject.FUNCTION, PositionObject.SCHEMA};

    /**
     * Each implementation in this package returns IStatementPosition.UNKNOWN rather than null when
     * it does not apply.
     */
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts);
}
