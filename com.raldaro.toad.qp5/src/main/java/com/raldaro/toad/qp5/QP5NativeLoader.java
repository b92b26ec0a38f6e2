package com.raldaro.toad.qp5;

/**
 * Subclasses decide how and from where the native library is loaded; callers only see the boolean
 * result.
 */
public abstract class QP5NativeLoader implements IQP5NativeLoader {

    /**
     * Load a nativ library and return whether it was successful.
     * 
     * @return True, if the was loaded successful. False 
     * otherwise. 
     */
    @Override
    public abstract boolean load();

}
