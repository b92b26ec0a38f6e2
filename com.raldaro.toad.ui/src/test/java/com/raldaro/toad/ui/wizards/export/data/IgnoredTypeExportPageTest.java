/*
 * Three display-bound checks on export-wizard UI pieces: an IgnoredTypeExportPage with nothing to
 * export stays incomplete, ContainerLabelProvider gives an image for the empty database container,
 * and TSelectionStatusDialog disables OK on an error status. Collaborators are interface proxies
 * made by stub, whose handlers answer only the methods the code under test needs. Registry and
 * image setup happens only when it is missing, so the tests can run in any order in one JVM.
 */
package com.raldaro.toad.ui.wizards.export.data;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.common.labelProvider.ContainerLabelProvider;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.dialogs.TSelectionStatusDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.IDataConverterJob;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Needs a display (runs under xvfb-run); skipped without one. */
class IgnoredTypeExportPageTest {

    @Test
    void pageWithNoExportedColumnIsNotComplete() throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        // The page's default image is looked up in the extension registry, which outside OSGi has
        // to be installed (an empty one will do).
        if (RegistryFactory.getRegistry() == null) {
            Object token = new Object();
            // The null check keeps an already installed registry in place, since a default
            // provider is set once per JVM.
            IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
            RegistryFactory.setDefaultRegistryProvider(() -> registry);
        }
        // An export of no objects: no column is exported, whatever types are excluded.
        IConverterProperty property = stub(IConverterProperty.class, (proxy, method, args) -> {
            switch (method.getName()) {
            case "getConvertableObjects":
            case "getColumnTypes":
                return new ArrayList<>();
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                return method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
            }
        });
        // The job hands out the property stub and returns null for every other method.
        IDataConverterJob job = stub(IDataConverterJob.class,
                (proxy, method, args) -> "getConverterProperty".equals(method.getName()) ? property : null);
        IgnoredTypeExportPage page = new IgnoredTypeExportPage(job);
        // A wizard that finishes at once, needed only so the page has a container and a dialog to
        // live in.
        Wizard wizard = new Wizard() {
            @Override
            public boolean performFinish() {
                return true;
            }
        };
        wizard.addPage(page);
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        WizardDialog dialog = new WizardDialog(shell, wizard);
        // Code that uses data binding expects a default realm, and running inside the display
        // realm supplies one. The finally block disposes the dialog and shell even when the
        // assertion fails.
        Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
            try {
                // create builds the dialog and the shown page's controls, which have to exist
                // before checkColumns works on them.
                dialog.create();
                // What Select All runs on the page being shown.
                page.checkColumns();
                // With no column types no column can be checked, so the page must not report
                // itself complete.
                assertFalse(page.isPageComplete());
            } finally {
                dialog.close();
                shell.dispose();
            }
        });
    }

    @Test
    void containerLabelImageTakesADatabaseContainer() throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        // A display has to exist before the label provider creates an image.
        Display.getDefault();
        if (RegistryFactory.getRegistry() == null) {
            Object token = new Object();
            IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
            RegistryFactory.setDefaultRegistryProvider(() -> registry);
        }
        // The icons are not registered outside the running program; the empty container's one is.
        if (ImageRegistryWrapper.getImageDescriptor(ImageAdapter.EMPTY_16.getName()) == null) {
            ImageRegistryWrapper.put(ImageAdapter.EMPTY_16.getName(), ImageDescriptor.getMissingImageDescriptor());
        }
        // The schema combos of the compare wizard hold IDboContainer elements.
        assertNotNull(new ContainerLabelProvider().getImage(IDboContainer.EMPTY));
    }

    @Test
    void selectionStatusDialogErrorDisablesOk() {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        Shell shell = new Shell(Display.getDefault());
        // The subclass gives the result, image and title hooks fixed answers, and adds
        // okEnabledAfter to reach the protected updateStatus and getOkButton.
        var dialog = new TSelectionStatusDialog(shell) {
            @Override
            protected void computeResult() {
            }

            @Override
            public Image getWindowImage() {
                return null;
            }

            @Override
            public String getWindowTitle() {
                return "Select";
            }

            // This can only be called after create, because it applies the status and then reads
            // the OK button's state.
            boolean okEnabledAfter(IStatus status) {
                updateStatus(status);
                return getOkButton().isEnabled();
            }
        };
        try {
            dialog.create();
            // A status of ERROR severity must leave OK disabled.
            assertFalse(dialog.okEnabledAfter(new Status(IStatus.ERROR, "test", "Nothing selected")));
        } finally {
            dialog.close();
            shell.dispose();
        }
    }

    /**
     * Creates the proxy with the interface's own class loader and casts it, so each test gets a
     * typed stub whose every answer comes from the handler.
     */
    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }
}
