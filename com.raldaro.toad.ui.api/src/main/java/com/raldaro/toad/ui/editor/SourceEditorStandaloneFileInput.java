/*
 * Editor input backed by a standalone file. The public constructor loads the file's text through
 * EditorFileInputProcessor. setContent keeps edits in memory, and save writes the held content
 * back to the current file as UTF-8. Each instance gets a new random editor id.
 */
package com.raldaro.toad.ui.editor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.UUID;

import org.eclipse.core.runtime.IStatus;

/**
 * Field visibility lets Jackson see the private fields, while the getters marked JsonIgnore are
 * left out.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SourceEditorStandaloneFileInput implements ISourceEditorStandaloneFileInput {

    @JsonProperty("editorId")
    private final UUID editorId;

    private File file;
    private String content;

    public SourceEditorStandaloneFileInput(File file) {
        this.editorId = UUID.randomUUID();
        this.file = file;
        this.content = EditorFileInputProcessor.load(file);
    }

    /**
     * Used by Jackson: it creates a fresh random id and leaves file and content null until they
     * are set.
     */
    @JsonCreator
    SourceEditorStandaloneFileInput() {
        this.editorId = UUID.randomUUID();
    }

    @Override
    @JsonIgnore
    public String getEditorId() {
        return editorId.toString();
    }

    @Override
    @JsonIgnore
    public String getName() {
        // The name comes from the current file, so it follows any later setFile call.
        return file.getName();
    }

    @Override
    @JsonIgnore
    public String getToolTip() {
        return "";
    }

    @Override
    public IStatus save() {
        return EditorFileInputProcessor.save(file, content);
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setFile(File file) {
        // Changing the file does not reload the content; the next save writes the held content to
        // the new file.
        this.file = file;
    }
}
