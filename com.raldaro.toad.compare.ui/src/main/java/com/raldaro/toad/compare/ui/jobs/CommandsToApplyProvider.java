/*
 * Parses a script with QP5 for the connector's language and turns each executable chunk into one
 * Executable, keeping script order. The per-chunk lists are flattened into one list. The monitor
 * is sized to the chunk count and advances once per chunk.
 */
package com.raldaro.toad.compare.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.AbstractExecutable;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.SubMonitor;

import qp5j.Chunk;
import qp5j.ChunkList;

public class CommandsToApplyProvider {
	IConnector cn;

	public CommandsToApplyProvider(IConnector cn) {
		this.cn = cn;
	}

	/**
	 * Lombok rethrows checked exceptions from QP5 without declaring them, so parse failures reach
	 * the caller unchecked.
	 */
	@SneakyThrows
	public List<IExecutable> getCommands(String text, SubMonitor monitor) {
		Language lang = cn.getLanguage();
		// Try-with-resources closes the chunk list and the parser once the command list is built.
		try (QP5 qp5 = new QP5(lang); ChunkList chunkList = qp5.createChunkList(text);) {
			// The chunk count is a boxed Long narrowed to int for the monitor.
			monitor.setWorkRemaining(((Long) chunkList.getCount()).intValue());
			return chunkList.executeWithAllChunks(chunk -> collectCommands(monitor, chunk))
					.stream()
					.flatMap(cmds -> cmds.stream())
					.collect(Collectors.toList());

		}

	}

	private List<IExecutable> collectCommands(SubMonitor monitor, Chunk chunk) {
		List<IExecutable> commands = new ArrayList<>();
		String chunkText = chunk.getText();
		if (chunkText != null && ChunkType.isExecutable(((int) chunk.getChunkType()))) {
			chunkText = chunkText.replace("\r", ""); //qp5 is returning text with '\r' - clear them otherwise this causes problems
			// Trailing tabs, newlines, spaces and slashes are stripped. For example "DROP TABLE
			// t;\n/" becomes "DROP TABLE t;", because the semicolon is not in the trim set.
			final IExecutable executable = new Executable(Str.rtrim(chunkText, "\t\n /"), "");
			((AbstractExecutable) executable).setChunkType(ChunkType.valueOf(((int) chunk.getChunkType())));
			if (!Str.isEmpty(chunk.getName())) {
				executable.setChunkModelName(cn.createModelName(chunk.getName()));
			}
			executable.setLogLevel(IExecutable.LogLevel.RECALL);
			commands.add(executable);
		}
		// Called for every chunk, including skipped ones, so the total work matches the count set
		// in getCommands.
		monitor.worked(1);
		return commands;
	}

}
