package qp5j;

import com.raldaro.toad.util.functions.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;

/**
 * ChunkList
 * This class provides native QP5J functionality
 */ 
public class ChunkList implements AutoCloseable
{
	/**
	 * Zero means closed or never opened; close() resets it so a second close does nothing.
	 */
	private long m_handle=0;
	/**
	 * Static, so every ChunkList shares one reference, reassigned on each construction to the same
	 * QP5J instance.
	 */
	private static QP5J m_loader;
	/**
	 * Set when the native side reports no more chunks, so later getChunk calls return null without
	 * another native call.
	 */
	private boolean m_done = false;
	
	protected ChunkList(long nHandle)
	{
		m_handle = nHandle;
		m_loader = QP5J.getInstance();
	}
		
	/**
	 * This method frees the natively allocated memory for this ChunkList. 
	 */
	public void close()
	{
		if(m_handle == 0){
			return;
		}
		m_loader.QP5Proc(QP5Lib.QP5_CLS_DELETE, m_handle, 0, 0);
		m_handle = 0;
	}

    public <T> T executeWithOptionalNextChunk(Function<Optional<Chunk>,T> effect) {
	    // Closes the chunk even when the effect throws; the effect receives an empty Optional once
	    // the list is exhausted.
	    try (Chunk nextChunk = getChunk()) {
	        return effect.apply(Optional.ofNullable(nextChunk));
	    }
	}
	
	@SuppressWarnings("resource")
    public <T> Optional<T> executeWithNextChunk(Function<Chunk,T> effect) {
	       Chunk nextChunk = getChunk();
	       return Optional.ofNullable(nextChunk)
	               .map(ch -> {
	                   // The chunk is closed as soon as the effect returns, so the effect must not
	                   // keep it.
	                   try (ch) { return effect.apply(ch); }
	                });
	}
	
	@SuppressWarnings("resource")
    public <T> Collection<T> executeWithAllChunks(Function<Chunk, T> effect) {
	    Collection<T> results = new ArrayList<>();
	    while(true) {
	        Chunk nextChunk = getChunk();
	        if (nextChunk == null) break;
	        // Each chunk is closed before the next is fetched; results must not hold on to chunks.
	        try (nextChunk) {
	            results.add(effect.apply(nextChunk));
	        }
	    }
	    return results;
	}
	
   @SuppressWarnings("resource")
   public <T> T executeWithChunks(Function<Collection<Chunk>, T> effect) {
       Chunk nextChunk = null;
       Collection<Chunk> chunks = new ArrayList<>();
       // Reads every remaining chunk into memory before the effect runs, so all are open at the
       // same time.
       while((nextChunk = getChunk()) != null) {
           chunks.add(nextChunk);
       }
        
       try {
           return effect.apply(chunks);
       }
       finally {
           // Closes every collected chunk even if the effect throws, so chunks in the collection
           // are unusable afterwards.
           chunks.forEach(Chunk::close);           
       }
   }

   @SuppressWarnings("resource")
    public <T> Optional<T> executeWithChunksUntilSuccess(Function<Chunk, Result<T>> effect) {
        while(true) {
            Chunk nextChunk = getChunk();
            if (nextChunk == null) return Optional.empty();
            // Chunks that fail are closed and skipped; returns empty when chunks run out without a
            // success.
            try (nextChunk) {
                Result<T> result = effect.apply(nextChunk);
                if (result.isSuccess()) {
                    return Optional.of(result.successValue());
                }
            }
        }        
    }
	
	/**
	 * This method allows client-application to iterate through all Chunks of this list.   
	 * 
	 * @return Next available Chunk object or NULL if all Chunks were retrieved.<br>
	 * You can use hChunk.getHandle() method to get native handle to chunk to pass to native methods
	 */
	public Chunk getChunk()
	{
		if (m_done) {
		    return null;
		}
		// A zero handle marks the end of the list.
		long nCh = m_loader.QP5Proc(QP5Lib.QP5_CLS_GET_CHUNK, m_handle, 0, 0);
		if (nCh == 0) {
		    m_done = true;
		    return null;
		}
		return new Chunk(nCh, this);
	}
	
	/**
	 * This method does not reset a handle property.
	 */
	@Deprecated
	public void reset()
	{
		// Clears m_done so getChunk queries the native list again after the rewind.
		m_loader.QP5Proc(QP5Lib.QP5_CLS_RESET, m_handle, 0, 0);
		m_done = false;
	}	
	
/**
* This method checks whether handle n ChunkList is valid
* 
* @return Returns true upon success otherwise returns false
* 
* 
*/
    public boolean isValid()
	{
		if(m_handle!=0){
			return true;
		}
		return false;
	}	
	
	/**
	 * Get "parsing object tree" representation version for this ChunkList
	 * 
	 * @return Version of the "parsing object tree"
	 * 
	 */
	public long getParseInfoVersion()
	{
		return m_loader.QP5Proc(QP5Lib.QP5_CLS_GET_PARSE_INFO_VERSION, m_handle, 0, 0);
	}


	/**
	 * Set the version of "parsing object tree" representation to be used by this Chunk List
	 * 
	 * @param uVersion Version of the "parsing object tree"
	 * @return TRUE upon success, FALSE otherwise
	 */	
	public boolean setParseInfoVersion(long uVersion)
	{
		if (m_loader.QP5Proc(QP5Lib.QP5_CLS_SET_PARSE_INFO_VERSION, m_handle, uVersion, 0) != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets the TAB size value to be used for formatting SQL text by this ChunkList
	 * 
	 * @param tabSize New TAB size
	 */
	public void setTabSize(long tabSize)
	{
		m_loader.QP5Proc(QP5Lib.QP5_CLS_SET_TAB_SIZE, m_handle, tabSize, 0);
	}

	/**
	 * Get native object handle associated with this object to use in any native call
	 * 
	 * @return native object handle
	 */
	public long getHandle()
	{
		return m_handle;
	}

	/**
	 * Gets the language of current ChunkList
	 * 
	 * @return The language of current ChunkList
	 */
    public long getLanguage()
    {
        return m_loader.QP5Proc(QP5Lib.QP5_CLS_GET_LANGUAGE, m_handle, 0, 0);
    }

	public long getCount()
	{
	    // Reads the count from native state, independent of how many chunks getChunk has returned.
	    return m_loader.QP5Proc(QP5Lib.QP5_CLS_GET_CHUNK_COUNT, m_handle, 0, 0);
	}
	
	  /**
     * Requests canceling of the work of this ChunkList.  
    */
	public void startCanceling()
	{
	    // Only raises a cancel request; stopCanceling withdraws it.
	    m_loader.QP5Proc(QP5Lib.QP5_CLS_START_CANCELING, m_handle, 0, 0);
	}
	
	   /**
     * Withdraws a canceling request made by startCanceling.   
    */
    public void stopCanceling()
    {
        m_loader.QP5Proc(QP5Lib.QP5_CLS_STOP_CANCELING, m_handle, 0, 0);
    }
	
    /**
     * Use this method to set SQL parsing language or Database Management System for this ChunkList
     * 
     * @param sVersion language or DBMS name, or empty
     * 
     * @return TRUE if the version was remembered
    */
    public boolean setSqlTargetVersion(String sVersion) 
    {
        if (m_loader.QP5ProcString(QP5Lib.QP5_CLS_SET_TARGET_SQL_VERSION, m_handle, sVersion, 0) != 0)
            return true;
        else
            return false;
    }

    /**
     * Get SQL intellisense information detected in specified offset of the target SQL text
     * 
     * @param uInputOffset Offset of the target token in the input SQL text
     * 
     * @return String with XML representation of SQL intellisense information
     * 
     */
    public String getIntellisenseInfoXml(long uInputOffset) 
    {
        return m_loader.StringQP5Proc(QP5Lib.QP5_CLS_GET_INTELLISENSE_INFO_XML, m_handle, uInputOffset, 0);
    }
    
}
