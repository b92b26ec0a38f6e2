/*
 * Hosts the change-script merge viewer below a toolbar strip and keeps the viewer's input in step
 * with the editor's selected difference. postConstruct builds the layout, the toolbar and a
 * CompareChangeViewer, registers the viewer in the context under the abstract type, and realigns
 * the toolbars when the center control moves. Selection changes arrive through the
 * SELECTED_DIFFERENCE context value and two UI event topics. Each of these funnels into setInput,
 * which wraps the difference in a ChangeDiffNode.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.ChangeDiffNode;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceDirectionChanged;
import com.raldaro.toad.compare.ui.editor.e4.events.SelectedDifferenceItemResolutionChanged;
import com.raldaro.toad.ui.util.ToolbarUtils;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;

public class ChangeScriptPart
{
   private static final String RIGHT_TOOLBAR_ID = "toad.compare.ui.changescript.toolitem.right";
   private static final String LEFT_TOOLBAR_ID = "toad.compare.ui.changescript.toolitem.left";
   private static final String CENTER_TOOLBAR_ID = "toad.compare.ui.changescript.toolitem.center";
   
   private CompareChangeViewer changeViewer;
   private final ToolbarUtils tbUtils;
   private MergeViewersToolbar toolbar;
   private ControlAdapter centerControlListener;
   
   @Inject
   public ChangeScriptPart(ToolbarUtils tbUtils)
   {
      this.tbUtils = tbUtils;
   }
   
   @PostConstruct
   public void postConstruct(Composite parent, SchemaCompareEditorInput input, IEclipseContext context,
                             @Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference,
                             MPart part)
   {
      // Zero spacing with 4-pixel top and bottom margins keeps the toolbar row flush against the
      // viewer beneath it.
      GridLayoutFactory.fillDefaults().spacing(0, 0).extendedMargins(0, 0, 4, 4).applyTo(parent);
      
      // Created before the viewer, so in the single-column grid the toolbar occupies the row above
      // it; the anonymous subclass only supplies the three toolbar ids.
      this.toolbar = new MergeViewersToolbar(parent, part, context, this.tbUtils)
      {
         @Override
         protected String getRightToolbarId()
         {
            return ChangeScriptPart.RIGHT_TOOLBAR_ID;
         }
         
         @Override
         protected String getLeftToolbarId()
         {
            return ChangeScriptPart.LEFT_TOOLBAR_ID;
         }
         
         @Override
         protected String getCenterToolbarId()
         {
            return ChangeScriptPart.CENTER_TOOLBAR_ID;
         }
         
      };
      
      this.changeViewer = new CompareChangeViewer(parent, input, context);
      // Makes the viewer resolvable from this context under AbstractCompareMergeViewer without
      // knowing the concrete class.
      context.set(AbstractCompareMergeViewer.class, this.changeViewer);
      
      // Only moves of the center control, not resizes, trigger realignment of the toolbars against
      // the viewer.
      this.centerControlListener = new ControlAdapter()
      {
         @Override
         public void controlMoved(ControlEvent e)
         {
            ChangeScriptPart.this.toolbar.adjustToolbars(ChangeScriptPart.this.changeViewer);
         }
      };
      this.changeViewer.getCenterControl().addControlListener(this.centerControlListener);
      // Shows the difference that was already selected when the part opened; null leaves both
      // panes empty.
      setInput(selectedDifference);
      
   }
   
   /**
    * Re-invoked whenever SELECTED_DIFFERENCE changes. Injection runs this once before
    * postConstruct, while changeViewer is still null, and setInput ignores that call.
    */
   @Inject
   public void differenceSelected(
         @Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference)
   {
      setInput(selectedDifference);
   }
   
   @Inject
   public void selectedDifferenceDirectionChanged(
         CompareEditorPart editor, @Optional @UIEventTopic("SELECTED_DIFFERENCE_DIRECTION_CHANGED")
                                                SelectedDifferenceDirectionChanged selectedDifference)
   {
      // isForCurrentEditor drops events from other compare editors, so several open editors do not
      // overwrite each other's viewers.
      java.util.Optional.ofNullable(selectedDifference)
            .filter(diff -> diff.isForCurrentEditor(editor))
            .ifPresent(diff -> setInput(diff.getSelectedDifference()));
   }
   
   @Inject
   public void selectedDifferenceItemResolutionChanged(
         CompareEditorPart editor, @Optional @UIEventTopic("DIFFERENCE_ITEM_RESOLUTION_CHANGED")
                                    SelectedDifferenceItemResolutionChanged selectedDifferenceItem)
   {
      
      // Resets the viewer to the difference that owns the item whose resolution changed.
      java.util.Optional.ofNullable(selectedDifferenceItem)
            .filter(diff -> diff.isForCurrentEditor(editor))
            .ifPresent(diff -> setInput(diff.getSelectedDifferenceItem().getDifference()));
   }
   
   private void setInput(IDifference selectedDifference)
   {
      // Skips the update when the viewer does not exist yet or its control is disposed. A null
      // difference becomes null input, which clears both panes.
      java.util.Optional.ofNullable(this.changeViewer)
            .filter(viewer -> viewer.getControl() != null && !viewer.getControl().isDisposed())
            .ifPresent(viewer -> viewer.setInput(java.util.Optional.ofNullable(selectedDifference)
                  .map(diff -> new ChangeDiffNode(diff)).orElse(null)));
   }
   
}
