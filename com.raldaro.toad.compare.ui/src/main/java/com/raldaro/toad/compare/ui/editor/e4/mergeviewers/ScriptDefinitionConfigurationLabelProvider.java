/*
 * Supplies header text and icons for the two panes of a compare viewer. When the pane's element is
 * a CompareItem inside a DiffNode, the text names the side's model as container.name, adding the
 * last DDL time when the model has one, and the icon comes from the compare UI of the database
 * platform of whichever side's model exists. Any other input falls back to generic text and the
 * database-compare image. The ancestor, plain text and plain image methods return null, and the
 * listener methods do nothing.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.CompareItem;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.ITimeObject;

import java.sql.Date;
import java.text.MessageFormat;

import org.eclipse.compare.ICompareInputLabelProvider;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

final class ScriptDefinitionConfigurationLabelProvider implements ICompareInputLabelProvider {
    @Override
    public String getAncestorLabel(Object anObject) {
        // No ancestor pane is offered, so both ancestor methods return null.
        return null;
    }

    @Override
    public Image getAncestorImage(Object anObject) {
        return null;
    }

    @Override
    public String getLeftLabel(Object anObject) {
        // Anything other than a DiffNode with a CompareItem on this side gets the generic label at
        // the end.
        if (anObject instanceof DiffNode) {
            ITypedElement node = ((DiffNode) anObject).getLeft();
            if (node instanceof CompareItem) {
                IContainedObject model = ((CompareItem) node).getDifference().getSourceModel();
                // instanceof is false for null, so the timestamped form needs both a model that
                // tracks time and a recorded DDL time.
                if ((model instanceof ITimeObject) && (((ITimeObject) model).getLastDdlTime() != null)) {
                    // The timestamp is rebuilt as a java.sql.Date from its millisecond value and
                    // formatted with the shared formatter from ConvertorHelper.
                    return MessageFormat.format("Source: {0}.{1} (last modified: {2})", model.getContainer().getName(), model.getName(), ConvertorHelper.getInstance().getLecacyTimeFormatter()
                            .formatDateTime(new Date(((ITimeObject) model).getLastDdlTime().getTime())));
                } else if (model != null) {
                    return NLS.bind("Source: {0}.{1}", model.getContainer().getName(), model.getName());
                } else {
                    // A CompareItem with no source model means the object is absent on the source
                    // side.
                    return "Source object not found";
                }
            }
        }
        return "Source object";
    }

    @Override
    public Image getLeftImage(Object anObject) {
        if (anObject instanceof DiffNode) {
            ITypedElement node = ((DiffNode) anObject).getLeft();
            if (node instanceof CompareItem) {
                IDifference difference = ((CompareItem) node).getDifference();
                IContainedObject model = difference.getSourceModel();
                // When the source model is missing, the target model is used only to find the
                // platform; the possibly null source model is still what is passed for the image.
                IContainedObject notNullModel = (difference.getSourceModel() == null) ? difference.getTargetModel() : difference.getSourceModel();
                return CompareUiRegistry.getInstance().getCompareUI(notNullModel.getContainer().getDbModel().getPlatform()).getImageHelper().getImageForModel(model);
            }
        }
        return CompareImageAdapter.DATABASE_COMPARE.getImage();
    }

    @Override
    public String getRightLabel(Object anObject) {
        if (anObject instanceof DiffNode) {
            ITypedElement node = ((DiffNode) anObject).getRight();
            if (node instanceof CompareItem) {
                IContainedObject model = ((CompareItem) node).getDifference().getTargetModel();
                if ((model instanceof ITimeObject) && (((ITimeObject) model).getLastDdlTime() != null)) {
                    // Mirrors the left label, using the target model and prefix.
                    return MessageFormat.format("Target: {0}.{1} (last modified: {2})", model.getContainer().getName(), model.getName(), ConvertorHelper.getInstance().getLecacyTimeFormatter()
                            .formatDateTime(new Date(((ITimeObject) model).getLastDdlTime().getTime())));
                } else if (model != null) {
                    return NLS.bind("Target: {0}.{1}", model.getContainer().getName(), model.getName());
                } else {
                    return "Target object not found";
                }
            }
        }
        return "Target object";
    }

    @Override
    public Image getRightImage(Object anObject) {
        if (anObject instanceof DiffNode) {
            ITypedElement node = ((DiffNode) anObject).getRight();
            if (node instanceof CompareItem) {
                IDifference difference = ((CompareItem) node).getDifference();
                IContainedObject model = difference.getTargetModel();
                // Platform lookup prefers the source model and falls back to the target, while the
                // image is requested for the target model.
                IContainedObject notNullModel = (difference.getSourceModel() == null) ? difference.getTargetModel() : difference.getSourceModel();
                return CompareUiRegistry.getInstance().getCompareUI(notNullModel.getContainer().getDbModel().getPlatform()).getImageHelper().getImageForModel(model);
            }
        }
        return CompareImageAdapter.DATABASE_COMPARE.getImage();
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        // Returning false means no property change forces a relabel.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public String getText(Object element) {
        return null;
    }

    @Override
    public Image getImage(Object element) {
        return null;
    }
}
