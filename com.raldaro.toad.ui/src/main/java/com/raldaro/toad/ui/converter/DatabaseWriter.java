/*
 * Runs each chunk written to it as one SQL statement through the executor pool, at user log level.
 * When a statement fails, it appends a block comment with a timestamp and the cause message to the
 * converter log, then the statement's source. It remembers that any statement failed so that close
 * can mark the conversion as having errors. getCommand exposes the most recently executed
 * statement.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.execution.AbstractExecutable;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.LocaleDateFormatter;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;

public class DatabaseWriter extends Writer
{
	/**
	 * Set by logException once any statement fails; it is read only in close.
	 */
	private boolean							containError	= false;

	private final ConverterLogHelper		logHelper;
	
	private final IConverterProperty	cp;
	
	/**
	 * Replaced for each non-blank chunk; logException reads this statement's result, so it must be
	 * assigned before execution is attempted.
	 */
	private Executable cmd;
	private final IExecutorPool sqlExecutorPool;
	
	public DatabaseWriter(IConverterProperty cp, IExecutorPool sqlExecutorPool)
	{
		super();
		this.cp = cp;
		this.sqlExecutorPool = sqlExecutorPool;
		this.logHelper = ConverterLogHelper.getInstance();
	}

	/**
	 * Executes the written chunk as one SQL command; the last character of the chunk is dropped.
	 */
	@Override
	public void write(char[] cbuf, int off, int len) throws IOException
	{
		// The standard Writer bounds check; off+len<0 catches int overflow when both values are
		// large.
		if (off<0 || off>cbuf.length || len<0 || off+len>cbuf.length || off+len<0)
		{
			throw new IndexOutOfBoundsException();
		}
		
		if (len==0)
		{
			return;
		}
		
		execute(new String(cbuf, off, len-1));
	}

	private void execute(String command)
	{
		// Whitespace-only chunks are skipped, so cmd keeps its previous statement.
		boolean execute = !Str.isEmpty(command.trim());

		if (execute)
		{
			cmd = new Executable(command);
			cmd.setLogLevel(IExecutable.LogLevel.USER);
			try
			{
				// A failure can arrive as an exception recorded in the result or as a thrown
				// exception; both paths go to logException, which logs only when the result holds
				// an exception.
				if (this.sqlExecutorPool.executeInUIE(cmd, null, ExecutorOperationPriority.STATEMENT_EXECUTION).hasExecutionException())
				{
					logException();
				}
			}
			catch (Exception e)
			{
				logException();
			}
		}
	}

	private void logException()
	{
		if (this.cmd.getResult().getException() != null)
		{
			logHelper.write("/*\n");
			logHelper.write(LocaleDateFormatter.getInstance().formatDateTime(Calendar.getInstance().getTime()));
			logHelper.write("\n");
			logHelper.write(this.cmd.getResult().getException().getCause().getMessage());
			logHelper.write("*/\n\n");
			logHelper.write(this.cmd.getSource());
			logHelper.write(";\n\n");
			containError = true;
		}
	}

	public AbstractExecutable getCommand()
	{
		return this.cmd;
	}
	
	@Override
	public void flush() throws IOException
	{
	}

	@Override
	public void close() throws IOException
	{
		// close only reports the error flag to the converter property; nothing is buffered, so
		// there is nothing to flush.
		if (containError)
		{
			cp.setConversionWithErrors(true);
		}
	}

}
