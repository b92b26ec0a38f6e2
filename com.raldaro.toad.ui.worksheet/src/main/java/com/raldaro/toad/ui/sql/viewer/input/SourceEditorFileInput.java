/*
 * Binds a wrapped editor input to a file on disk. Content, connector, editor id and tooltip are
 * delegated to the wrapped input, which holds the text, while the name, reset and save go through
 * the file. Reset loads the file's text into the wrapped input. Save writes the wrapped input's
 * current content back to the file through EditorFileInputProcessor. swichFile only retargets
 * later loads and saves and leaves the content untouched, and injection into this object is
 * forwarded to the wrapped input.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.editor.EditorFileInputProcessor;
import com.raldaro.toad.ui.editor.ISourceEditorInput;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SourceEditorFileInput implements ISourceEditorInput {
	private static final long serialVersionUID = 130701081914398128L;
	private File file;
	/**
	 * Holds the editor text and connection; this class stores no content of its own.
	 */
	private ISourceEditorInput editorInput;
	
	public SourceEditorFileInput(ISourceEditorInput editorInput, File file) {
		this.file = file;
		this.editorInput = editorInput;
	}
	
	@JsonCreator
	SourceEditorFileInput() {
	}
	
    @Override
    public boolean canReset() {   
        return true;
    }

    @Override
    public void reset() {
        // Overwrites any unsaved text in the wrapped input with the file's current contents.
        setContent(EditorFileInputProcessor.load(file));
    }
    
    
    @JsonIgnore
    @Override
    public String getName() {
        // File.getName gives only the last path component, so two files with the same name in
        // different folders show the same label.
        return file.getName();
    }
    
    File getFile() {
    	return file;
    }
    
    /**
     * Will change actual file to newFile.
     * @param newFile new file that will be open instead current 
     * @return true if the file was changed
     */
    public boolean swichFile(File newFile) {
    	// File.equals compares path names, not the files on disk, so a different path to the same
    	// file counts as a change; the current file must not be null.
    	if(file.equals(newFile)) {
    		return false;
    	}
    	else {
    		file = newFile;
    		return true;
    	}
    }
    
    public IStatus save() {
        // The returned status reports the outcome of the write to the caller instead of throwing.
        return EditorFileInputProcessor.save(file, editorInput.getContent());
    }
    
    @JsonIgnore
	@Override
	public String getEditorId() {
		return editorInput.getEditorId();
	}

    @JsonIgnore
	@Override
	public String getToolTip() {
		return editorInput.getToolTip();
	}

    @JsonIgnore
	@Override
	public IConnector getConnector() {
		return editorInput.getConnector();
	}

    @JsonIgnore
	@Override
	public String getContent() {
		return editorInput.getContent();
	}

    @JsonIgnore
	@Override
	public void setContent(String content) {
		editorInput.setContent(content);
	}

    @JsonIgnore
	@Override
	public void changeConnector(IConnector connector) {
		editorInput.changeConnector(connector);
	}

	@JsonIgnore
	@Override
	public UUID getConnectorUUID() {	
		return editorInput.getConnectorUUID();
	}
	
	@JsonIgnore
	@Inject
	public void injectContext(IEclipseContext context) {
		// The wrapped input is created with new by the factory, so this forwarding is what fills
		// its injected services.
		ContextInjectionFactory.inject(editorInput, context);
	}
}
