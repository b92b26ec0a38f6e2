/*
 * Checked exception that can be built from a cause, from a message, or with neither, and adds no
 * fields of its own.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

public class QueryTypeMatchingException extends Exception
{
	private static final long serialVersionUID = -5174826925932406859L;

	public QueryTypeMatchingException(final Throwable cause)
	{
		super(cause);
	}
	
	public QueryTypeMatchingException(final String detailMessage)
	{
		super(detailMessage);
	}

	/**
	 *	Creates an instance.
	 */
	public QueryTypeMatchingException()
	{
	}
}
