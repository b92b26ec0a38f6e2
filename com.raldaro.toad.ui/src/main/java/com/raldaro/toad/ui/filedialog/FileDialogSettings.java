/*
 * Defines fixed file-dialog filter presets. Each constant pairs an array of extension patterns
 * with an equally long array of display names, matched by index. Every preset except ALL ends with
 * a catch-all "*.*" entry. SQL takes its pattern and name from FileType.SQL. The constructor takes
 * extensions first and names second.
 */
package com.raldaro.toad.ui.filedialog;

import com.raldaro.toad.ui.editor.FileType;

public enum FileDialogSettings implements IFileDialogSettings {

    ALL(new String[]{"*.*"}, new String[]{"All files"}),
    JSON(new String[]{"*.json", "*.*"}, new String[]{"JSON files", "All files"}),
    LOG(new String[]{"*.log", "*.*"}, new String[]{"Log files", "All files"}),
    SQL(new String[]{FileType.SQL.getFormattedExtension(), "*.*"}, new String[]{FileType.SQL.getExtensionFilterName
            (), "All files"});

    private String[] fileNames;

    private String[] filterExtensions;

    FileDialogSettings(String[] filterExtensions, String[] fileNames) {
        this.filterExtensions = filterExtensions;
        this.fileNames = fileNames;
    }


    @Override
    public String[] getFilterExtensions() {
        return filterExtensions;
    }

    @Override
    public String[] getFilterNames() {
        return fileNames;
    }
}
