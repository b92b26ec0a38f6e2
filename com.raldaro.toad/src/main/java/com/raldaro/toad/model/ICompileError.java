package com.raldaro.toad.model;

/*******************************************************************************
 * A compiler error or warning.
 *
 *
 *******************************************************************************/
public interface ICompileError
{
	/**
	 * Severity of an error.
	 */
	public static enum Severity
	{
		/**
		 * Only ERROR exists, so every entry reports this severity even when it is a warning.
		 */
		ERROR;
	}

	/**
	 * Gets the line the error occurs.
	 * Line numbering starts with 0.
	 *
	 * @return a zero based line number
	 */
	public int getLine();

	/**
	 * Gets the real line number in the original source
	 * @return
	 */
	public int getOrigLine();

	/**
	 * Gets a human readable error message.
	 *
	 * @return the error message
	 */
	public String getMessage();

	/**
	 * Gets the position at line
	 */
	public int getPositionAtLine();

	/**
	 * Gets the true position at line
	 */
	public int getOrigPositionAtLine();

	/**
	 * Gets the severity of this error
	 */
	public ICompileError.Severity getSeverity();

	/**
	 * Gets the type of model in which the error occurred.
	 *
	 * @return the type located at {@link ModelType}
	 */
	public IModelType getType();


	/**
	 * Valid error code of the vendor database.
	 * @return
	 */
	public int getErrorCode();
}
