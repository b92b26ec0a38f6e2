package qp5j;

/**
 * Wraps a native snippet handle; it has no close, so its lifetime follows the owning list and
 * chunk.
 */
public class Snippet
{
    private long m_handle = 0L;
    private final QP5J m_loader;
    
// Chunk the snippet was found in
    Chunk m_parent_chunk = null;
    
    protected Snippet(long handle, Chunk parent_chunk) 
    {
	this.m_handle = handle;
	this.m_parent_chunk = parent_chunk;
	m_loader = QP5J.getInstance();
    }


/** Returns text
 */
    public String getText()
    {
	return m_loader.StringQP5Proc(QP5Lib.QP5_SNI_GET_TEXT, m_handle, 0L, 0L); // QP5-Snippet-GET-TEXT
    }

/** Return line where snippet starts 
     */
    public long getLine()  { return m_loader.QP5Proc(QP5Lib.QP5_SNI_GET_LINE, m_handle, 0L, 0L); }
    
/** Return column where snippet starts 
     */
    public long getColumn()  { return m_loader.QP5Proc(QP5Lib.QP5_SNI_GET_COLUMN, m_handle, 0L, 0L); }

/** Return offset 
 */
    public long getOffset()  { return m_loader.QP5Proc(QP5Lib.QP5_SNI_GET_OFFSET, m_handle, 0L, 0L); }

/** Returns size
 */
    public long getSize()  { return m_loader.QP5Proc(QP5Lib.QP5_SNI_GET_SIZE, m_handle, 0L, 0L); }


/** Return snippet handle */
    public long getHandle() { return m_handle; }

/** Return parent chunk */
    public Chunk getParentChunk() { return m_parent_chunk; }

}
