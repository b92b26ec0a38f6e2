/*
 * Acts as the single process-wide proxy to the native QP5 procedures, and every wrapper class
 * reaches it through getInstance. Calls that carry or return text pick a native variant by the
 * public field se. Because se is shared, changing it affects every later text call from any
 * wrapper. Purely numeric calls go through QP5Proc, which has no encoding variant.
 */
package qp5j;

/**
 * QP5J contains the JNI proxy functions.
 * Works only for package "qp5j."
 *
 */
public class QP5J
{
    public enum SourceEncoding
    {
        UTF8,
        UTF16,
        UTF32
    };

    /**
     * Created eagerly when the class initialises, so getInstance never returns null and all
     * callers share one se.
     */
    private static final QP5J instance = new QP5J();
    /**
     * Any value other than UTF16 or UTF32, including null, falls through to the UTF-8 natives.
     */
    public SourceEncoding se    = SourceEncoding.UTF8;

    public static QP5J getInstance()
    {
        return instance;
    }

    /*JNI Proxies for QP5-API-procedures*/

    private native long nQP5ProcString8(int msg, long  p1, String p2, long  p3);
    /**
     * Each encoding has two string-returning overloads: one takes a long second argument and the
     * other a String.
     */
    private native String nStringQP5Proc8(int msg, long  p1, long  p2, long  p3);
    private native String nStringQP5Proc8(int msg, long  p1, String p2, long  p3);

    private native long nQP5ProcString16(int msg, long  p1, String p2, long  p3);
    private native String nStringQP5Proc16(int msg, long  p1, long  p2, long  p3);
    private native String nStringQP5Proc16(int msg, long  p1, String p2, long  p3);

    private native long nQP5ProcString32(int msg, long  p1, String p2, long  p3);
    private native String nStringQP5Proc32(int msg, long  p1, long  p2, long  p3);
    private native String nStringQP5Proc32(int msg, long  p1, String p2, long  p3);

    private native long nQP5Proc(int msg, long  p1, long  p2, long  p3);

    /**
     * Version of the JNI-Derivative of QP5ProcString(...)
     */
    public long QP5ProcString(int msg, long  handle, String string, long  lptr2)
    {
    	if(se == SourceEncoding.UTF16)
    		return nQP5ProcString16(msg, handle, string, lptr2);
    	else if(se == SourceEncoding.UTF32)
    		return nQP5ProcString32(msg, handle, string, lptr2);
    	else
    		return nQP5ProcString8(msg, handle, string, lptr2);
    }

    /**Version of the JNI-Derivative of StringQP5Proc(..)
     */
    public String StringQP5Proc(int msg, long  handle, long  lptr1, long  lptr2)
    {
    	if(se == SourceEncoding.UTF16)
    		return nStringQP5Proc16(msg, handle, lptr1, lptr2);
    	else if(se == SourceEncoding.UTF32)
    		return nStringQP5Proc32(msg, handle, lptr1, lptr2);
    	else
    		return nStringQP5Proc8(msg, handle, lptr1, lptr2);
    }

    /**
     * Version of the JNI-Derivative of StringQP5Proc(..)
     */
    public String StringQP5Proc(int msg, long  handle, String string, long  lptr2)
    {
    	if(se == SourceEncoding.UTF16)
    		return nStringQP5Proc16(msg, handle, string, lptr2);
    	else if(se == SourceEncoding.UTF32)
    		return nStringQP5Proc32(msg, handle, string, lptr2);
    	else
    		return nStringQP5Proc8(msg, handle, string, lptr2);
    }

    /**
     * Version of the JNI-Derivative of QP5Proc(...)
     */
    public long QP5Proc(int msg, long  handle, long  lptr1, long  lptr2)
    {
        // Only numbers cross the boundary here, so se plays no part.
        return nQP5Proc(msg, handle, lptr1, lptr2);
    }

}
