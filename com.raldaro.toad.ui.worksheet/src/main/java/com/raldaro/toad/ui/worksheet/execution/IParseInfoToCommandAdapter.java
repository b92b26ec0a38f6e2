/*
 * Maps a parsed statement to an executable command; ExecutionJob.createScript skips statements for
 * which it returns null.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.IParseInfo;

public interface IParseInfoToCommandAdapter {
    Executable getCommand(IParseInfo parseInfo);
}
