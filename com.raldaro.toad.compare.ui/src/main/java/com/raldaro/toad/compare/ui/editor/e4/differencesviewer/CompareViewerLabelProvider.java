/*
 * Supplies the text, images, background colors, tooltips and extra painting for the cells of the
 * schema-compare differences tree. Each call reads the editor input, the tree viewer and the
 * selected grouping index from a shared Eclipse context rather than caching them, so the labels
 * follow whatever those values are when a row is refreshed. update fills the source (0) and target
 * (2) columns with object images and labels and tints them with the connection colors. Direction,
 * flag, read and excluded icons come from getCenteredImage. Rows without a direction of their own
 * show one built from a bit mask over their descendants.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectSubDifference;
import com.raldaro.toad.compare.ui.editor.GroupNode;
import com.raldaro.toad.compare.ui.editor.ObjectLabelProvider;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.ValidConnectionsPredicate;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.ui.connection.ConnectionColorModifier;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.util.viewer.CenterImageCellStyleLabelProvider;
import com.raldaro.toad.util.exception.ExceptionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Row checkboxes are drawn in two ways: on Win32 a PaintItem listener draws them over a blank
 * placeholder image, and on other platforms getColumnImage returns them as the cell image.
 */
public final class CompareViewerLabelProvider extends CenterImageCellStyleLabelProvider {
    /**
     * Icon that paint draws at the cell edge when a difference's source object has a mapped
     * counterpart.
     */
    public static final IImageAdapter COMPARE_MAPPING = CompareImageAdapter.COMPARE_MAPPING;
    /**
     * Holds SELECTED_GROUPING_INDEX, the SchemaCompareEditorInput and the CompareTreeViewer, which
     * are looked up again on every use.
     */
    private final IEclipseContext context;

    /**
     * Returns 0 when the key is absent. Grouping 0 is the only mode that shows checkboxes, while 1
     * and 2 change how the row counters are computed.
     */
    private int getGroupingIndex() {
        return Optional.ofNullable(context.get("SELECTED_GROUPING_INDEX")).map(Integer.class::cast).orElse(0);
    }

    private SchemaCompareEditorInput getEditorInput() {
        return context.get(SchemaCompareEditorInput.class);
    }

    private CompareTreeViewer getTreeViewer() {
        return context.get(CompareTreeViewer.class);
    }

    public CompareViewerLabelProvider(Viewer viewer, IEclipseContext context) {
        super(viewer);
        this.context = context;
        // The listener is registered once per viewer control and runs for every painted item, so
        // the guard below keeps it limited to checkbox cells.
        viewer.getControl().addListener(SWT.PaintItem, event -> {
            if (event.type == SWT.PaintItem) {
                Object element = event.item.getData();
                // Only the first column of object-difference rows in grouping 0 on Win32 gets a
                // checkbox here; for these rows getColumnImage returns EMPTY_16 to reserve the
                // space.
                if (event.index == 0 && this.getGroupingIndex() == 0 && element instanceof IObjectDifference && Util.isWin32()) {
                    boolean selected = ((IObjectDifference) element).isCompareEnable();
                    boolean enabled = shouldBeCheckBoxEnabled((IObjectDifference) element);
                    // A 16x16 box centered vertically and clamped to the cell, e.g. a cell 20 high
                    // at y=40 gives a box at y=42.
                    Rectangle bounds = new Rectangle(event.x, event.y + (event.height - 16) / 2, Math.min(16, event.width), Math.min(16, event.height));
                    Image image;
                    if (selected) {
                        image = enabled ? ImageAdapter.CHECKBOX_CHECKED.getImage() : ImageAdapter.CHECKBOX_CHECKED_DISABLED.getImage();
                    } else {
                        image = enabled ? ImageAdapter.CHECKBOX_UNCHECKED.getImage() : ImageAdapter.CHECKBOX_UNCHECKED_DISABLED.getImage();
                    }
                    // Centers the image in the box: a 16-wide box and a 13-wide image give an
                    // offset of 1, plus the 1-pixel shift, so x = bounds.x + 2.
                    int x = bounds.x + (bounds.width - image.getBounds().width) / 2 + 1;//shift on 1 pixel to reduce mistake
                    int y = bounds.y + (bounds.height - image.getBounds().height) / 2 + 1;
                    event.gc.drawImage(image, x, y);
                }
            }
        });
    }

    /**
     * The checkbox is disabled only when the connections fail ValidConnectionsPredicate and the
     * source or target collection for this object type is not LOADED. With valid connections it
     * stays enabled whatever the load status.
     */
    private boolean shouldBeCheckBoxEnabled(IObjectDifference objectDifference) {
        SchemaCompareEditorInput input = getEditorInput();
        DbModelCollection<?> srcCollection = input.getSourceContainer().getCollection(objectDifference.getType());
        DbModelCollection<?> tgtCollection = input.getTargetContainer().getCollection(objectDifference.getType());
        if (!new ValidConnectionsPredicate().test(input)
                && (srcCollection.getStatus() != DbCollection.CollectionStatus.LOADED
                || tgtCollection.getStatus() != DbCollection.CollectionStatus.LOADED)) {
            return false;
        }
        return true;
    }

    /**
     * Images are set here only for columns 0 and 2. Every column gets its text and style ranges
     * from getColumnText.
     */
    @Override
    public void update(ViewerCell cell) {
        Object element = cell.getElement();
        int columnIndex = cell.getColumnIndex();
        int visualIndex = cell.getVisualIndex();
        if (cell.getColumnIndex() == 0 || cell.getColumnIndex() == 2) {
            cell.setImage(getColumnImage(element, columnIndex, visualIndex));
        }
        StyledString columnText = getColumnText(element, columnIndex, visualIndex);
        cell.setText(columnText.getString());
        cell.setStyleRanges(columnText.getStyleRanges());
        // The background is cleared to null when the connection color is off, so a reused cell
        // does not keep the tint from an earlier row.
        if (columnIndex == 0) {
            ConnectorProperties sourceProperties = getEditorInput().getSourceConnector().getProperties();
            if (sourceProperties.getUseConnectionColor()) {
                cell.setBackground(ConnectionColorModifier.getBackgroundColor(CommonColorRegistry.getRGB(sourceProperties.getConnectionColor())));
            } else {
                cell.setBackground(null);
            }
        } else if (columnIndex == 2) {
            ConnectorProperties targetProperties = getEditorInput().getTargetConnector().getProperties();
            if (targetProperties.getUseConnectionColor()) {
                cell.setBackground(ConnectionColorModifier.getBackgroundColor(CommonColorRegistry.getRGB(targetProperties.getConnectionColor())));
            } else {
                cell.setBackground(null);
            }
        }
    }


    /**
     * For IDifference rows, column 1 shows the direction and columns 3, 4 and 5 show flagged, read
     * and excluded. Any other row asks getImage for an aggregated direction in column 1, which
     * assumes the row is an ITreeItem.
     */
    @Override
    protected Image getCenteredImage(Object element, int columnIndex) {
        if (element instanceof IDifference) {
            switch (columnIndex) {
                case 1:
                    switch (((IDifference) element).getCompareDirection()) {
                        case TO_BOTH:
                            return CompareImageAdapter.COMPARE_TO_BOTH.getImage();
                        case TO_LEFT:
                            return CompareImageAdapter.COMPARE_TO_LEFT.getImage();
                        case IGNORE:
                            return CompareImageAdapter.COMPARE_IGNORE.getImage();
                        case TO_RIGHT:
                        // Any direction not listed above is drawn as TO_RIGHT.
                        default:
                            return CompareImageAdapter.COMPARE_TO_RIGHT.getImage();
                    }
                case 3:
                    return ((IDifference) element).isFlagged() ? CompareImageAdapter.COMPARE_IMPORTANT.getImage() : CompareImageAdapter.COMPARE_IMPORTANT_GREY.getImage();
                case 4:
                    return ((IDifference) element).isReadOver() ? CompareImageAdapter.COMPARE_READ_DONE.getImage() : CompareImageAdapter.COMPARE_READ.getImage();
                case 5:
                    // A difference that is not excluded shows no icon in column 5.
                    return ((IDifference) element).isExcluded() ? CompareImageAdapter.COMPARE_EXCLUDED_ITEM.getImage() : null;
            }
        }
        if (columnIndex == 1) {
            return getImage((ITreeItem) element);
        }
        return null;
    }

    /**
     * Walks all descendants depth-first and ORs one bit per visible difference: 1 ignore, 2 right,
     * 4 left, 8 both. Excluded differences count only while the trash filter shows items. Children
     * that are not differences are recursed into as ITreeItem.
     */
    private int getResolutionType(ITreeItem item, int numDirection) {
        int res = numDirection;
        for (Object child : getChildren(item)) {
            if (child instanceof IDifference) {
                if (((IDifference) child).isExcluded() && !getTreeViewer().getShowTrashFilter().isShowItems()) {
                    continue;
                }
                res = addDiffDirrection(res, child);
            } else {
                // The nested result is ORed in, so bits from deeper levels are never lost.
                res |= getResolutionType((ITreeItem) child, res);
            }
        }
        return res;
    }

    /**
     * Maps each direction onto its bit and treats unknown directions as TO_RIGHT, the same way
     * getCenteredImage does.
     */
    private int addDiffDirrection(int res, Object child) {
        switch (((IDifference) child).getCompareDirection()) {
            case TO_BOTH:
                res |= 8;
                break;
            case TO_LEFT:
                res |= 4;
                break;
            case IGNORE:
                res |= 1;
                break;
            case TO_RIGHT:
            default:
                res |= 2;
        }
        return res;
    }

    /**
     * The empty list for any other item type ends the recursion in getResolutionType.
     */
    private List<?> getChildren(ITreeItem item) {
        if (item instanceof GroupNode) {
            return ((GroupNode) item).getChildren();
        } else if (item instanceof ObjectDifference) {
            return Arrays.asList(((ObjectDifference) item).getGroupNodes());
        } else if (item instanceof ObjectSubDifference) {
            return ((ObjectSubDifference) item).getDifferences();
        }
        return new ArrayList<>();
    }

    /**
     * Picks an icon from the mask built by getResolutionType. For example, left plus right gives 6
     * and shows left-right, left plus ignore gives 5 and shows left, right plus ignore gives 3 and
     * shows right, and any mask with bit 8 shows both. A mask of 0 means no visible differences,
     * so no image is shown.
     */
    private Image getImage(ITreeItem element) {
        int res = getResolutionType(element, 0);
        if (res > 7) {//bothDiffs
            return CompareImageAdapter.COMPARE_TO_BOTH.getImage();
        } else if (res > 5) {//Left direction + Right
            return CompareImageAdapter.COMPARE_TO_LEFT_RIGHT.getImage();
        } else if (res > 3) {//LEFT direction
            return CompareImageAdapter.COMPARE_TO_LEFT.getImage();
        } else if (res > 1) {//Right direction
            return CompareImageAdapter.COMPARE_TO_RIGHT.getImage();
        } else if (res == 1) {//Ignore direction
            return CompareImageAdapter.COMPARE_IGNORE.getImage();
        }
        return null;
    }

    /**
     * The branch order matters: ObjectSubDifference and GroupNode are tested before the difference
     * interfaces, so an element that matches several types takes the first matching branch.
     */
    private Image getColumnImage(Object element, int columnIndex, int visualIndex) {
        if (element instanceof ObjectSubDifference) {
            if (columnIndex == 0) {
                return ((ObjectSubDifference) element).getDifference().getImage();
            }
        } else if (element instanceof GroupNode) {
            if (columnIndex == 0) {
                return ((GroupNode) element).getImage();
            }
        } else if (element instanceof IDifference) {
            IContainedObject model = null;
            if (columnIndex == 0) {
                model = ((IDifference) element).getSourceModel();
                if (model == null) {
                    return null;
                }
                // The source image comes from the compare UI registered for the source model's
                // platform.
                return CompareUiRegistry.getInstance().getCompareUI(this.getEditorInput().getSourceContainer().getDbModel().getPlatform()).getImageHelper().getImageForModel(model);
            } else if (columnIndex == 2) {
                model = ((IDifference) element).getTargetModel();
                if (model == null) {
                    // When there is no target object, the parent is cast to ObjectDifference, and
                    // its mapping from source objects to target objects provides a counterpart to
                    // show instead.
                    Map<IContainedObject, IContainedObject> mappedObjects = ((ObjectDifference) ((ITreeItem) element).getTreeParent()).getMappedObjects();

                    if (mappedObjects.containsKey(((IDifference) element).getSourceModel())) {
                        // This lookup is keyed by the source connector and unwraps its Optional
                        // with get(), so a compare UI must be registered for that connector.
                        return CompareUiRegistry.getInstance().getCompareUI(this.getEditorInput().getSourceConnector()).get().getImageHelper().getImageForModel(mappedObjects.get(((IDifference) element).getSourceModel()));
                    }
                    return null;
                }
                // The target image also uses the source platform's compare UI.
                return CompareUiRegistry.getInstance().getCompareUI(this.getEditorInput().getSourceContainer().getDbModel().getPlatform()).getImageHelper().getImageForModel(model);
            }
        } else if (element instanceof IObjectDifference) {
            if (columnIndex == 0) {
                // Off Win32 the checkbox image is returned here, with the disabled variant when
                // shouldBeCheckBoxEnabled is false.
                if (getGroupingIndex() == 0) {
                    if (!Util.isWin32()) {
                        if (shouldBeCheckBoxEnabled((IObjectDifference) element)) {
                            return ((IObjectDifference) element).isCompareEnable() ? ImageAdapter.CHECKBOX_CHECKED.getImage() : ImageAdapter.CHECKBOX_UNCHECKED.getImage();
                        } else {
                            return ((IObjectDifference) element).isCompareEnable() ? ImageAdapter.CHECKBOX_CHECKED_DISABLED.getImage() : ImageAdapter.CHECKBOX_UNCHECKED_DISABLED.getImage();
                        }
                    } else {
                        // A blank 16-pixel image reserves space for the checkbox that the
                        // PaintItem listener draws.
                        return ImageAdapter.EMPTY_16.getImage();
                    }
                } else {
                    return ((IObjectDifference) element).getImage();
                }
            }
        }
        return null;
    }

    private StyledString getColumnText(Object element, int columnIndex, int visualIndex) {
        StyledString ss = new StyledString();
        if (element instanceof GroupNode) {
            if (columnIndex == 0) {
                ss.append(((GroupNode) element).getName());
                String size = "-"; //$NON-NLS-1$
                // In grouping 1 a group node counts its filtered grandchildren, e.g. two children
                // holding 3 and 4 filtered items give "(7)". Any other grouping counts the
                // filtered children directly.
                switch (getGroupingIndex()) {
                    case 1: {
                        int i = 0;
                        for (Object child : getTreeViewer().getFilteredChildren(element)) {
                            i += this.getTreeViewer().getFilteredChildren(child).length;
                        }
                        size = String.valueOf(i);
                        break;
                    }
                    case 2:// grouped by owner
                    default: {
                        size = String.valueOf(getTreeViewer().getFilteredChildren(element).length);
                    }
                }
                ss.append(" (" + size + ")", StyledString.COUNTER_STYLER); //$NON-NLS-1$
            }
        } else if (element instanceof IDifference) {
            switch (columnIndex) {
                case 0: {
                    IContainedObject model = ((IDifference) element).getSourceModel();
                    if (model != null) {
                        ss.append(this.getObjectLabel(model));
                    } else {
                        // With no source object, the label is filled only if the parent has
                        // only-in-source differences. It then uses the name of the source mapped
                        // to this target object, found by a reverse search of the mapping, and
                        // otherwise the "[map]" marker or an empty string.
                        if (!(((ObjectDifference) ((ITreeItem) element).getTreeParent()).getOnlyInSourceDifferences().isEmpty())) {
                            Map<IContainedObject, IContainedObject> mappedObjects = ((ObjectDifference) ((ITreeItem) element).getTreeParent()).getMappedObjects();
                            IContainedObject mappedSource = getKeyforValue(((IDifference) element).getTargetModel(), mappedObjects);

                            if (mappedSource != null) {
                                ss.append(mappedSource.getName());
                            } else {
                                // Returns early, so the marker replaces the whole cell text.
                                return getMapString((IDifference) element);
                            }

                        }
                    }
                    break;
                }
                case 2: {
                    IContainedObject model = ((IDifference) element).getTargetModel();
                    if (model != null) {
                        ss.append(this.getObjectLabel(model));
                    } else {
                        if (!(((ObjectDifference) ((ITreeItem) element).getTreeParent()).getOnlyInTargetDifferences().isEmpty())) {
                            Map<IContainedObject, IContainedObject> mappedObjects = ((ObjectDifference) ((ITreeItem) element).getTreeParent()).getMappedObjects();
                            // The target side looks up the mapping directly, using the source
                            // object as the key.
                            if (mappedObjects.containsKey(((IDifference) element).getSourceModel())) {
                                ss.append(mappedObjects.get(((IDifference) element).getSourceModel()).getName());
                            } else {
                                return getMapString((IDifference) element);
                            }
                        }
                    }
                    break;
                }
            }
        } else if (element instanceof IObjectDifference) {
            switch (columnIndex) {
                case 0: {
                    ss.append(((IObjectDifference) element).getTypeName());
                    // A counter is shown only for rows enabled for compare: "(-)" when canceled, a
                    // count when finished, and nothing on error.
                    if (((IObjectDifference) element).isCompareEnable()) {
                        switch (((IObjectDifference) element).getState()) {
                            case CANCELED:
                                // with suffix
                                ss.append(" (-)", StyledString.COUNTER_STYLER); //$NON-NLS-1$
                                break;
                            case FINISHED:
                                String size = "-"; //$NON-NLS-1$
                                // These counts are keyed differently from group nodes: here
                                // grouping 0 sums the grandchildren and grouping 1 counts the
                                // differences matching the parent group's kind.
                                switch (getGroupingIndex()) {
                                    case 1: {//grouped by difference
                                        size = String.valueOf(countDifferences(element));
                                        break;
                                    }
                                    case 2:// grouped by owner
                                    {
                                        size = String.valueOf(getTreeViewer().getFilteredChildren(element).length);
                                        break;
                                    }
                                    default: {
                                        int i = 0;
                                        for (Object child : getTreeViewer().getFilteredChildren(element)) {
                                            i += this.getTreeViewer().getFilteredChildren(child).length;
                                        }
                                        size = String.valueOf(i);
                                        break;
                                    }
                                }
                                ss.append(" (" + size + ")", StyledString.COUNTER_STYLER); //$NON-NLS-1$
                                break;
                            case ERROR:
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 2:
                    // Column 2 shows the comparison state title. In the ERROR state it is drawn in
                    // red, followed by the root-cause message of the first non-null exception.
                    if (((IObjectDifference) element).getState() == IObjectDifference.DifferenceComparisonState.ERROR) {
                        Color color = Display.getDefault().getSystemColor(SWT.COLOR_RED);
                        StyledString.Styler s = new StyledString.Styler() {
                            @Override
                            public void applyStyles(TextStyle textStyle) {
                                textStyle.foreground = color;
                            }
                        };
                        if (((IObjectDifference) element).getException() != null) {
                            for (Throwable throwable : ((IObjectDifference) element).getException().getExceptions()) {
                                if (throwable != null) {
                                    String message = ExceptionUtil.getRootCause(throwable).getMessage();

                                    // Falls back to the root cause's toString when it has no
                                    // message.
                                    if (Str.isEmpty(message)) {
                                        message = ExceptionUtil.getRootCause(throwable).toString();
                                    }
                                    if (message == null)
                                        message = ""; //$NON-NLS-1$

                                    // Keeps the cell short: a 60-character message becomes its
                                    // first 45 characters plus "...", 48 in all.
                                    int maxLenght = 45;
                                    if (message.length() > maxLenght) {
                                        message = message.substring(0, maxLenght);
                                        message += "..."; //$NON-NLS-1$
                                    }
                                    // Only the first non-null throwable reaches the cell;
                                    // getToolTipText lists all of them.
                                    return new StyledString(((IObjectDifference) element).getState().getUiTitle() + ": " + message, s); //$NON-NLS-1$
                                }
                            }
                        }
                        // Without any usable exception, only the state title is shown, still in
                        // red.
                        return new StyledString(((IObjectDifference) element).getState().getUiTitle().getString(), s);
                    } else {
                        return ((IObjectDifference) element).getState().getUiTitle();
                    }
            }
        } else if (element instanceof ObjectSubDifference) {
            if (columnIndex == 0) {
                ss.append(((ObjectSubDifference) element).getDifference().getTypeName());
                ss.append(" (" + String.valueOf(getTreeViewer().getFilteredChildren(element).length) + ")", StyledString.COUNTER_STYLER); //$NON-NLS-1$
            }
        }
        return ss;
    }

    /**
     * "[map]" is returned only when the difference has exactly one item, that item is EXTRA_OBJECT
     * and one of its sides is missing. Otherwise the result is an empty styled string.
     */
    private StyledString getMapString(IDifference element) {
        if (element.getModelDifferenceItems().size() == 1) {
            IModelDifferenceItem diffItem = element.getModelDifferenceItems().get(0);
            if (diffItem.getDifferenceType() == DifferenceType.EXTRA_OBJECT) {
                if (diffItem.getSourceModel() == null || diffItem.getTargetModel() == null) {
                    return new StyledString("[map]", StyledString.QUALIFIER_STYLER);
                }
            }
        }
        return new StyledString();
    }

    /**
     * A linear reverse lookup that returns the key of the first entry whose value equals the given
     * one, or null if there is none. The value must not be null, since equals is called on it.
     */
    private <K, V> K getKeyforValue(V value, Map<K, V> mappedObjects) {
        for (Map.Entry<K, V> entry : mappedObjects.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Counts the differences that match the kind of group node the row sits under. Any other
     * parent or element type gives 0.
     */
    private int countDifferences(Object child) {
        if (child instanceof IObjectDifference) {
            if (((IObjectDifference) child).getTreeParent() instanceof GroupNode.DifferentGroupNode) {
                return ((IObjectDifference) child).getDifferentDifferences().size();
            } else if (((IObjectDifference) child).getTreeParent() instanceof GroupNode.OnlyInSourceGroupNode) {
                return ((IObjectDifference) child).getOnlyInSourceDifferences().size();
            } else if (((IObjectDifference) child).getTreeParent() instanceof GroupNode.OnlyInTargetGroupNode) {
                return ((IObjectDifference) child).getOnlyInTargetDifferences().size();
            }
        } else if (child instanceof ObjectSubDifference) {
            return ((ObjectSubDifference) child).getDifferences().size();
        }
        return 0;
    }

    @Override
    protected void paint(Event event, Object element) {
        // When the source object has a mapped counterpart, the mapping icon is drawn in column 0
        // for differences of type inTarget and in column 2 otherwise, and then the usual painting
        // continues.
        if (element instanceof IDifference) {
            IDifference diff = (IDifference) element;
            Map<IContainedObject, IContainedObject> mappedObjects = ((IObjectDifference) diff.getTreeParent()).getMappedObjects();

            if (mappedObjects.containsKey(diff.getSourceModel())) {
                Rectangle bounds = ((TreeItem) event.item).getBounds(diff.getDifferenceType() == ModelDifferenceType.inTarget ? 0 : 2);
                Image dropImage = COMPARE_MAPPING.getImage();
                // Right-aligned with a 5-pixel inset and centered vertically: a cell at x=100 that
                // is 200 wide, with a 16-wide icon, gives x=279.
                event.gc.drawImage(dropImage, bounds.x + bounds.width - dropImage.getImageData().width - 5, (bounds.height - dropImage.getImageData().height) / 2 + bounds.y);
            }
        }
        super.paint(event, element);
    }

    /**
     * For ERROR rows the tooltip lists each distinct root-cause message on its own line, in
     * exception order, with the HashSet dropping repeats. For Difference rows it names the
     * objects.
     */
    @Override
    public String getToolTipText(Object element) {
        if (element instanceof IObjectDifference && ((IObjectDifference) element).getState() == IObjectDifference.DifferenceComparisonState.ERROR) {
            ModelLoadException e = ((IObjectDifference) element).getException();
            if (e == null)
                return null;
            Set<String> messages = new HashSet<>();
            StringBuilder builder = new StringBuilder();
            for (Throwable throwable : e.getExceptions()) {
                if (throwable != null) {
                    String message = ExceptionUtil.getRootCause(throwable).getMessage();

                    if (Str.isEmpty(message)) {
                        message = ExceptionUtil.getRootCause(throwable).toString();
                    }

                    if (message != null && messages.add(message)) {
                        builder.append(message);
                        builder.append("\n");
                    }
                }
            }
            return builder.toString();
        } else if (element instanceof Difference) {
            Difference diff = (Difference) element;
            IContainedObject src = diff.getSourceModel();
            IContainedObject tgt = diff.getTargetModel();

            // Both names are shown only when both objects exist and their names differ.
            if (src != null && tgt != null && !src.getName().equals(tgt.getName())) {
                return String.format("%s - %s", src.getName(), tgt.getName());
            } else {
                // Otherwise the source name is preferred, then the target name, and null when
                // neither object exists.
                return (src == null) ? (tgt == null) ? null : tgt.getName() : src.getName();
            }
        }
        return null;
    }

    /**
     * The label provider is a visitor: accept lets the object fill it, and the label is read
     * straight afterwards, so these two calls must stay in this order.
     */
    private StyledString getObjectLabel(IObject object) {
        ObjectLabelProvider labelProvider = CompareUiRegistry.getInstance().getCompareUI(object.getDbModel().getPlatform()).getObjectLabelProvider();
        object.accept(labelProvider);
        return labelProvider.getLabel();
    }


}
