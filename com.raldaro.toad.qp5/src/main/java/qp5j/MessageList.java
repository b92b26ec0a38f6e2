package qp5j;

/**
 * Walks a native message chain one message at a time; the count is a snapshot taken when the list
 * was created.
 */
public class MessageList 
{
	private long m_count = 0L;
	private long m_owner_handle = 0L;
	private long m_current_message_handle = 0L;
	private QP5J m_loader = null;
	private boolean m_done = false;
	private int m_first_message_API_number = 0;
	private Message m_current_message = null;

	/**
	 * iterates over a messageList
	 * @param count	 
	 * @param handle message_list_handle
	 * @param firstMessageApiNumber API number used to fetch the first message
	 */
	protected MessageList(long count, long handle, int firstMessageApiNumber)
	{
		m_count = count;
		m_owner_handle = handle;
		m_loader = QP5J.getInstance();
		m_first_message_API_number = firstMessageApiNumber;
	}

	/**
	 * 
	 * @return null if at end of list
	 */
	public Message getMessage()
	{
		if(m_done) return null;

		// A zero handle marks the start, so the first fetch uses the owner's API number and later
		// fetches step from the previous message.
		if(m_current_message_handle == 0L)	//first call
			m_current_message_handle = m_loader.QP5Proc(m_first_message_API_number, m_owner_handle, 0L, 0L);
		else
			m_current_message_handle = m_loader.QP5Proc(QP5Lib.QP5_MSG_GET_NEXT_MESSAGE, m_current_message_handle, 0L, 0L);

		// A zero handle ends the list; m_done keeps later calls from restarting at the first
		// message.
		if(m_current_message_handle == 0L)
		{
			m_done = true;
			return null;
		}

		//else: have another one!
		m_current_message = new Message(m_current_message_handle);
		return m_current_message;
	}

	/**Calling getMessage() after a reset() will return the first Message in the MessageList**/
	public void reset()
	{
		// The cached current message is kept, so getCurrentMessage() still returns the last one
		// fetched until getMessage() is called again.
		m_current_message_handle = 0L;
		m_done = false;
	}

	/**@return the Message that the MessageList currently points to**/
	public Message getCurrentMessage()
	{
		return m_current_message;
	}

	public long getCount()
	{
		return m_count;
	}

}
