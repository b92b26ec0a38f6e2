/*
 * Probes whether an SWT Browser can be created under a parent by building one and disposing it at
 * once, caching the answer in static fields so later calls skip the probe.
 */
package com.raldaro.toad.ui.html;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;

/**
 * Utility class that checks whether the SWT browser can be created.
 *
 */
public class HtmlDocumentSupport {

    private static boolean fIsBrowserAvailable;

    /**
     * Set only after a definite outcome; an SWTException leaves it false, so the probe runs again
     * on the next call.
     */
    private static boolean isBrowserChecked = false;

    private HtmlDocumentSupport() {
        // no instantiation
    }

    public static boolean isBrowserAvailable(final Composite parent) {
        if (!isBrowserChecked) {
            Browser browser = null;
            try {
                browser = new Browser(parent, SWT.NONE);
                fIsBrowserAvailable = true;
                isBrowserChecked = true;
            } catch (SWTError e) {
                fIsBrowserAvailable = false;
                isBrowserChecked = true;
            } catch (SWTException e) {
                fIsBrowserAvailable = false;
            } catch (IllegalArgumentException e) {
                // A rejected argument is not cached; the call returns true only when parent is
                // null.
                return parent == null;
            } finally {
                // dispose the probe browser
                if (browser != null)
                    browser.dispose();

            }
        }
        return fIsBrowserAvailable;
    }

}
