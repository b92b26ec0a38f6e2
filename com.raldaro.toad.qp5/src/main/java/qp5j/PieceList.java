package qp5j;

/**Internal helper class. Provides an iterator to a piece-list. Do NOT use QP5-handles! 
 * Parse/DOM structure must not change during object's lifetime!
 */
public class PieceList
{
	private final QP5J m_loader;
    private Chunk m_parent_chunk = null;
    private long m_current_piece_handle = 0L;
    private boolean m_done = false;

    protected PieceList(Chunk parent)
    {
        m_loader = QP5J.getInstance();
        m_parent_chunk = parent;
    }

    /**
     * get next piece
     * @return null if at end of list
     */
    public Piece getPiece()
    {
        if (m_done) {return null;}

        long handle;
        if (m_current_piece_handle == 0L)
        {
            // this is the first call
            handle = m_loader.QP5Proc(QP5Lib.QP5_CHK_GET_FIRST_PIECE, m_parent_chunk.getHandle(), 0L, 0L);
        }
        else
        {
            // Steps from the previous piece handle, so the parse structure must not change between
            // calls.
            handle = m_loader.QP5Proc(QP5Lib.QP5_PCE_GET_NEXT_PIECE, m_current_piece_handle, 0L, 0L);
        }

        // Storing zero here, together with m_done, stops the walk from restarting at the first
        // piece.
        m_current_piece_handle = handle;
        if (handle == 0L)
        {
            m_done = true;
            return null;
        }

        // Every call wraps the handle in a new Piece, so two calls for the same piece return
        // different objects.
        return new Piece(m_current_piece_handle, m_parent_chunk);

    }

    /**Calling getPiece() after reset() will return the first Piece in the list**/
    public void reset()
    {
    	m_current_piece_handle = 0L;
        m_done = false;
    }

    public long getCount()
    {
        // Delegates to the chunk live, unlike MessageList, which keeps a snapshot count.
        return m_parent_chunk.getPieceCount();
    }
}
