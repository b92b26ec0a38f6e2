/*
 * Wraps an SWT Clipboard for plain text: fill replaces its contents with one string and getText
 * reads it back. It owns the clipboard, since close disposes it, so use it in try-with-resources
 * and do not reuse the wrapped clipboard afterwards.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class TextClipboard implements AutoCloseable {
    private final Clipboard clipboard;

    public TextClipboard(final Clipboard clipboard) {this.clipboard = clipboard;}

    public void fill(final String text) {
        final TextTransfer textTransfer = TextTransfer.getInstance();
        clipboard.setContents(new Object[]{text}, new Transfer[]{textTransfer});
    }

    @Override
    public void close() throws Exception {
        clipboard.dispose();
    }

    public String getText() {
        final TextTransfer transfer = TextTransfer.getInstance();
        return String.valueOf(clipboard.getContents(transfer));
    }
}
