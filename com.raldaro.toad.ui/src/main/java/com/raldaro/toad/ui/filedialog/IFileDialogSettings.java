/*
 * Supplies a file dialog's extension patterns and their matching display names.
 */
package com.raldaro.toad.ui.filedialog;

public interface IFileDialogSettings {
    String[] getFilterExtensions();

    String[] getFilterNames();
}
