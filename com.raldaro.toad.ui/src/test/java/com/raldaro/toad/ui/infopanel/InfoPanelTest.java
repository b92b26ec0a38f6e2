/*
 * Checks that an InfoPanel registers exactly one listener with the connection service it is given,
 * and drops that listener again when its parent shell is disposed. A proxy service records the
 * arguments of addListener and removeListener in a set, so the panel's own dispose handling is the
 * only thing that can empty it. The test needs a display, and it prepares the extension registry
 * and one image entry first because the panel uses them while it is built.
 */
package com.raldaro.toad.ui.infopanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Needs a display (runs under xvfb-run); skipped without one. */
class InfoPanelTest {

    @Test
    void closingTheWindowReleasesTheConnectionListener() throws Exception {
        // Without a DISPLAY variable SWT cannot open a display, so the test is reported as skipped
        // instead of failed.
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        // Outside a running workbench the extension registry and the panel's icon are put in place
        // beforehand.
        if (RegistryFactory.getRegistry() == null) {
            // An empty registry with a fresh master token is enough, and the null check leaves a
            // registry that is already installed in this JVM alone.
            IExtensionRegistry registry = RegistryFactory.createRegistry(null, new Object(), null);
            RegistryFactory.setDefaultRegistryProvider(() -> registry);
        }
        if (ImageRegistryWrapper.getImageDescriptor(ImageAdapter.EMPTY_16.getName()) == null) {
            // The missing-image descriptor is registered under the EMPTY_16 name so the lookup
            // finds an entry, and an existing entry is never overwritten.
            ImageRegistryWrapper.put(ImageAdapter.EMPTY_16.getName(), ImageDescriptor.getMissingImageDescriptor());
        }
        Set<Object> listeners = new HashSet<>();
        // Every call returns null, and only addListener and removeListener change the set, keyed
        // on their first argument, so adding the same listener twice still counts as one.
        IConnectionService service = (IConnectionService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IConnectionService.class }, (proxy, method, args) -> {
                    if (method.getName().equals("addListener")) {
                        listeners.add(args[0]);
                    } else if (method.getName().equals("removeListener")) {
                        listeners.remove(args[0]);
                    }
                    return null;
                });
        Shell shell = new Shell(Display.getDefault());
        new InfoPanel(shell, 300, service);
        // A size of 1 shows that the constructor registered exactly one listener.
        assertEquals(1, listeners.size());

        // Disposing the shell also disposes the panel, so the drop to 0 shows the removal ran
        // during that disposal and not through any call from the test.
        shell.dispose();
        assertEquals(0, listeners.size());
    }
}
