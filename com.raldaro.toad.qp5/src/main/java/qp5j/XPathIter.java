package qp5j;

public class XPathIter  implements AutoCloseable
{
    private long m_handle = 0L;
    private QP5J m_loader = null;
    /**
     * Stays null when built from a PiItem that has no parent iterator.
     */
    private Chunk m_parentChunk = null;

    private long m_currentPiItem = 0L;
    /**
     * Set once the native side returns zero, so the end is reported without calling it again.
     */
    private boolean m_done = false; // at end of list

    protected XPathIter (long handle)
    {
        m_handle = handle;
        m_loader = QP5J.getInstance();
    }

    /** Return XPATH iterator handle */
    public long getHandle() { return m_handle; }

    /** Return true if XPATH iterator object is valid */
    public boolean isValid()
    {
        if (m_handle != 0 )
            return true;
        return false;
    }
    
    /** Free XPATH iterator object */
    @Override
    public void close()
    {
        // Zero means already freed or never created, so a repeated close does nothing.
        if (m_handle == 0)
            return;
        m_loader.QP5Proc(QP5Lib.QP5_XPI_DELETE, m_handle, 0L, 0L);
        m_handle = 0L;
    }


/** Create iterator for XPATH query */
    public XPathIter(String expr, Chunk chunk)
    {
        m_parentChunk = chunk;
        m_loader = QP5J.getInstance();
        // May yield zero if creation fails; check isValid() before iterating.
        m_handle = m_loader.QP5ProcString(QP5Lib.QP5_CHK_CREATE_XPATH_ITERATOR, chunk.getHandle(), expr, 0L);
    }

/** Create iterator for  XPATH query */
    public XPathIter(XPathObj xpo, Chunk chunk)
    {
        m_parentChunk = chunk;
        m_loader = QP5J.getInstance();
        m_handle = m_loader.QP5Proc(QP5Lib.QP5_CHK_CREATE_XPATH_ITERATOR_FROM_OBJECT, chunk.getHandle(), xpo.getHandle(), 0L);
    }


/** Create iterator for XPATH query */
    public XPathIter(String expr, Piece piece)
    {
        m_parentChunk = piece.getParentChunk();
        m_loader = QP5J.getInstance();
        m_handle = m_loader.QP5ProcString(QP5Lib.QP5_PCE_CREATE_XPATH_ITERATOR, piece.getHandle(), expr, 0L);
    }

/** Create iterator for  XPATH query */
    public XPathIter(XPathObj xpo, Piece piece)
    {
        m_parentChunk = piece.getParentChunk();
        m_loader = QP5J.getInstance();
        m_handle = m_loader.QP5Proc(QP5Lib.QP5_PCE_CREATE_XPATH_ITERATOR_FROM_OBJECT, piece.getHandle(), xpo.getHandle(), 0L);
    }


/** Create iterator for XPATH query */
    public XPathIter(String expr, PiItem pii)
    {
        // The parent chunk is inherited only when the item came from another iterator.
        if ( pii.getParentXPathIter() != null)
            m_parentChunk = pii.getParentXPathIter().m_parentChunk;
        m_loader = QP5J.getInstance();
        m_handle = m_loader.QP5ProcString(QP5Lib.QP5_PII_CREATE_XPATH_ITERATOR, pii.getHandle(), expr, 0L);
    }

/** Create iterator for  XPATH query */
    public XPathIter(XPathObj xpo, PiItem pii)
    {
        if ( pii.getParentXPathIter() != null)
            m_parentChunk = pii.getParentXPathIter().m_parentChunk;
        m_loader = QP5J.getInstance();
        m_handle = m_loader.QP5Proc(QP5Lib.QP5_PII_CREATE_XPATH_ITERATOR_FROM_OBJECT, pii.getHandle(), xpo.getHandle(), 0L);
    }


/**Adjust limit on numbers of results returned by expression
 * @param limit The maximum number of results
 */
    public void setExpressionMaxResults(long limit)
    {
        m_loader.QP5Proc(QP5Lib.QP5_XPI_SET_EXPRESSION_MAX_RESULTS, m_handle, limit, 0L);
    }


/**Messages (errors, warnings, etc.) 
 */
    public MessageList getMessageList()
    {
	// The count is read before building the list, so messages added later are not included.
	return new MessageList(this.getMessageCount(), this.getHandle(), 5207); // QP5-XPathIter-GET-MSG
    }


/**Number of messages */
    public long getMessageCount()
    {
	return m_loader.QP5Proc(QP5Lib.QP5_XPI_GET_MESSAGE_COUNT, m_handle, 0L, 0L);
    }

/** Return true if the iterator object has encountered an error */
    public boolean hasErrorMessages()
    {
	if ( m_loader.QP5Proc(QP5Lib.QP5_XPI_HAS_ERROR_MESSAGES, m_handle, 0L, 0L) != 0L)  // QP5-XPathIter-HAS-ERRORS
	    return true;
	return false;
    }


/** Get next XPath result. 
 * It is a parse info item or null if we are at the end of list.
 */
    public PiItem getPiItem()
    {
	if (m_done)
	    return null;
	
	// Zero means not started: the first call fetches the first result, later calls fetch the next
	// one.
	if (m_currentPiItem == 0L )
	    m_currentPiItem = m_loader.QP5Proc( QP5Lib.QP5_XPI_GET_FIRST, m_handle, 0L, 0L); // QP5-XPathIter-GET-FIRST
	else
	    m_currentPiItem = m_loader.QP5Proc( QP5Lib.QP5_XPI_GET_NEXT, m_handle, 0L, 0L); // QP5-XPathIter-GET-NEXT

	if (m_currentPiItem == 0L)
	{
	    m_done = true;
	    return null;
	}
	
	// Each result keeps this iterator as its parent, so nested queries can inherit the chunk.
	return new PiItem(m_currentPiItem, this);
    }


/** Reset iterator
 * Calling getPiItem() again starts at the beginning of the list
 */
    public void reset()
    {
	// After reset the next getPiItem() asks the native side for the first result again.
	m_currentPiItem  = 0L;
	m_done = false;
    }

}
