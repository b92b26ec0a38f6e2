/*
 * Editor input for text that exists only in memory. The text is kept in a nested IStorage, and it
 * is also written as UTF-8 to a temporary file that is then linked as a workspace IFile. The input
 * counts as temporary while its current file is the temporary one. setFile can point it at a real
 * file, which changes the name, URI, location and IFile adapter it reports. Equality is by content
 * alone, and the constant hash code keeps equal inputs hashing alike.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.ui.util.io.TemporaryFilesHelper;
import com.raldaro.toad.util.string.Str;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.ILocationProvider;

public class TextEditorInput implements IStorageEditorInput, IURIEditorInput, ITemporaryEditorInput {

	/**
	 * In-memory storage holding the editor text.
	 */
	private static class Storage implements IStorage {

		private String text = "";

		@Override
		public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
			return null;
		}

		@Override
		public InputStream getContents() throws CoreException {
			// Encodes as UTF-8, the same as the temp file.
			return new ByteArrayInputStream(this.text.getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public IPath getFullPath() {
			return null;
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}

		void setText(String text) {
			this.text = (text == null ? "" : text);
		}
	}

	private final Storage storage= new Storage();

	private File file = null;
	private File tempFile = null;
	private final String name;
	private IFile iTempFile;
	private final String content;


    public TextEditorInput(String fileName, String value) {
        this.storage.setText(value);
        // Creating the temp file here sets both tempFile and file, so a fresh input reports itself
        // as temporary.
        createTempFile(value);
        this.content = value;
        this.name = fileName;
	}

    public String getContent() {
        return this.content;
    }

    private void createTempFile(String content) {
        try
        {
        	this.tempFile = TemporaryFilesHelper.getTemporaryFilesHelper().createTemporaryFile();
        	saveToFile(content, tempFile);
        	try
        	{
        		// A link failure is only printed, leaving iTempFile null, which getAdapter then
        		// returns for IFile.
        		this.iTempFile = TemporaryFilesHelper.getTemporaryFilesHelper().createLinkFile(this.tempFile);
        	} catch(CoreException e)
        	{
        		e.printStackTrace();
        	}
        } catch(IOException e)
        {
        	e.printStackTrace();
        }
        // Runs even when creation failed. In that case file and tempFile are both null, and
        // isTemporary still answers true because null equals null.
        this.file = this.tempFile;
    }

	@Override
    public boolean equals(Object input) {
		if (this == input) {
			return true;
		}
		if ( ! (input instanceof TextEditorInput) ) {
			return false;
		}
		// Compares text only, so two inputs with the same content but different names or files are
		// equal.
		return this.content.equals(((TextEditorInput)input).getContent());
	}

	public File getFile() {
	    // After setFile(null) this falls back to the temporary file, which makes the input
	    // temporary again.
	    return file == null ? this.tempFile : this.file;
	}

	@Override
    public ImageDescriptor getImageDescriptor() {
		return PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(this.name);
	}

	@Override
    public String getName() {
		if (!Str.isEmpty(this.name))
			return this.name;
		// Without an explicit name, only a real, non-temporary file lends its name; the temp
		// file's name is never shown.
		if (file != null && !isTemporary())
			return file.getName();
		return "";
	}

	@Override
    public String getToolTipText() {
		return "";
	}

	@Override
    public boolean exists() {
		return false;
	}

	@Override
    public int hashCode() {
		// A constant is consistent with content-based equals, since equal inputs always share it.
		return 0;
	}

	@Override
    public IStorage getStorage() throws CoreException {
		return this.storage;
	}

	public void setFile(File file) {
	    this.file = file;
	}

	@Override
    public URI getURI() {
	    if (this.file != null) {
	        return this.file.toURI();
	    }
	    return null;
	}

	@Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IFile.class) {
			// Only a temporary input exposes its linked IFile. Otherwise the IFile request falls
			// through and returns null.
			if(isTemporary()) {
				return this.iTempFile;
			}
		}
		if (adapter == ILocationProvider.class) {
			return (ILocationProvider) element -> {
                    Path path = null;
                    // Yields null when there is no file, the file no longer exists on disk, or
                    // canonicalisation fails.
                    if (file != null && file.exists())
                    {
                        try
                        {
                            // this returns a canonical path which resolves all links
                            path = new Path(file.getCanonicalPath());
                        } catch(IOException e)
                        {
                            // let canonical path fail
                        }
                    }

                    return path;
                };
		}
		return null;
	}

	@Override
    public IPersistableElement getPersistable() {
		return null;
	}

    @Override
    public boolean isTemporary()
    {
        if(this.getFile() == this.tempFile)
            return true;
        return false;
    }

    private void saveToFile(String content, File file) {
        // SafeRunnable handles any exception itself, so a failed write does not stop
        // createTempFile from going on to link the file.
        SafeRunnable.run(new SafeRunnable() {
            @Override
            public void run() throws Exception {
                byte[] text = null;
                try {
                    // Falls back to the platform default charset only if UTF-8 encoding throws.
                    text = content.getBytes("UTF-8");
                } catch (Exception e) {
                	text = content.getBytes();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(text);
                }
            }
        });
    }
}
