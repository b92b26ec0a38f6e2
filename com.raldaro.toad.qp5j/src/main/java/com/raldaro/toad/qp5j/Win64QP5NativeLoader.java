/*
 * Loads the QP5 native library from the JVM library path, returning false instead of throwing on
 * failure.
 */
package com.raldaro.toad.qp5j;

import com.raldaro.toad.qp5.QP5NativeLoader;

public class Win64QP5NativeLoader extends QP5NativeLoader {
    @Override
    public boolean load() {
        try {
            System.loadLibrary("QP5");
            return true;
        } catch (Throwable t ) {
            // Throwable is caught because a missing library raises UnsatisfiedLinkError, an Error
            // rather than an Exception.
            t.printStackTrace();
        }
        return false;
    }
}
