package com.raldaro.toad.prefs.fields;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.raldaro.toad.ui.api.IEdgePreferenceStore;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs a display (runs under xvfb-run); skipped without one. */
class AutoApplyFieldEditorTest {

    private static final class Store extends PreferenceStore implements IEdgePreferenceStore {
        Store(String file) {
            super(file);
        }
    }

    /**
     * Ticks the editor's check box as a user would, then returns what the store holds. The shell
     * is disposed even when a step throws.
     */
    private static boolean tick(boolean autoApply, Store store) {
        Shell shell = new Shell(Display.getDefault());
        try {
            BooleanFieldEditorWithAutoApply editor = new BooleanFieldEditorWithAutoApply("edge.opt", "Option", shell, autoApply);
            editor.setPreferenceStore(store);
            editor.load();
            // The editor's check box is the first child of a shell that holds nothing else.
            Button box = (Button) shell.getChildren()[0];
            box.setSelection(true);
            // setSelection sends no event of its own, so the listener is notified by hand.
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

        assertTrue(tick(true, new Store(file.toString())));
        // With auto-apply the value is written to the file too, not only held in memory.
        assertTrue(Files.readString(file).contains("edge.opt=true"));
        // Without auto-apply the tick stays in the editor until Apply, so the store still answers
        // false.
        assertFalse(tick(false, new Store(dir.resolve("other.properties").toString())));
    }
}
