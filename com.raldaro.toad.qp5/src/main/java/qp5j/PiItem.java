package qp5j;

/**An item in a PiItem-set. A PiItem-Set is retrieved from 
 * XPath queries on a WrappedQuery or on a Piece.
 *
 */
public class PiItem implements AutoCloseable
{
	/**
	 * Zero means closed or never valid; isValid() and close() both test this.
	 */
	private long m_handle = 0L;
	private QP5J m_loader = null;
	private XPathIter m_parentXPathIter;

	protected PiItem(long handle)
	{
		m_handle = handle;
		m_loader = QP5J.getInstance();
	}

	/**
	 * Keeps the creating iterator so callers can navigate back to it through getParentXPathIter().
	 */
	PiItem(long handle, XPathIter parentXPathIter) {
		m_handle = handle;
		m_loader = QP5J.getInstance();
		m_parentXPathIter = parentXPathIter;
    }

	/**
	 * closes a PiItem and frees all associated memory.
	 */
	@Override
	public void close()
	{
		// Guarding on zero makes a repeated close a no-op instead of freeing the handle twice.
		if(m_handle != 0L)
		{
			m_loader.QP5Proc(QP5Lib.QP5_PII_DELETE, m_handle, 0L, 0L);
			m_handle = 0L;
		}
	}

	/**
	 * get the pii_handle
	 * @return the handle (long) to a PiItem
	 */
	public long getHandle()
	{
		return m_handle;
	}

	/**
	 * 
	 * @return true if the handle of this PiItem points to a valid object
	 */
	public boolean isValid()
	{
		if (m_handle != 0L)
			return true;
		else
			return false;
	}

	public long getType()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_PII_GET_TYPE, m_handle, 0L, 0L);
	}

	public String getName()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_NAME, m_handle, 0L, 0L);
	}

	public long getTag()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_PII_GET_TAG, m_handle, 0L, 0L);
	}

	public long getLine()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_PII_GET_LINE, m_handle, 0L, 0L);
	}

	public long getColumn()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_PII_GET_COLUMN, m_handle, 0L, 0L);
	}

	public long getOffset()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_PII_GET_OFFSET, m_handle, 0L, 0L);
	}

	public long getSize()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_PII_GET_SIZE, m_handle, 0L, 0L);
	}

	/**
	 * 
	 * @return text string of value extracted from a PiItem-set
	 */
	public String getValue()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_STRING_VALUE, m_handle, 0L, 0L);
	}

	/**
	 * 
	 * @return SQL-Text-string from a PiItem-set
	 */
	public String getSqlText()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_SQL_TEXT, m_handle, 0L, 0L);
	}

	/**
	 * get Context-Path-string from a PiItem-set item.
	 * @return the XPath style context path of the PiItem as String
	 */
	public String getContextPath()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_CONTEXT_PATH, m_handle, 0L, 0L);
	}

	public String getParseInfo()
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_PARSE_INFO_XML, m_handle, 0L, 0L);
	}

	/**
	 * get an attribute item
	 * @param attrName local (unprefixed) name of attribute 
	 * @return attribute item; it is not valid if no such attribute exists
	 */
	public PiItem getAttribute(String attrName)
	{
		// A missing attribute still yields an object, with a zero handle, so callers check
		// isValid() rather than testing for null.
		long piitem = m_loader.QP5ProcString(QP5Lib.QP5_PII_GET_ATTRIBUTE, m_handle, attrName, 0L);
		// The new item inherits this item's parent iterator, and the caller must close it.
		return new PiItem(piitem, m_parentXPathIter);
	}

	/**
	 * get value of one unprefixed attribute
	 * @param attrName
	 * @return value of the attribute
	 */
	public String getAttributeValue(String attrName)
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_ATTRIBUTE_STRING_VALUE, m_handle, attrName, 0L);
	}


	/**
	 * select a single PiItem from this item as context. If the query selects more than 1 item,
	 * only a single item is returned.
	 * @param expr an XPath expression
	 * @return either a PiItem that satisfies the query, or null. This PiItem must be closed by the user.
	 */
	public PiItem selectSingleItem(String expr)
	{
		// Unlike getAttribute, a failed lookup gives null, and the result has no parent iterator.
		long pii_handle = m_loader.QP5ProcString(QP5Lib.QP5_PII_GET_SINGLE_PI_ITEM, m_handle, expr, 0L);
		if(pii_handle == 0L) return null;
		else return new PiItem(pii_handle);
	}

	/**
	 * selects a single PiItem and returns its string value.
	 * @param expr a valid XPath expression.
	 * @return the string value of the selected item
	 */
	public String getSinglePiItemStringValue(String expr)
	{
		return m_loader.StringQP5Proc(QP5Lib.QP5_PII_GET_SINGLE_PI_ITEM_STRING_VALUE, m_handle, expr, 0L);
	}

	/**@return the XPathIter that created this piItem, or NULL if it was not created by an XPathIter (e.g. from selectSingleItem)**/
	public XPathIter getParentXPathIter()
	{
		return m_parentXPathIter;
	}
}
