/*
 * A JFace tree viewer on a Nebula grid that lists the connections of an IConnectionService, either
 * flat or grouped under database family names, with the visible editors of each logged-on
 * connector as its children. In grouped mode the content provider rebuilds the shared
 * connectorsByFamily map whenever the roots are fetched. getChildren and the label provider's
 * counter text then read that map, so the roots must be fetched first. A listener that the label
 * provider registers on the connection service refreshes the viewer on the UI thread. Each refresh
 * resizes the single header-less column to fill the grid.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserPart;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.nebula.DecoratingGridLabelProvider;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.services.IConnectorSupplier;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.LocaleDateFormatter;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class ConnectionsTreeViewer extends FlatRenderedGridTreeViewer {

    /**
     * Supplies three levels: family-name strings (grouped mode only), connectors, and editor parts
     * under logged-on connectors.
     */
    private class ConnectionsContentProvider implements ITreeContentProvider {
	public void dispose() {
	    // Do nothing
	}

	@Override
	public Object[] getChildren(Object element) {
	    if (element instanceof IConnector) {
		return getEditors((IConnector) element);
	    }
	    if (element instanceof String) {
		// Grouping keys are database family names; this lookup relies on getElements having filled
		// connectorsByFamily for the current input, so a String the map does not hold makes get return null and
		// toArray throw.
		return connectorsByFamily.get(element).toArray();
	    }
	    return new Object[0];
	}

	/**
	 * A connector that is not logged on gets an empty array, so it shows no expander even if
	 * editors exist for its UUID.
	 */
	private Object[] getEditors(IConnector cn) {
	    List<Object> editors = new ArrayList<>();
	    if (cn.isLoggedOn()) {
		UUID connectorUUID = cn.getUUID();
		editorsService
				.getVisibleEditorsForConnector(connectorUUID, true)
				.forEach(editors::add);
	    }
	    return editors.toArray();
	}

	@Override
	public Object[] getElements(Object element) {
	    // The map is cleared and refilled on every call, so a family whose last connector is gone
	    // disappears. For example, A and B in family X and C in family Y give {X:[A,B], Y:[C]} and
	    // roots X and Y, in HashMap order until the comparator sorts them.
	    if (groupByDb) {
		connectorsByFamily.clear();
		for (IConnector cn : connectionService.getConnections()) {
		    String dbName = cn.getPlatform().getFamily().getName();
		    if (!connectorsByFamily.containsKey(dbName)) {
			connectorsByFamily.put(dbName, new ArrayList<IConnector>());
		    }
		    List<IConnector> cns = connectorsByFamily.get(dbName);
		    cns.add(cn);
		}
		return connectorsByFamily.keySet().toArray();
	    }
	    return connectionService.getConnections().toArray();
	}

	@Override
	public Object getParent(Object element) {
	    if (element instanceof String) {
		return null;
	    }
	    if (element instanceof IConnector) {
		IConnector cn = (IConnector) element;
		// In grouped mode the parent is the platform family name, matching the grouping keys; in
		// flat mode connectors are roots. A platform without a value yields an empty-string parent.
		if (!groupByDb) {
		    return null;
		}
		return cn.getPlatform() == null ? "" : cn.getPlatform().getFamily().getName();
	    }
	    // Supplier elements report their connector as parent so the viewer can locate them under
	    // it.
	    if (element instanceof IConnectorSupplier) {
		return ((IConnectorSupplier) element).getConnector();
	    }
	    // A part's parent is the connector held in its context, which matches the connector whose
	    // editors listed it.
	    if (element instanceof MPart) {
		MPart part = (MPart) element;
		if (part.getContext() != null) {
		    return part.getContext().get(IConnector.class);
		}
	    }
	    return null;
	}

	@Override
	public boolean hasChildren(Object element) {
	    // This runs the full child lookup, so every call for a connector queries the editors
	    // service and every call for a family string needs the map filled.
	    if (getChildren(element).length > 0) {
		return true;
	    }
	    return false;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	    // Do nothing
	}
    }

    /**
     * Wraps ConnectionsLabelProvider with the workbench label decorator and takes the tooltip
     * background from the JFace color registry under the theme key.
     */
    private class DecoratedConnectionsLabelProvider extends DecoratingGridLabelProvider {

	public DecoratedConnectionsLabelProvider() {
	    super(
			new ConnectionsLabelProvider(),
			PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator(),
			null);
	}

	@Override
	public Color getToolTipBackgroundColor(Object object) {
	    return JFaceResources
			.getColorRegistry().get("com.raldaro.toad.theme.TOOLTIP_BACKGROUND");
	}

    }

    private class ConnectionsLabelProvider extends StyledCellLabelProvider
	    implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	private final ConnectionTooltipProvider tooltipProvider;

	/**
	 * uiSync is read only when an event arrives, so the injected field must be set before the
	 * service first notifies. CheckedWidgetRunnable receives the grid so the refresh runs against
	 * that widget.
	 */
	public ConnectionsLabelProvider() {
	    connectionService
		    .addListener(
			    event -> uiSync.asyncExec(new CheckedWidgetRunnable(
				    getGrid(),
				    t -> refresh()))
		    );
	    tooltipProvider = new ConnectionTooltipProvider(
		    LocaleDateFormatter.getInstance());
	}

	@Override
	public Image getImage(Object element) {
	    if (element instanceof IConnector) {
		return getConnectorImage((IConnector) element);
	    }
	    if (element instanceof MPart) {
		return getPartImage((MPart) element);
	    }
	    return null;
	}

	private Image getPartImage(MPart part) {
	    // The part's icon URI comes first. When it is missing or malformed, the image of the
	    // detail browser part's database object is used, and null is returned if neither exists.
	    return getImageFromPartURI(part).orElseGet(() -> getImageFromPartObject(part));
	}

	private Image getImageFromPartObject(MPart part) {
	    return OptionalInstance.of(part.getObject(), IDetailBrowserPart.class)
			.flatMap(IDetailBrowserPart::getDbo)
			.map(DboImageProvider::get)
			.map(IImageAdapter::getImage)
			.orElseGet(() -> null);
	}

	private Optional<Image> getImageFromPartURI(MPart part) {
	    try {
		String iconURI = part.getIconURI();
		if (iconURI == null)
		    return Optional.empty();

		ImageDescriptor img = ImageDescriptor.createFromURL(new URI(iconURI).toURL());
		// The image is obtained from the shared JFace resource manager, which reuses it for
		// equal descriptors and owns its disposal.
		return Optional.of(JFaceResources.getResources().createImage(img));
	    } catch (MalformedURLException | URISyntaxException e) {
		return Optional.empty();
	    }
	}

	private Image getConnectorImage(IConnector cn) {
	    // READY means available but not connected, so it gets the disconnected icon. NO_DRIVER and
	    // DISCONNECTING share the problem icon, and any other status gets no image.
	    switch (cn.getStatus()) {
	    case READY:
		return ImageAdapter.CONNECTION_DISCONNECTED_WIDE.getImage();
	    case CONNECTED:
		return ImageAdapter.CONNECTION_CONNECTED_WIDE.getImage();
	    case NO_DRIVER:
	    case DISCONNECTING:
		return ImageAdapter.CONNECTION_PROBLEM_WIDE.getImage();
	    case CONNECTING:
		return ImageAdapter.LOADING_WIDE.getImage();
	    default:
		return null;
	    }
	}

	/**
	 * Any element other than a connector, part or string throws, so every element the content
	 * provider returns must be one of these.
	 */
	private String getText(Object element) {
	    if (element instanceof IConnector) {
		IConnector cn = (IConnector) element;
		return cn.getDisplayName();
	    }
	    if (element instanceof MPart) {
		return getMPartText((MPart) element);
	    }
	    if (element instanceof String) {
		return (String) element;
	    }
	    throw new IllegalArgumentException();
	}

	private String getMPartText(MPart mPart) {
	    // A dirty part is marked with a leading asterisk, e.g. "Query" becomes "*Query".
	    if (mPart.isDirty()) {
		return new StringBuilder("*").append(mPart.getLabel()).toString();
	    }
	    return mPart.getLabel();
	}

	@Override
	public String getToolTipText(Object element) {
	    // Only connectors get tooltips, built from the connector and the extension registered for
	    // its platform.
	    if (element instanceof IConnector) {
		IConnector connector = (IConnector) element;
		IDatabasePlatformExtension platformExtension = DatabasePlatformExtensionRegistry
			.getInstance()
			.getExtension(
				connector.getPlatform());

		return tooltipProvider.getTooltip(connector, platformExtension);
	    }
	    return null;
	}

	/**
	 * In flat mode a connector reads e.g. "Prod - X", with the platform name as qualifier. In
	 * grouped mode a family reads "X (1 connection)" or "X (3 connections)". A string missing from
	 * the map shows its name alone.
	 */
	@Override
	public StyledString getStyledText(Object element) {
	    StyledString ss = new StyledString();
	    ss.append(getText(element), getNameStyler(element));

	    if (!isGroupByDb() && element instanceof IConnector) {
		IConnector cn = (IConnector) element;
		String dbFamily = cn.getPlatform().getName() == null ? ""
			: cn.getPlatform().getName();
		ss.append(
			new StringBuilder(" - ").append(dbFamily)
				.toString(),
			StyledString.QUALIFIER_STYLER);
	    }
	    if (element instanceof String
		    && connectorsByFamily.get(element) != null) {
		ss.append(" (", StyledString.COUNTER_STYLER);
		Integer connectionsCount = connectorsByFamily.get(element).size();
		if (connectionsCount == 1) {
		    ss.append("1 connection", StyledString.COUNTER_STYLER);
		} else {
		    ss.append(NLS.bind("{0} connections", connectionsCount),
			    StyledString.COUNTER_STYLER);
		}
		ss.append(")", StyledString.COUNTER_STYLER);
	    }
	    return ss;
	}

	/**
	 * A connector that is still connecting has its name drawn in the qualifier style, and
	 * everything else uses the default style (null).
	 */
	private StyledString.Styler getNameStyler(Object element) {
	    if (element instanceof IConnector) {
		return ((IConnector) element)
			.getStatus() == ConnectorStatus.CONNECTING
				? StyledString.QUALIFIER_STYLER
				: null;
	    }
	    return null;
	}

	@Override
	public void update(ViewerCell cell) {
	    // Do nothing
	}

    }

    /**
     * Read by both providers. Changing it does not refresh, so the caller must refresh to rebuild
     * the roots.
     */
    private boolean groupByDb = false;
    /**
     * Shared by the content provider, which fills it, and the label provider, which reads group
     * sizes from it.
     */
    private final Map<String, List<IConnector>> connectorsByFamily = new HashMap<>();

    private final GridViewerColumn viewerColumn;

    @Inject
    private UISynchronize uiSync;

    private IConnectionService connectionService;

    /**
     * Injected after construction, so getEditors works only once injection is done.
     */
    @Inject
    private EditorsService editorsService;

    public ConnectionsTreeViewer(Composite parent, int style, IConnectionService connectionService) {

	// Multi-selection and both scrollbars are always added to the caller's style.
	super(parent, style | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
	this.connectionService = connectionService;

	Grid grid = getGrid();

	Transfer[] dragTypes = new Transfer[] { TextTransfer.getInstance() };
	// Rows can be dragged out as text, with the drag listener deciding the content from the grid.
	addDragSupport(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT,
		dragTypes, new ConnectionViewDragListener(getGrid()));
	// The one column holds every row. Its width is managed by sizeColumn because the header is
	// hidden.
	viewerColumn = this.createColumn(SWT.NONE);

	// Make tree lines invisible
	grid.setLinesVisible(false);
	grid.setTreeLinesVisible(false);
	// Make header invisible
	grid.setHeaderVisible(false);

	GridDataFactory.fillDefaults().grab(true, true).applyTo(grid);

	setContentProvider(new ConnectionsContentProvider());
	setLabelProvider(new DecoratedConnectionsLabelProvider());

	// Each resize of the grid recomputes the column width so the rows keep filling the visible
	// area.
	grid.addControlListener(new ControlListener() {
	    @Override
	    public void controlResized(ControlEvent e) {
		sizeColumn();
	    }

	    @Override
	    public void controlMoved(ControlEvent e) {
		// Do nothing
	    }
	});

	// Connectors sort by display name, which is passed in place of the elements. Family strings
	// and parts go through the default comparison.
	setComparator(new ViewerComparator() {
	    @Override
	    public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof IConnector && e2 instanceof IConnector) {
		    return super.compare(viewer,
			    ((IConnector) e1).getDisplayName(),
			    ((IConnector) e2).getDisplayName());
		} else {
		    return super.compare(viewer, e1, e2);
		}
	    }
	});

    }

    /**
     * The column is first packed to its content, then widened to the free width. With a 300-pixel
     * grid, 200-pixel content and a 15-pixel vertical bar, the column becomes 215 and is then
     * stretched to 285. Content of 400 keeps 415, so horizontal scrolling appears.
     */
    private void sizeColumn() {
	boolean vScroll = shouldScrollbarBeVisible();
	final GridColumn column = viewerColumn.getColumn();
	if (column.isDisposed()) {
	    return;
	}
	try {
	    column.pack();
	} catch (Exception e) {
	    Logger.getLogger(this.getClass()).error(e);
	}
	int availableWidth = getGrid().getBounds().width;
	if (vScroll) {
	    int vBarWidth = getGrid().getVerticalBar().getSize().x;
	    column.setWidth(column.getWidth() + vBarWidth);
	    availableWidth -= vBarWidth;
	}
	if (column.getWidth() < availableWidth) {
	    column.setWidth(availableWidth);
	}
    }

    /**
     * Compares the grid's preferred height with its client height. With a hidden 15-pixel
     * horizontal bar, a preferred height of 500 becomes 485, which against a 480 client height
     * means a vertical bar is needed.
     */
    private boolean shouldScrollbarBeVisible() {
	// Determine if vertical scrollbar is required
	int height = getGrid().computeSize(SWT.DEFAULT, SWT.DEFAULT, false).y;
	if (!getGrid().getHorizontalBar().isVisible()) {
	    height -= getGrid().getHorizontalBar().getSize().y;
	}
	final Rectangle rect = getGrid().getClientArea();
	if (height > rect.height) {
	    return true;
	}
	return false;

    }

    /**
     * Does nothing once the control is gone. Otherwise it selects and reveals the given elements
     * in the widget.
     */
    public void setSelectionToSynchronize(ISelection selection) {
	Control control = getControl();
	if ((control == null) || control.isDisposed()) {
	    return;
	}
	setSelectionToWidget(selection, true);

	final ISelection sel = getSelection();
	// The event's source is a placeholder whose getSelection is always empty, so listeners must
	// read the selection from the event. It carries the viewer's resulting selection rather than
	// the argument.
	final SelectionChangedEvent event = new SelectionChangedEvent(
		new ISelectionProvider() {
		    @Override
		    public void setSelection(ISelection selection) {
			// Do nothing
		    }

		    @Override
		    public void removeSelectionChangedListener(
			    ISelectionChangedListener listener) {
			// Do nothing
		    }

		    @Override
		    public ISelection getSelection() {
			return StructuredSelection.EMPTY;
		    }

		    @Override
		    public void addSelectionChangedListener(
			    ISelectionChangedListener listener) {
			// Do nothing
		    }
		}, sel);
	// Both normal and post-selection listeners are notified at once, without the usual
	// post-selection delay.
	this.fireSelectionChanged(event);
	this.firePostSelectionChanged(event);
    }

    /**
     * Redraw is suspended so the rebuild and the column resize appear as a single repaint. The
     * connection listener also calls this.
     */
    @Override
    public void refresh() {
	getGrid().setRedraw(false);
	super.refresh();
	sizeColumn();
	getGrid().setRedraw(true);
    }

    public boolean isGroupByDb() {
	return groupByDb;
    }

    /**
     * Takes effect on the next refresh, which rebuilds the roots through getElements.
     */
    public void setGroupByDb(boolean setGroupByDb) {
	groupByDb = setGroupByDb;
    }
}
