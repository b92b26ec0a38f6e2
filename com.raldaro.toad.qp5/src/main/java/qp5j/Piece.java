package qp5j;

/** A piece is a "division" of a chunk, e.g. an SQL statement or a WHERE or FROM clause. 
 *
 */
public class Piece
{
    /**
     * Not freed by Piece; the handle stays owned by the native parse tree of the parent chunk.
     */
    private long m_handle = 0L;
    private final QP5J m_loader;
    Chunk m_parent_chunk = null;

    /**
     * Piece constructor -- not public.
     * @param handle 
     * @param parent_chunk 
     */
    protected Piece(long handle, Chunk parent_chunk)
    {
        m_handle = handle;
        m_parent_chunk = parent_chunk;
        m_loader = QP5J.getInstance();
    }

    public long getHandle()
    {
        return m_handle;
    }

    /**Returns the parent chunk.*/
    public Chunk getParentChunk()
    {
        return m_parent_chunk;
    }

    /**Returns parse information for this piece.
     * @param flags parse info flags
     */
    public String getParseInfo(long flags)
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_PCE_GET_PARSE_INFO_XML, m_handle, flags, 0L);
    }

    public String getPieceXml()
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_PCE_GET_PIECE_XML, m_handle, 0L, 0L);
    }

    public String getText()
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_PCE_GET_TEXT, m_handle, 0L, 0L);
    }

    public long getChunkType()
    {
        return m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_CHUNKTYPE, m_handle, 0L, 0L);
    }

    public long getChunkSubtype()
    {
        return m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_CHUNKSUBTYPE, m_handle, 0L, 0L);
    }

    public String getName()
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_PCE_GET_NAME, m_handle, 0L, 0L);
    }

    public long getLine()
    {
        return m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_LINE, m_handle, 0L, 0L);
    }

    public long getColumn()
    {
        // Only getColumn guards against a zero handle; every other getter passes it through to the
        // native side.
        if (m_handle == 0L) {return 0L;}
        return m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_COLUMN, m_handle, 0L, 0L);
    }

    public long getOffset()
    {
        return m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_OFFSET, m_handle, 0L, 0L);
    }

    public long getSize()
    {
        return m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_SIZE, m_handle, 0L, 0L);
    }

    public boolean comparesWithSql(String text, long flags)
    {
        // Any nonzero result from the native compare counts as a match; flags are passed through
        // unchanged.
        if (m_loader.QP5ProcString(QP5Lib.QP5_PCE_COMPARE_TEXT_WITH_STRING, m_handle, text, flags) != 0L) {
        	return true;
        }
        else return false;
    }

    public boolean comparesWithSql(Piece piece, long flags)
    {
        // Throws NullPointerException if piece is null, because its handle is read before the
        // call.
        if (m_loader.QP5Proc(QP5Lib.QP5_PCE_COMPARE_TEXT_WITH_PIECE, m_handle, piece.getHandle(), flags) != 0L) {
        	return true;
        }
        else return false;
    }

    /**
     * select a single PiItem from this piece as context. If the query selects more than 1 item,
     * only a single item is returned.
     * @param expr an XPath expression
     * @return either a PiItem that satisfies the query, or null. This PiItem must be closed by the user.
     */
    public PiItem selectSingleItem(String expr)
    {
        // Piece context uses call 5125, while PiItem uses 5160; a zero handle maps to null.
        long pii_handle = m_loader.QP5ProcString(QP5Lib.QP5_PCE_GET_SINGLE_PI_ITEM, m_handle, expr, 0L);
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
        return m_loader.StringQP5Proc(QP5Lib.QP5_PCE_GET_SINGLE_PI_ITEM_STRING_VALUE, m_handle, expr, 0L);
    }
    
    /**Creates an XPathIter from an XPath expression in the context of this piece*/
    public XPathIter createXPathIterator(String expr)
    {
    	return new XPathIter(expr, this);
    }
    
    public XPathIter createXPathIterator(XPathObj xpo)
    {
    	return new XPathIter(xpo, this);
    }
}
