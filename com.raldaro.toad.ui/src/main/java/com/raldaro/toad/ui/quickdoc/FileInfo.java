/*
 * Produces a proposal-info body from a classpath resource under /resources/. The body is prefixed
 * with fileInfo.css, whose $textColor placeholder is set to white or black depending on
 * UiHelper.isGtkMarsNeon.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.ui.dialogs.UiHelper;

import java.io.IOException;
import java.io.InputStream;

public class FileInfo extends AbstractProposalInfo {
    /**
     * Evaluated once, when the class is initialised.
     */
    private static final String TEXT_COLOR = UiHelper.isGtkMarsNeon() ? "white" : "black";

    private final String filename;

    public FileInfo(String filename) {
        this.filename = filename;
    }

    @Override
    protected String getBody() {
        try (InputStream cssStream = FileInfo.class.getResourceAsStream("/resources/fileInfo.css")) {
            StringBuilder buf = new StringBuilder(1000);
            if (cssStream != null) {
                StringBuilder cssBuf = new StringBuilder();
                int c;
                // Each byte read becomes one char, so multi-byte characters come out as several
                // chars.
                while ((c = cssStream.read()) != -1) {
                    cssBuf.append((char) c);
                }
                String css = cssBuf.toString().replace("$textColor", TEXT_COLOR);
                buf.append(css);
            }

            try (InputStream stream = FileInfo.class.getResourceAsStream("/resources/" + filename)) {
                if (stream != null) {
                    int c;
                    while ((c = stream.read()) != -1) {
                        buf.append((char) c);
                    }
                    return buf.toString();
                }
            }
        } catch (IOException e) {
            // unreadable resource: no body
        }
        // Reached when the named resource is missing or reading fails. A missing CSS file alone
        // just leaves out the styling.
        return null;
    }
}
