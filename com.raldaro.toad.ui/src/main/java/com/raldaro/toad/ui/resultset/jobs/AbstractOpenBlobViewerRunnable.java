package com.raldaro.toad.ui.resultset.jobs;

import com.raldaro.toad.ui.MenuHelper;
import com.raldaro.toad.ui.util.io.TemporaryFilesHelper;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.string.Str;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.OpenWithMenu;

/**
 * AbstractOpenBlobViewerRunnable - a {@link Runnable} to open a BLOB in Blob Viewer.
 *
 */
public abstract class AbstractOpenBlobViewerRunnable implements Runnable
{

  /**
   * @param newFile
   * @param itemText
   * @param page
   * @param event
   * @throws CoreException
   */
  protected void handleModifiedOpenWithMenuItemSelectionEvent(final File newFile, final String itemText, final IWorkbenchPage page, final Event event)
      throws CoreException
  {
    // Builds a fresh Open With menu for the new file and replays the chosen item's selection event
    // on it.
    Listener selectionEvent = createNewOpenWithMenuForNewFile(newFile, itemText, page);
    if (selectionEvent == null)
      return;

    selectionEvent.handleEvent(event);
  }

  /**
   * Create a new open with menu the selected item, and return the action
   * listener.
   * 
   * @param newFile
   * @param itemText
   * @param page
   * @return {@link Listener}
   * @throws CoreException
   */
  Listener createNewOpenWithMenuForNewFile(final File newFile, final String itemText, final IWorkbenchPage page) throws CoreException
  {
    final Menu menu = new Menu(page.getWorkbenchWindow().getShell());
    IFile iFile = TemporaryFilesHelper.getTemporaryFilesHelper().createLinkFile(newFile);
    
    // Uses the first detected encoding; the charset is only set when its name is not empty.
    String charsetName = FileUtils.getInstance().getEncoding(newFile)[0].getName();
    if (!Str.isEmpty(charsetName))
    {
        iFile.setCharset(charsetName,null);    
    }
    final OpenWithMenu openWithMenu = new OpenWithMenu(page, iFile);
    // -1 asks the menu to add its items at the end.
    openWithMenu.fill(menu, -1);

    MenuItem newItem = MenuHelper.getMenuHelper().getMenuItem(menu, itemText);
    // Null is returned when the matching item has no selection listener, and the caller then does
    // nothing.
    Listener[] listeners = newItem.getListeners(SWT.Selection);
    if (listeners.length == 0)
    {
      return null;
    }
    // Marks the item as selected so its listener sees the chosen editor when handleEvent runs.
    newItem.setSelection(true);
    return listeners[0];
  }
}
