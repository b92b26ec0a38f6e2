/*
 * Injectable singleton that supplies the compare editor's dialog settings, fetched from the plugin
 * under the ID key on every get call.
 */
package com.raldaro.toad.compare.ui.editor.e4;

import com.raldaro.toad.compare.ui.CompareUiPlugin;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.jface.dialogs.IDialogSettings;

@Creatable
@Singleton
public class DialogSettingsProvider {
  public static String ID = "com.raldaro.toad.compare.ui.SchemaCompareEditor";

  public IDialogSettings get() {
    return CompareUiPlugin.getSettings(ID);
  }
}
