/*
 * Runs a refactoring's selected changes as one batch and reports their failures. perform sizes the
 * progress task from the enabled children, then runs processChanges on the UI thread.
 * processChanges takes the ordered list from getSortedChildren, which builds on getChanges, and
 * performs each enabled change. After a failed change it asks the user how to go on, and it
 * recompiles the successful changes only once the loop has ended. Failure text collects in the
 * errors field and is shown afterwards by showErrorOutputDialog, queued asynchronously so it opens
 * after the batch.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.refactoring.changes.RefactorRootChange;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.refactoring.changes.SqlEditorTextChange;
import com.raldaro.toad.ui.refactoring.dialogs.RefactoringErrorDialog;
import com.raldaro.toad.ui.refactoring.dialogs.RefactoringProcessOutputDialog;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.swt.widgets.Display;

public class RootChangeTreeNode extends ChangeTreeNode implements IRootChangeTreeNode
{

  /**
   * Set to true in processChanges when a change fails or throws; together with the attempt count
   * it decides whether the summary dialog opens.
   */
  boolean      error_occured = false;
  /**
   * Supplies the connector passed to the per-change error dialog.
   */
  IRenameable  res           = null;
  /**
   * Rebuilt at the start of each processChanges run and read later by the queued summary dialog
   * when that dialog actually runs.
   */
  StringBuilder errors;

  public RootChangeTreeNode(IRenameable res)
  {
    super(null);
    this.res = res;
  }

  @Override
  public void perform(IProgressMonitor pm)
  {
    // Total work is one tick for the root change plus one per enabled child; processChanges
    // reports one tick per enabled change it attempts.
    pm.beginTask("Performing selected changes...", getEnabledChildrenCount());
    // syncExec blocks the calling thread, so perform returns only after all changes, error dialogs
    // and recompiles have finished on the UI thread.
    E4Services.getUISynchronize().syncExec(() -> processChanges(pm));
  }

  
  private int getEnabledChildrenCount()
  {
    // Starts at 1 to count the root change, e.g. two enabled children out of three give 3.
    int count = 1;
    for (Object node: getChildren())
    {
      if (node instanceof IChangeTreeNode)
      {
        Change change = ((IChangeTreeNode)node).getChange();
        if (change.isEnabled() == true)
        {
          count++;
        }
      }
    }
    return count;
  }


  private void processChanges(IProgressMonitor pm)
  {
    int chNum = 0;
    boolean ignoreAllErrors = false;
    errors = new StringBuilder();
    ArrayList<IRefactoringChangeable> successfullChanges = new ArrayList<IRefactoringChangeable>();
    
    // The root change comes first, then the enabled children ordered by type position.
    for (Change change: getSortedChildren())
    {
      if (change.isEnabled() == true)
      {
        try
        {
          chNum++;
          pm.subTask(change.getName());
          // Each change gets a one-tick sub-monitor, and the finally block adds one more tick per
          // attempted change, even when it throws.
          change.perform(new SubProgressMonitor(pm, 1));
          
          // A change counts as done when it reports affected objects; SQL editor text changes
          // count as done regardless.
          boolean changePerformed = (change.getAffectedObjects() != null || change instanceof SqlEditorTextChange ); 
          
          if (changePerformed == true)
          {
            if(change instanceof IRefactoringChangeable)
            {
              successfullChanges.add((IRefactoringChangeable)change);
            }
          }
          else
          {
            error_occured = true;
            errors.append(((IRefactoringChangeable)change).getFailedDescription() + Str.NEW_LINE);
            errors.append(((IRefactoringChangeable)change).getFailedCommand() + Str.NEW_LINE);
            errors.append(Str.NEW_LINE);
            // Once the user has chosen to ignore all errors, later failures are only recorded,
            // with no dialog.
            if ((change instanceof IRefactoringChangeable) && ignoreAllErrors == false)
            { 
              RefactoringErrorDialog dialog = new RefactoringErrorDialog(Display.getDefault().getActiveShell(), change, res.getConnector());
              dialog.open();
              
              // Declining to continue stops the loop, so later changes are skipped, but the
              // changes already done are still recompiled below.
              if (dialog.getContinueRefactoring() == true)
              {
                ignoreAllErrors = dialog.getIgnoreAllErrors();
              }
              else
                break;            
            }
          }
        }
        catch (Exception e)
        {
          // A throwing change is logged and recorded, and the loop moves on without asking the
          // user.
          Logger.getLogger(getClass()).error(e);
          error_occured = true;
          errors.append(change.getName() + ": " + e.getMessage() + Str.NEW_LINE);
          errors.append(Str.NEW_LINE);
        }
        finally
        {
          pm.worked(1);
        }
      }
    }
    
    // Recompiling waits until every change has run and covers only changes that reported success.
    for (IRefactoringChangeable change: successfullChanges)
    {
      change.recompile();
    }
    
    pm.done();
   
    // The summary dialog is skipped when exactly one change was attempted.
    if (error_occured == true && chNum != 1)
    {
      showErrorOutputDialog();
    }
    
    // A model rename refreshes the renamed model after the batch.
    if (getChange() instanceof RenameModelChange)
      ((RenameModelChange)getChange()).getModel().refresh();
  }

  private Change[] getSortedChildren()
  {
    ArrayList<Change> list = new ArrayList<Change>();
    List<Change> changesList = getChanges();
    // The first entry from getChanges is the root change; it is held back so sorting
    // leaves it in place.
    boolean ignoreFirstChange = true;

    for (Change change:changesList)
    {
      if (ignoreFirstChange)
      {
        ignoreFirstChange = false;
        continue;
      }
      if (change.isEnabled())
      {
        list.add(change);
      }
    }
    
    //Sorting changes in list
    class customComparator implements Comparator<Change>
    {
      
      @Override
      public int compare(Change object1, Change object2)
      {
        
        // VIEW changes and changes that are not IRefactoringChangeable get Type.values().length,
        // above every ordinal, so they sort last; e.g. positions 3, VIEW, 1 sort as 1, 3, VIEW.
        // Collections.sort is stable, so equal positions keep their child order.
        RefactoringObject.Type type = RefactoringObject.Type.VIEW;
        
        int viewPos = type.ordinal();
        int pos1 = RefactoringObject.Type.values().length;
        int pos2 = pos1;
        
        if (object1 instanceof IRefactoringChangeable)
            if (((IRefactoringChangeable)object1).getTypePos() != viewPos)
             pos1 = ((IRefactoringChangeable)object1).getTypePos();
        
        if (object2 instanceof IRefactoringChangeable)
            if (((IRefactoringChangeable)object2).getTypePos() != viewPos)
              pos2 = ((IRefactoringChangeable)object2).getTypePos();
            
         return (pos1 - pos2);
       
      }
    }
    Collections.sort(list, new customComparator());
    
    //adding root change to the beginning
    list.add(0, changesList.get(0));
    return list.toArray(new Change[list.size()]);
  }


  /**
   * Collects the root node's own change, included even when disabled, then each enabled child's
   * change, with a RefactorRootChange replaced by its main change.
   */
  private List<Change> getChanges()
  {
    List<Change> changesList = new ArrayList<Change>();
    
    changesList.add(getChange());
            
    for (Object node: getChildren())
    {
        Change change = ((IChangeTreeNode)node).getChange();
        if (change.isEnabled())
        {
          if (change instanceof RefactorRootChange)
          {
            changesList.add(((RefactorRootChange) change).getMainChange());

          }
          else
            changesList.add(change);
        }
    }
    return changesList;
  }

  @Override
  public boolean isRegExpOccurrence()
  {
    return false;
  }

  private void showErrorOutputDialog()
  {
    // asyncExec queues the dialog behind the current UI work, so it opens only after
    // processChanges, which itself runs inside syncExec, has returned.
    E4Services.getUISynchronize().asyncExec(() -> {
      RefactoringProcessOutputDialog dialog = new RefactoringProcessOutputDialog(Display.getDefault().getActiveShell(), errors.toString());
      dialog.open();
    });
  }
}
