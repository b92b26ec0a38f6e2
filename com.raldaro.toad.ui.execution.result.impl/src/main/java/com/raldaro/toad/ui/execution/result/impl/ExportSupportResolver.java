/*
 * Supplies the export flag for a command's results: every chunk type except EXPLAIN_PLAN answers
 * true, checked at each call.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.qp5.ChunkType;

import java.util.function.BooleanSupplier;

final class ExportSupportResolver implements BooleanSupplier {
	private final IExecutable command;

	ExportSupportResolver(IExecutable command) {
		this.command = command;
	}
	
	@Override
	public boolean getAsBoolean() {
		if(command.getChunkType()!=ChunkType.EXPLAIN_PLAN){
			return true;
		}
		return false;
	}

}
