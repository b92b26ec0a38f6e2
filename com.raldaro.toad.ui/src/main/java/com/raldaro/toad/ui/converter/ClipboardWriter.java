/*
 * In-memory writer whose text is copied to the system clipboard on close unless setOpen(false) was
 * called first; canWrite reports whether the buffer is still under its character cap.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.ui.e4.services.E4Services;

import java.io.IOException;
import java.io.StringWriter;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class ClipboardWriter extends StringWriter implements IConvertorWriter {

    private boolean open = true;

    @Override
    public boolean canWrite() {
        // buffer limit of 10 * 1024 * 1024 characters
        return (getBuffer().length() < 10485760);
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (open) {
            // Clipboard access runs on the UI thread through syncExec, and the Clipboard is
            // disposed right after its contents are set.
            E4Services.getUISynchronize().syncExec(() -> {
                Clipboard cb = new Clipboard(Display.getDefault());
                cb.setContents(new Object[]{getBuffer().toString()}, new Transfer[]{TextTransfer.getInstance()});
                cb.dispose();
            });
        }
    }

    @Override
    public void setOpen(boolean open) {
        this.open = open;
    }
}
