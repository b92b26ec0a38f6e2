/*
 * Wraps a string held in memory as a storage editor input. Its storage hands out the text as UTF-8
 * bytes and reports UTF-8 as its charset, so a document provider decodes the text back unchanged.
 * The input has no path, image, persistence or adapters, reports that it does not exist, and has
 * an empty name and tooltip.
 */
package com.raldaro.toad.ui.converter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IEncodedStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Editor input over a text held in memory, read through a storage document provider.
 */
public class StringEditorInput implements IStorageEditorInput {

    private final String text;

    public StringEditorInput(String text) {
        this.text = text;
    }

    @Override
    public IEncodedStorage getStorage() {
        // A new storage on each call; each getContents opens a fresh stream at the start of the
        // text, so the text can be read any number of times.
        return new IEncodedStorage() {
            @Override
            public InputStream getContents() {
                return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public String getCharset() {
                return StandardCharsets.UTF_8.name();
            }

            @Override
            public IPath getFullPath() {
                // No workspace path, because the text exists only in memory.
                return null;
            }

            @Override
            public String getName() {
                return StringEditorInput.this.getName();
            }

            @Override
            public boolean isReadOnly() {
                // Not read-only, so editors may allow edits; these stay in the document, since
                // nothing writes them back into the final text field.
                return false;
            }

            @Override
            public <T> T getAdapter(Class<T> adapter) {
                return null;
            }
        };
    }

    @Override
    public boolean exists() {
        // false keeps this input out of the editor's list of recently used files.
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public String getName() {
        return ""; //$NON-NLS-1$
    }

    @Override
    public IPersistableElement getPersistable() {
        // With no persistable element, an editor on this input is not restored after a restart.
        return null;
    }

    @Override
    public String getToolTipText() {
        return ""; //$NON-NLS-1$
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }
}
