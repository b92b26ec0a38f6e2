/*
 * Builds WorkLogView in a real shell and injects a Display-backed UISynchronize through its
 * private field. It then calls the private createPartControl and evaluates the error link's
 * JavaScript in the browser. Assumptions skip the test without DISPLAY or without a Browser, and
 * the finally block disposes the view and the shell either way.
 */
package com.raldaro.toad.ui.views;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Needs a display and a browser (runs under xvfb-run); skipped without them. */
class WorkLogViewTest {

    @Test
    void errorLinkGivesThePageAValueItCanTakeBack() throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        WorkLogView view = new WorkLogView();
        try {
            Field sync = WorkLogView.class.getDeclaredField("uiSynchronize");
            sync.setAccessible(true);
            // Each method forwards to the Display. syncExec and asyncExec run work on its thread,
            // isUIThread compares threads, dispatchEvents handles one event, and showBusyWhile
            // just runs the work.
            sync.set(view, new UISynchronize() {
                @Override
                public void syncExec(Runnable runnable) {
                    display.syncExec(runnable);
                }

                @Override
                public void asyncExec(Runnable runnable) {
                    display.asyncExec(runnable);
                }

                @Override
                protected boolean isUIThread(Thread thread) {
                    return display.getThread() == thread;
                }

                @Override
                protected void showBusyWhile(Runnable runnable) {
                    runnable.run();
                }

                @Override
                protected boolean dispatchEvents() {
                    return display.readAndDispatch();
                }
            });
            Method create = WorkLogView.class.getDeclaredMethod("createPartControl", Composite.class);
            create.setAccessible(true);
            create.invoke(view, shell);
            // The shell's first child must be a Browser; otherwise the test is skipped rather than
            // failed.
            assumeTrue(shell.getChildren()[0] instanceof Browser, "no browser");
            Browser browser = (Browser) shell.getChildren()[0];

            // The error link's onclick, with no log shown yet: nothing opens.
            assertNull(browser.evaluate("return openEditor('none', 0, 1);"));
        } finally {
            // The private dispose also runs when an assumption aborts the test, and it runs before
            // the shell is disposed.
            Method dispose = WorkLogView.class.getDeclaredMethod("dispose");
            dispose.setAccessible(true);
            dispose.invoke(view);
            shell.dispose();
        }
    }
}
