/*
 * Collects converted text in memory and, when closed while still open, creates a worksheet from it
 * on the given connector; setOpen(false) suppresses that.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.e4.services.E4Services;

import java.io.IOException;
import java.io.StringWriter;

public class WorksheetWriter extends StringWriter implements IConvertorWriter {

    private final IConnector cn;
    private boolean open = true;

    public WorksheetWriter(IConnector cn) {
        this.cn = cn;
    }

    @Override
    public boolean canWrite() {
        // More text is accepted while the buffer holds fewer than 1048576 characters.
        if (getBuffer().length() < 1048576) {
            return true;
        }
        return false;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The flag makes the worksheet appear at most once, even if close is called again.
        if (open) {
            E4Services.getWorksheetCreator().createWorksheet(cn, getBuffer().toString());
            open = false;
        }
    }

    @Override
    public void setOpen(boolean open) {
        this.open = open;
    }
}
