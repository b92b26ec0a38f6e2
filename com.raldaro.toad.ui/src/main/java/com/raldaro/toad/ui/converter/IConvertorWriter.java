/*
 * Reports whether output can be written and sets its open state.
 */
package com.raldaro.toad.ui.converter;

public interface IConvertorWriter {
    boolean canWrite();

    void setOpen(boolean b);
}
