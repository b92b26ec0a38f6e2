/*
 * Wraps one native message handle and answers each query by passing that handle and a message code
 * through the shared QP5J proxy. Nothing is cached, so every getter calls into the native library
 * again. MessageList creates these objects as it walks a formatter's messages.
 */
package qp5j;

public class Message 
{
	long m_handle = 0L;
	QP5J m_loader;

	protected Message(long handle)
	{
		m_handle = handle;
		m_loader = QP5J.getInstance();
	}

	public String getText()
	{
		// getTextOneLine sends the same code, so both methods return the same string.
		return m_loader.StringQP5Proc(QP5Lib.QP5_MSG_GET_TEXT, m_handle, 0L, 0L);
	}

	/**message text, same as getText()*/
	@Deprecated
	public String getTextOneLine()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_MSG_GET_TEXT, m_handle, 0L, 0L);
	}

	/**
	 * 
	 * @return severity enum
	 */
	public Severity getSeverity()
	{
		// The native long is narrowed to int before lookup, and any code other than 1, 2 or 3 maps
		// to Severity.Other.
		return Severity.getValue((int)m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_SEVERITY, m_handle, 0L, 0L));
	}

	/**
	 * 
	 * @return message type enum
	 */
	public MessageType getType()
	{
		// Codes other than 1 and 9 map to MessageType.Undefined.
		return MessageType.getValue((int)m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_TYPE, m_handle, 0L, 0L));
	}

	public long getId()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_ID, m_handle, 0L, 0L);
	}

	public long getLine()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_LINE, m_handle, 0L, 0L);
	}

	public long getColumn()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_COLUMN, m_handle, 0L, 0L);
	}

	public long getOffset()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_OFFSET, m_handle, 0L, 0L);
	}

	public long getEndingLine()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_ENDING_LINE, m_handle, 0L, 0L);
	}

	public long getEndingColumn()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_ENDING_COLUMN, m_handle, 0L, 0L);
	}

	public long getEndingOffset()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_ENDING_OFFSET, m_handle, 0L, 0L);
	}

	public String getOffendingText()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_MSG_GET_OFFENDING_TEXT, m_handle, 0L, 0L);
	}

	/**
	 * Sends the same offending-text code as getOffendingText, so both return the same string.
	 */
	public String getToken()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_MSG_GET_OFFENDING_TEXT, m_handle, 0L, 0L);
	}

	public String getExpectedTokens()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_MSG_GET_EXPECTED_TOKENLIST, m_handle, 0L, 0L);
	}

	public String getExpectedTokensXmlAsString()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_MSG_GET_EXPECTED_TOKENLIST_XML, m_handle, 0L, 0L);
	}
}
