package qp5j;

/**
 * Holds compiled expressions for reuse across XPathIter queries; free it with close().
 */
public class XPathObj
{
    private QP5J m_loader = null;
    long m_handle = 0L;


    public XPathObj()
    {
        m_loader = QP5J.getInstance();
        // A zero handle means creation failed, which isValid() reports.
        m_handle = m_loader.QP5Proc(QP5Lib.QP5_CREATE_EMPTY_XPATH_OBJECT, 0L, 0L, 0L);
    }

/** Return XPATH object handle */
    public long getHandle() { return m_handle; }

/** Return true if XPATH object is valid */
    public boolean isValid()
    {
        if (m_handle != 0 )
            return true;
        return false;
    }

/** Free XPATH object */
    public void close()
    {
        // The zero check makes repeated close() calls harmless.
        if (m_handle == 0)
            return;
        m_loader.QP5Proc(QP5Lib.QP5_XPO_DELETE, m_handle, 0L, 0L);
        m_handle = 0L;
    }



    /** Compile XPATH expression and add to XPATH object
    * @param XPathExpr The expression
    * @return true if success, false if error (error messages available)
    *
    */
    public boolean compileAndAddXPathExpr(String XPathExpr, int tag)
    {
        // The tag is passed as the last native argument alongside the expression; on failure,
        // details are in getMessages().
        if ( m_loader.QP5ProcString(QP5Lib.QP5_XPO_COMPILE_AND_ADD_XPATH_EXPR, m_handle, XPathExpr, tag) != 0L)
            return true;
        return false;
    }



/**Messages (errors, warnings, etc.) 
 */
    public MessageList getMessages()
    {
	// Snapshot of the current message count; messages added later need a new list.
	return new MessageList(this.getMessageCount(), m_handle, 5902); // QP5-XPathObj-GET-MSG
    }


/**Number of messages */
    public long getMessageCount()
    {
	return m_loader.QP5Proc(QP5Lib.QP5_XPO_GET_MESSAGE_COUNT, m_handle, 0L, 0L); // QP5-XPathObj-GET-MSG-CNT
    }

/** Return true if the XPATH object has encountered an error */
    public boolean hasErrorMessages()
    {
	if ( m_loader.QP5Proc(QP5Lib.QP5_XPO_HAS_ERROR_MESSAGES, m_handle, 0L, 0L) != 0L)  // QP5-XPathObj-HAS-ERRORS
	    return true;
	return false;
    }

}
