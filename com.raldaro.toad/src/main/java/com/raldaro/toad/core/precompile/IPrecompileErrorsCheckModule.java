/*
 * One check that scans a parse tree and returns its messages.
 */
package com.raldaro.toad.core.precompile;

import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseTree;

import java.util.List;

public interface IPrecompileErrorsCheckModule {
    List<IMessageInfo> getErrors(IParseTree tree);
}
