/*
 * Walks the matches of a text inside one chunk as a forward-only cursor: the first getSnippet call
 * searches the parent chunk with the stored text and flags, each later call steps on from the last
 * match, and reset starts the search over.
 */
package qp5j;

public class SnippetList
{
    private final QP5J m_loader;
    private Chunk m_parent_chunk = null;
    private long m_current_snippet_handle = 0L;
    private boolean m_done = false;
    private String m_text = "";
    private long  m_flags = 0L;
    
    protected SnippetList(Chunk parent, String text, long flags)
    {
	m_loader = QP5J.getInstance();
        m_text = text;
        m_flags = flags;
        m_parent_chunk = parent;
    }

    
/**Returns next snippet, or null if end-of-list 
 */
    public Snippet getSnippet()
    {
        if (m_done)
            return null;
        
	long handle;
	// A zero handle means no search has run yet.
	if (m_current_snippet_handle == 0L)
        {
	    handle = m_loader.QP5ProcString(QP5Lib.QP5_CHK_FIND_FIRST_SNIPPET_BY_STRING, m_parent_chunk.getHandle(), m_text, m_flags); // QP5-Chunk-FIND-SNIPPETS
        }
	else
        {
	    handle = m_loader.QP5Proc(QP5Lib.QP5_SNI_FIND_NEXT_SNIPPET, m_current_snippet_handle, 0L, 0L); // QP5-Snippet-Get-Next
        }
        
	m_current_snippet_handle = handle;
	// After a zero handle, m_done makes later calls return null without calling the native
	// library, until reset.
	if ( handle == 0L)
	{
	    m_done = true;
	    return null;
	}

	return new Snippet(m_current_snippet_handle, m_parent_chunk);
    }

/** Reset iterator
 * Calling getSnippet() again starts at the beginning of the list
 */
    public void reset()
    {
	m_current_snippet_handle = 0L;
	m_done = false;
    }


}
