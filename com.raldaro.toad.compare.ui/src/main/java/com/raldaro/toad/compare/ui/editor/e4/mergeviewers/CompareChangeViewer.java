/*
 * A two-pane merge viewer that shows the change-script text of a ChangeDiffNode's left and right
 * ChangeItems. Copying, pane decoration and context-menu entries are all empty. The header labels
 * come from ChangeScriptConfigurationLabelProvider, and the center strip is a
 * ChangeScriptCenterCanvas tied to ContentMergeViewer's internal Resizer. setInput accepts only a
 * ChangeDiffNode or null, and the base viewer then calls updateContent with the node's sides.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.editor.ChangeDiffNode;
import com.raldaro.toad.compare.ui.editor.ChangeItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.ReflectionHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CompareChangeViewer
   extends AbstractCompareMergeViewer
{
   public CompareChangeViewer(Composite parent, SchemaCompareEditorInput editorInput, IEclipseContext context)
   {
      super(parent, getConfiguration(editorInput), context);
   }
   
   @Override
   protected void updateContent(Object ancestor, Object left, Object right)
   {
      ITeeSourceViewer sourceSqlViewer = (ITeeSourceViewer) source.getSourceViewer();
      ITeeSourceViewer targetSqlViewer = (ITeeSourceViewer) target.getSourceViewer();
      // Both sides must be present to show anything. If either is null, both panes are cleared and
      // the difference becomes null.
      if (left != null && right != null)
      {
         ChangeItem sourceItem = (ChangeItem) left;
         ChangeItem targetItem = (ChangeItem) right;
         setDifference(sourceItem.getDifference());
         // Each side's ignore-formatting flag is read from its own difference's compare settings.
         sourceSqlViewer.setText(sourceItem.getText(),
               sourceItem.getDifference().getCompareSettings().getIgnoreFormatting());
         targetSqlViewer.setText(targetItem.getText(),
               targetItem.getDifference().getCompareSettings().getIgnoreFormatting());
      }
      else
      {
         setDifference(null);
         sourceSqlViewer.setText("", false);
         targetSqlViewer.setText("", false);
      }
      // Repaint and listener notification run in both branches, so observers also learn when the
      // difference is cleared.
      repaint();
      updateDifferenceChangedListeners();
   }
   
   @Override
   public void setInput(Object input)
   {
      // Null is allowed and clears the viewer; any other non-ChangeDiffNode type is rejected
      // before the base class sees it.
      if (input != null && !(input instanceof ChangeDiffNode))
      {
         throw new IllegalArgumentException();
      }
      super.setInput(input);
      // The tree's Deploy Selected items are evaluated in the tree part's context, which sees the
      // editor's context but not this part's, so the change scripts they check are set there too.
      context.get(CompareEditorPart.class).getContext().set("MERGE_VIEWER_INPUT_CHANGED", input);
      ((Composite) getControl()).layout();
   }
   
   @Override
   protected void copy(boolean leftToRight)
   {
      
   }
   
   @Override
   protected PaintListener getPaintListener(CompareSourceViewer viewer, boolean isSource)
   {
      return e -> {};
   }
   
   protected final Control createCenterControl(Composite parent)
   {
      // The canvas paints the divider, and the Resizer from ContentMergeViewer is attached to it
      // through reflection; the canvas is returned as the center control.
      ChangeScriptCenterCanvas canvas = new ChangeScriptCenterCanvas(parent, this);
      // ContentMergeViewer.Resizer is not accessible, so it is created via reflection
      ReflectionHelper.invokeInnerConstructor(ContentMergeViewer.class, "Resizer",
            new Class[] {ContentMergeViewer.class, Control.class, int.class},
            new Object[] {this, canvas, Integer.valueOf(1)});
      return canvas;
   }
   
   @Override
   protected List<IContributionItem> getContextMenuActions()
   {
      return new ArrayList<>();
   }
   
   private static CompareConfiguration getConfiguration(SchemaCompareEditorInput compareEditorInput)
   {
      // A fresh configuration whose only setting is the default label provider for the pane
      // headers.
      CompareConfiguration compareConfiguration = new CompareConfiguration();
      compareConfiguration.setDefaultLabelProvider(new ChangeScriptConfigurationLabelProvider());
      return compareConfiguration;
   }
}
