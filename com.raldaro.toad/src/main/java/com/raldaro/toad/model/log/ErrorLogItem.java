/*
 * Captures a failed command execution as an error log entry. The constructor reads everything it
 * needs from the command and its result in one pass, and the getters only return those stored
 * values. The status is always ERROR.
 */
package com.raldaro.toad.model.log;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error log item
 *
 */
public class ErrorLogItem implements ILogItem {
	/*==========*
	 * Fields   *
	 *==========*/
	private final String title;
	/**
	 * Not final because both the try body and the catch may assign it.
	 */
	private String description;
	private final String commandString;
	private final String originalText;

	private final long start;
	private final long duration;

	private final ILogSource source;
	private final int offset;
	private final int size;

	/*==============*
	 * Constructors *
	 *==============*/
	public ErrorLogItem(IExecutable command, ILogSource source) {
		// Rejects a null command and a result without an execution exception, since the title and
		// stack trace below both come from that exception.
		if( (command == null) || !command.getResult().hasExecutionException() ) {
			throw new IllegalArgumentException(
					"Command or command exception can not be null!"
					);
		}

		ReadableMessageThrowableDecorator e = new ReadableMessageThrowableDecorator(
				command.getResult().getException() );
		this.title = e.getMessage();

		// The full stack trace becomes the description; if printing it throws, the message of that
		// failure is stored instead.
		try( StringWriter sw = new StringWriter();
				PrintWriter w = new PrintWriter( sw ) ) {
			command.getResult().getException().printStackTrace( w );
			this.description = sw.getBuffer().toString();
			sw.close();
			w.close();
		} catch( Throwable th ) {
			this.description = th.getMessage();
		}
		this.start = command.getResult().getStartTime();
		this.duration = command.getResult().getExecutionTime();
		this.commandString = command.getResult().getExecutedStatement();
		this.originalText = command.getOriginalSource();
		this.source = source;
		// Offset and size come from the command, not from its result.
		this.offset = command.getOffset();
		this.size = command.getSize();
	}

	/*===============*
	 * Public Methods*
	 *===============*/

	@Override
	public String getCommandString() {
		return commandString;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public long getStartTime() {
		return start;
	}

	@Override
	public LogItemStatus getStatus() {
		return LogItemStatus.ERROR;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public ILogSource getSource() {
		return source;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public String getOriginalText() {
		return originalText;
	}

}
