/*
 * Contract for objects that build the code preview text and return it as a single string.
 */
package com.raldaro.toad.ui.dialogs;

public interface ICodePreviewGenerator {

    String generateCodePreview();
}
