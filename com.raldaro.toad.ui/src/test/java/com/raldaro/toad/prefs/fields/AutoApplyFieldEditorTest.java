/*
 * Tests preference field editors that can apply a change at once: a boolean editor and the BLOB
 * viewer list editor, each built on a fresh Shell and backed by a file-based preference store. The
 * tests drive the widgets by setting their state and firing SWT events by hand, then read the
 * store or its file to see whether and when a value was written. Each BLOB viewer test first calls
 * prepareBlobViewerEditor so the editor can be built outside a running workbench, and each test
 * disposes its shell in a finally block.
 */
package com.raldaro.toad.prefs.fields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;
import com.raldaro.toad.util.file.FileContentIdentifier;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs a display (runs under xvfb-run); skipped without one. */
class AutoApplyFieldEditorTest {

    /**
     * A file-backed JFace PreferenceStore that is also an IEdgePreferenceStore, the type the
     * editors are given as their store.
     */
    private static final class Store extends PreferenceStore implements IEdgePreferenceStore {
        Store(String file) {
            super(file);
        }
    }

    /**
     * Builds a boolean editor with or without auto-apply, ticks its checkbox and fires Selection
     * as a click would, then returns what the store holds right away, before any store() call.
     * Setting the selection from code fires no SWT event, hence notifyListeners.
     */
    private static boolean tick(boolean autoApply, Store store) {
        Shell shell = new Shell(Display.getDefault());
        try {
            BooleanFieldEditorWithAutoApply editor = new BooleanFieldEditorWithAutoApply("edge.opt", "Option", shell, autoApply);
            editor.setPreferenceStore(store);
            editor.load();
            // Assumes the editor's checkbox is the shell's first child.
            Button box = (Button) shell.getChildren()[0];
            box.setSelection(true);
            box.notifyListeners(SWT.Selection, null);
            return store.getBoolean("edge.opt");
        } finally {
            shell.dispose();
        }
    }

    @Test
    void autoApplyStoresAndSavesAtOnceOtherwiseOnlyOnApply(@TempDir Path dir) throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        Path file = dir.resolve("prefs.properties");

        // With auto-apply the value reaches the store and is also written to the file at once,
        // with no store() or save() call.
        assertTrue(tick(true, new Store(file.toString())));
        assertTrue(Files.readString(file).contains("edge.opt=true"));
        // Without auto-apply the click leaves the store's value false, since the editor has not
        // been stored.
        assertFalse(tick(false, new Store(dir.resolve("other.properties").toString())));
    }

    @Test
    void blobViewerEditsAfterRestoreDefaultsAreStored(@TempDir Path dir) throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        prepareBlobViewerEditor();
        Store store = new Store(dir.resolve("prefs.properties").toString());
        Shell shell = new Shell(Display.getDefault());
        try {
            BlobViewerListEditor editor = new BlobViewerListEditor("blobViewers", "BLOB Viewers", shell, false);
            editor.setPreferenceStore(store);
            editor.load();
            // Restore Defaults, then Set All Text, then OK.
            editor.loadDefault();
            Button setAllText = find(shell, "Set All Text");
            setAllText.notifyListeners(SWT.Selection, null);
            editor.store();

            // store() writes the list as one comma-separated string; one Text entry is expected
            // per known content identifier, so every extension got Text.
            long texts = Arrays.stream(store.getString("blobViewers").split(",")).filter("Text"::equals).count();
            assertEquals(FileContentIdentifier.getFileContentIdentifier().getContentIdentifiers().size(), texts);
        } finally {
            shell.dispose();
        }
    }

    @Test
    void blobViewerTypeChosenInTheTableIsAutoApplied(@TempDir Path dir) throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        prepareBlobViewerEditor();
        Path file = dir.resolve("prefs.properties");
        Shell shell = new Shell(Display.getDefault());
        try {
            BlobViewerListEditor editor = new BlobViewerListEditor("blobViewers", "BLOB Viewers", shell, true);
            editor.setPreferenceStore(new Store(file.toString()));
            editor.load();
            // The table viewer is a private field, so it is read by reflection.
            Field viewerField = BlobViewerListEditor.class.getDeclaredField("blobExtensionTableViewer");
            viewerField.setAccessible(true);
            TableViewer viewer = (TableViewer) viewerField.get(editor);
            TableItem row = viewer.getTable().getItem(0);
            // Picks a viewer other than the row's current one, so a write shows as a change in the
            // file.
            String type = "Text".equals(row.getText(1)) ? "System" : "Text";

            // The user picks another viewer for the first row in its combo.
            viewer.editElement(row.getData(), 1);
            // Assumes the open cell editor's combo is the table's first child.
            CCombo combo = (CCombo) viewer.getTable().getChildren()[0];
            combo.select(combo.indexOf(type));
            // DefaultSelection, as Enter sends, commits the cell edit; with auto-apply that alone
            // must write the file.
            combo.notifyListeners(SWT.DefaultSelection, new Event());

            // The saved entry holds the row's extension with a leading dot, then a comma and the
            // chosen viewer.
            assertTrue(Files.readString(file).contains("." + row.getText(0) + "," + type));
        } finally {
            shell.dispose();
        }
    }

    @Test
    void blobViewerCellOpensItsComboInsideATab() throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        prepareBlobViewerEditor();
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try {
            // As on the Data preference page: the tab's control is built first, then given to its
            // item.
            shell.setLayout(new FillLayout());
            TabFolder tabs = new TabFolder(shell, SWT.TOP);
            TabItem item = new TabItem(tabs, SWT.NONE);
            Composite tab = new Composite(tabs, SWT.NONE);
            tab.setLayout(new GridLayout());
            BlobViewerListEditor editor = new BlobViewerListEditor("blobViewers", "BLOB Viewers", tab, false);
            item.setControl(tab);
            shell.setSize(600, 400);
            shell.open();
            while (display.readAndDispatch()) {
                // let the shell show
            }
            Field viewerField = BlobViewerListEditor.class.getDeclaredField("blobExtensionTableViewer");
            viewerField.setAccessible(true);
            TableViewer viewer = (TableViewer) viewerField.get(editor);

            // Editing column 1 of the first row must leave the cell editor active, though the
            // editor's parent was built before being set as the tab's control.
            viewer.editElement(viewer.getTable().getItem(0).getData(), 1);
            assertTrue(viewer.isCellEditorActive());
        } finally {
            shell.dispose();
        }
    }

    private static void prepareBlobViewerEditor() throws Exception {
        // Outside a running workbench the filter's history settings, the extension registry and
        // the rows' file icons are put in place beforehand.
        Field plugin = ToadextUiPlugin.class.getDeclaredField("plugin");
        plugin.setAccessible(true);
        // A plugin is installed only when none is set, so an existing one or one from an earlier
        // test is kept; the subclass hands out in-memory dialog settings.
        if (plugin.get(null) == null) {
            plugin.set(null, new ToadextUiPlugin() {
                private final IDialogSettings settings = new DialogSettings("test");

                @Override
                public IDialogSettings getDialogSettings() {
                    return settings;
                }
            });
        }
        // A new registry becomes the default only when none exists yet.
        if (RegistryFactory.getRegistry() == null) {
            Object token = new Object();
            IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
            RegistryFactory.setDefaultRegistryProvider(() -> registry);
        }
        // Each known extension with no image under file-extension.<ext> gets the missing-image
        // descriptor, so every table row finds an icon; existing images stay as they are.
        FileContentIdentifier.getFileContentIdentifier().getContentIdentifiers().keySet().stream()
                .filter(ext -> ImageRegistryWrapper.getImageDescriptor("file-extension." + ext) == null)
                .forEach(ext -> ImageRegistryWrapper.put("file-extension." + ext, ImageDescriptor.getMissingImageDescriptor()));
    }

    /**
     * Depth-first search of the widget tree for a Button with exactly this text; returns the first
     * match in child order, or null when there is none.
     */
    private static Button find(Composite parent, String text) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Button && text.equals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof Composite) {
                Button found = find((Composite) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
