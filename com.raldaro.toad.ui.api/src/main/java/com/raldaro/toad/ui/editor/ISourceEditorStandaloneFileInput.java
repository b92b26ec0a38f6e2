package com.raldaro.toad.ui.editor;

import java.io.File;

import org.eclipse.core.runtime.IStatus;

public interface ISourceEditorStandaloneFileInput extends IPartInput {

    /**
     * Actually save the content
     *
     * @return status of the save content
     */
    IStatus save();

    String getContent();

    void setContent(String content);

    /**
     * Changes where save() will write.
     */
    void setFile(File file);
}
