/*
 * Supplies the pane headers for the change-script merge viewer. When a ChangeDiffNode side holds a
 * ChangeItem, the left label and image describe the difference's source model and the right ones
 * describe its target model. A label is built from the container and object names, and gains a
 * formatted last DDL time when the model is an ITimeObject that has one. Any other input shape
 * falls back to fixed text and the database-compare image. The generic label-provider methods keep
 * no state: listeners are ignored, and the text, image and ancestor lookups return null.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.ChangeDiffNode;
import com.raldaro.toad.compare.ui.editor.ChangeItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.ITimeObject;

import java.sql.Date;
import java.text.MessageFormat;

import org.eclipse.compare.ICompareInputLabelProvider;
import org.eclipse.compare.ITypedElement;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

final class ChangeScriptConfigurationLabelProvider
   implements ICompareInputLabelProvider
{
   @Override
   public void removeListener(ILabelProviderListener listener) {}
   
   @Override
   public boolean isLabelProperty(Object element, String property)
   {
      return false;
   }
   
   @Override
   public void dispose() {}
   
   @Override
   public void addListener(ILabelProviderListener listener) {}
   
   @Override
   public String getText(Object element)
   {
      return null;
   }
   
   @Override
   public Image getImage(Object element)
   {
      return null;
   }
   
   @Override
   public String getRightLabel(Object input)
   {
      // Only a ChangeDiffNode whose right side is a ChangeItem yields a model-specific label; any
      // other input reaches the generic text at the end.
      if (input instanceof ChangeDiffNode)
      {
         ITypedElement node = ((ChangeDiffNode) input).getRight();
         if (node instanceof ChangeItem)
         {
            StringBuilder messageStringBuilder = new StringBuilder();
            IContainedObject difference = ((ChangeItem) node).getDifference().getTargetModel();
            // The instanceof test also rejects a null target, so the else branch covers both a
            // model without a DDL time and a missing model.
            if ((difference instanceof ITimeObject) && (((ITimeObject) difference).getLastDdlTime() != null))
            {
               messageStringBuilder.append("Target: {0}.{1} (last modified: {2})");
               // The DDL time is rewrapped as java.sql.Date before formatting, so container HR and
               // object EMP read as "Target: HR.EMP (last modified: …)".
               String lastModified = ConvertorHelper.getInstance().getLecacyTimeFormatter()
                     .formatDateTime(new Date(((ITimeObject) difference).getLastDdlTime().getTime()));
               return MessageFormat.format(messageStringBuilder.toString(), difference.getContainer().getName(),
                     difference.getName(), lastModified);
            }
            else
            {
               // A missing target model gives "Target object not found" instead of dereferencing
               // null.
               return difference != null
                     ? NLS.bind("Target: {0}.{1}", difference.getContainer().getName(), difference.getName())
                     : "Target object not found";
            }
         }
      }
      return "Target object";
   }
   
   @Override
   public Image getRightImage(Object input)
   {
      if (input instanceof ChangeDiffNode)
      {
         ITypedElement node = ((ChangeDiffNode) input).getRight();
         if (node instanceof ChangeItem)
         {
            IDifference difference = ((ChangeItem) node).getDifference();
            // The image follows the target model. The compare UI is chosen by the source model's
            // platform when that model exists and by the target's otherwise, so a target-only
            // difference still resolves its platform.
            IContainedObject imageModel = difference.getTargetModel();
            IContainedObject containedObject = difference.getSourceModel() == null ? difference.getTargetModel()
                  : difference.getSourceModel();
            return CompareUiRegistry.getInstance()
                  .getCompareUI(
                        containedObject.getContainer().getDbModel().getPlatform())
                  .getImageHelper().getImageForModel(imageModel);
         }
      }
      return CompareImageAdapter.DATABASE_COMPARE.getImage();
   }
   
   @Override
   public String getLeftLabel(Object input)
   {
      
      if (input instanceof ChangeDiffNode)
      {
         ITypedElement node = ((ChangeDiffNode) input).getLeft();
         if (node instanceof ChangeItem)
         {
            StringBuilder messageStringBuilder = new StringBuilder();
            IContainedObject difference = ((ChangeItem) node).getDifference().getSourceModel();
            // Mirrors getRightLabel, but reads the source model and uses the "Source" prefix and
            // fallbacks.
            if ((difference instanceof ITimeObject) && (((ITimeObject) difference).getLastDdlTime() != null))
            {
               messageStringBuilder.append("Source: {0}.{1} (last modified: {2})");
               String lastModified = ConvertorHelper.getInstance().getLecacyTimeFormatter()
                     .formatDateTime(new Date(((ITimeObject) difference).getLastDdlTime().getTime()));
               return MessageFormat.format(messageStringBuilder.toString(), difference.getContainer().getName(),
                     difference.getName(), lastModified);
            }
            else
            {
               return difference != null
                     ? NLS.bind("Source: {0}.{1}", difference.getContainer().getName(), difference.getName())
                     : "Source object not found";
            }
         }
      }
      return "Source object";
   }
   
   @Override
   public Image getLeftImage(Object input)
   {
      if (input instanceof ChangeDiffNode)
      {
         ITypedElement node = ((ChangeDiffNode) input).getLeft();
         if (node instanceof ChangeItem)
         {
            IDifference difference = ((ChangeItem) node).getDifference();
            // Unlike the right side, the image model here is the source, which can be null when
            // only the target exists; the platform lookup still falls back to the target model.
            IContainedObject imageModel = difference.getSourceModel();
            IContainedObject containedObject = difference.getSourceModel() == null ? difference.getTargetModel()
                  : difference.getSourceModel();
            return CompareUiRegistry.getInstance()
                  .getCompareUI(
                        containedObject.getContainer().getDbModel().getPlatform())
                  .getImageHelper().getImageForModel(imageModel);
         }
      }
      return CompareImageAdapter.DATABASE_COMPARE.getImage();
   }
   
   @Override
   public String getAncestorLabel(Object input)
   {
      return null;
   }
   
   @Override
   public Image getAncestorImage(Object input)
   {
      return null;
   }
   
}
