/*
 * Composite with two rows: the active connection's name and colour image, centred between two
 * painted separators, and below it the latest status message with a type icon. Status events come
 * from the event broker through a synchronous dispatcher and visitor, which caches the event in
 * statusMessageEvent and updates the widgets with syncExec. Connection changes arrive by injection
 * and from the connection service, and are applied with asyncExec. The cached event is read by the
 * tooltip, copy menu, cursor and click listeners when they fire, and a progress helper animates
 * the icon during progress events.
 */
package com.raldaro.toad.ui.infopanel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.event.broker.ISubscriber;
import com.raldaro.toad.event.broker.SynchronousDispatcher;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.services.IStatusMessageEventClickResolver;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.progress.IProgressIndicatorListener;
import com.raldaro.toad.ui.progress.ProgressIndicatorHelper;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.util.string.StrUI;
import com.raldaro.toad.ui.util.widget.TCLabel;
import com.raldaro.toad.ui.util.widget.factory.FontFactory;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Info panel control
 */
@SuppressWarnings("restriction")
public class InfoPanel extends Composite {

    private final IConnectionService                                        connectionService;

    /**
     * Applied in the constructor only when the display is not in high contrast mode; otherwise the
     * system background is kept.
     */
    private static final Color                                              BACKGROUND_COLOR     = CommonColorRegistry.getColor("#F0F0F0");

    private static final String                                             NOT_CONNECTED        = "Not Connected";

    private Composite                                                       compositeConnection;
    /**
     * Collection events whose model is not an IConnector are ignored; matching ones update the
     * connection row asynchronously through refreshConnection.
     */
    private final IConnectionCollectionListener                             connectionListener   = event -> {
                                                                                                     if (event.model instanceof IConnector) {
                                                                                                         refreshConnection((IConnector) event.model);
                                                                                                     }
                                                                                                 };

    /**
     * Receives each StatusMessageEvent published on the broker once subscribed in the constructor;
     * the visitor checks the event type again before handling it.
     */
    private final ISubscriber                                               eventsHandler        = new SynchronousDispatcher(
            new InfoPanelEventsVisitor());
    /**
     * Event most recently rendered by refreshMessage; compared with statusMessageEvent to skip
     * repeat renders and to tell whether a progress animation is already running.
     */
    private StatusMessageEvent                                              lastStatusMessageEvent;

    private CLabel                                                          lblConnection;
    private Label                                                           lblConnectionImage;
    private Label                                                           lblMessageImage;
    private StyledText                                                      lblMessageText;

    private final ProgressIndicatorHelper                                   progressHelper       = new ProgressIndicatorHelper(
            new IProgressIndicatorListener() {

                @Override
                public void updateProgress(IImageAdapter image) {
                    // Progress callbacks can arrive after the panel is gone, so the image label is
                    // checked for disposal before it is touched.
                    if (!lblMessageImage.isDisposed()) {
                        lblMessageImage.setImage(image.getImage());
                    }
                }

                @Override
                public void progressFinished() {
                    if (!lblMessageImage.isDisposed()) {
                        // When the animation ends, the icon is set to the one matching the current
                        // event's type.
                        lblMessageImage.setImage(getInfoEventImage(statusMessageEvent));
                    }
                }
            });

    /**
     * Latest event received; null until the first status message arrives.
     */
    private StatusMessageEvent                                              statusMessageEvent;
    private HtmlToolTip                                                     toolTip;

    /**
     * Width given to the constructor: the panel's width hint and minimum, and the base of the
     * connection label cap of width - 100.
     */
    private final int                                                       width;
    /**
     * Enabled only after a message is shown whose displayed line is not empty.
     */
    private MenuItem                                                        copyActionMenuItem;

    /**
     * Called by dependency injection with the connector stored under this name; the update is
     * posted through refreshConnection, so the calling thread does not wait for the UI.
     */
    @Inject
    @Optional
    public void connectionChanged(@Named("edge.ActiveConnection") IConnector connector) {
        Logger.getLogger(getClass()).debug("Active connector changed: " + connector);
        refreshConnection(connector);
    }

    /**
     * Constructor
     * 
     * @param parent
     *            Parent control
     * @param width
     *            Width of the info panel
     * @param connectionService
     *            Connection service
     */
    public InfoPanel(Composite parent, int width, IConnectionService connectionService) {
        super(parent, SWT.NO_FOCUS | SWT.BORDER);

        // Setup
        this.connectionService = connectionService;
        this.width = width;

        // Setup UI
        createContents(width);
        if (!parent.getDisplay().getHighContrast()) {
            setBackground(BACKGROUND_COLOR);
        }
        // Forces children, including the labels and the styled text, to draw with this composite's
        // background.
        setBackgroundMode(SWT.INHERIT_FORCE);

        // Register for events and connection changes
        EventBroker.getInstance().subscribe(StatusMessageEvent.class, eventsHandler);
        // Both registrations are undone on dispose and must stay paired with it.
        connectionService.addListener(connectionListener);
        // A listener rather than an override of dispose(), because a parent that is disposed
        // disposes the panel without calling its dispose(). It runs before the children are
        // disposed, so no further events or connection changes reach the disposed widgets.
        addDisposeListener(e -> {
            EventBroker.getInstance().unsubscribe(StatusMessageEvent.class, eventsHandler);
            connectionService.removeListener(connectionListener);
        });
    }

    private void createContents(int width) {
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 6;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);

        // Fixed width from the constructor, centred in the parent and filling its height.
        GridData infoLayoutData = new GridData(SWT.CENTER, SWT.FILL, false, true);
        infoLayoutData.widthHint = width;
        infoLayoutData.minimumWidth = width;
        setLayoutData(infoLayoutData);

        // Composite that holds connection information
        compositeConnection = new Composite(this, SWT.NO_FOCUS);
        compositeConnection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Four columns in order: separator, connection image, connection label, separator. Both
        // separators grab spare width, so the image and label sit centred between them.
        GridLayout glComposite = new GridLayout(4, false);
        glComposite.marginHeight = 0;
        glComposite.marginWidth = 0;
        compositeConnection.setLayout(glComposite);

        createSeparatorLabel();

        // Connection image
        lblConnectionImage = new Label(compositeConnection, SWT.NONE);
        lblConnectionImage.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblConnectionImage.setAlignment(SWT.RIGHT);

        // Connection label
        lblConnection = new TCLabel(compositeConnection, SWT.NONE);
        lblConnection.setFont(FontFactory.createFont(compositeConnection, SWT.BOLD));
        lblConnection.setLayoutData(new GridData());
        // Shown until the first connection update runs.
        lblConnection.setText(NOT_CONNECTED);

        // Create the second separator
        createSeparatorLabel();

        // Composite that holds message information
        Composite compositeMessage = new Composite(this, SWT.NO_FOCUS);
        compositeMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Two columns: the type icon and the message text, which takes the remaining width.
        GridLayout glComposite2 = new GridLayout(2, false);
        glComposite2.marginHeight = 0;
        glComposite2.marginWidth = 0;
        compositeMessage.setLayout(glComposite2);

        // Event message
        lblMessageImage = new Label(compositeMessage, SWT.NONE);
        lblMessageImage.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        // Blank 16-pixel image until the first event sets a type icon.
        lblMessageImage.setImage(ImageAdapter.EMPTY_16.getImage());

        // Message
        lblMessageText = new StyledText(compositeMessage, SWT.READ_ONLY);
        lblMessageText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        lblMessageText.addMouseListener(new MessageMouseClickListener());
        // Shows a hand over the blue range only while canChangeMouseCursor holds, that is, while
        // the cached event's resolver differs from the RESOLVER constant.
        lblMessageText.addMouseMoveListener(new StyledTextHandCursorOnColorMouseMoveListener(this::canChangeMouseCursor,
                lblMessageText, QuestColors.RESERVE_BLUE.getColor()));
        // Arrow by default; UpdateMessageRunnable switches the whole control to a hand when the
        // event carries another resolver.
        lblMessageText.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW));
        lblMessageText.setCaret(null); // hide the caret.
        lblMessageText.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Collapses any selection made by dragging, so the read-only text never shows
                // highlighted characters.
                lblMessageText.setSelection(0, 0);
            }
        });
        createMessageContextMenu();

        // The tooltip opens only while a non-empty message is cached, and takes the HTML of
        // whichever event is current when it opens.
        toolTip = new HtmlToolTip(lblMessageText, this::containsMessage, () -> statusMessageEvent.getHtmlMessage());
    }

    /**
     * True only when an event is cached and its resolver is not the RESOLVER constant.
     */
    private boolean canChangeMouseCursor() {
        if (statusMessageEvent != null) {
            if (statusMessageEvent.getResolver() != IStatusMessageEventClickResolver.RESOLVER) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when no event is cached or Str.isEmpty reports its message as empty.
     */
    private boolean containsMessage() {
        if (statusMessageEvent != null && !Str.isEmpty(statusMessageEvent.getMessage())) {
            return true;
        }
        return false;
    }

    private void createMessageContextMenu() {
        Menu popup = new Menu(lblMessageText);
        lblMessageText.setMenu(popup);

        copyActionMenuItem = new MenuItem(popup, SWT.NONE);
        copyActionMenuItem.setText("Copy to Clipboard");
        // statusMessageEvent is still null when this runs from the constructor, so the item starts
        // disabled.
        copyActionMenuItem.setEnabled(containsMessage());

        copyActionMenuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // A new clipboard per copy, disposed right after its contents are set. The full
                // message is copied, not the truncated first line shown in the panel.
                Clipboard clipboard = new Clipboard(e.display);
                String text = statusMessageEvent.getMessage();
                TextTransfer textTransfer = TextTransfer.getInstance();
                clipboard.setContents(new Object[] { text }, new Transfer[] { textTransfer });
                clipboard.dispose();
            }
        });
    }

    /**
     * Creates a shaded separator label in the connection composite of the info panel
     */
    private void createSeparatorLabel() {
        Label label = new Label(compositeConnection, SWT.NO_FOCUS);

        // Fills its cell and grabs horizontal space; the line itself is drawn by SeparatorPainter.
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);

        label.setLayoutData(layoutData);
        label.addPaintListener(new SeparatorPainter());
    }

    /**
     * Choose the appropriate info image for the event
     * 
     * @param infoEvent
     *            Given event
     * @return Image to use
     */
    private Image getInfoEventImage(StatusMessageEvent infoEvent) {

        // Only the four listed types get an icon; PROGRESS and any other type get the blank
        // placeholder, while the progress helper supplies animation frames separately.
        switch (infoEvent.getType()) {
        case ERROR:
            return ImageAdapter.ERROR.getImage();
        case WARNING:
            return ImageAdapter.WARNING.getImage();
        case OK:
            return ImageAdapter.STATUS_OK.getImage();
        case INFO:
            return ImageAdapter.INFO.getImage();
        default:
            return ImageAdapter.EMPTY_16.getImage();
        }
    }

    /**
     * This method refresh the connection image and the connection text
     * 
     * @param cn
     *            Connector to refresh
     */
    private void refreshConnection(IConnector cn) {
        // Posted with asyncExec so callers on any thread return at once; the runnable checks
        // disposal itself because it may run after the panel is gone.
        E4Services.getUISynchronize().asyncExec(new UpdateConnectionRunnable(cn));
    }

    private final class InfoPanelEventsVisitor implements IEventVisitor {

        /**
         * This method handles the status message events
         * 
         * @param event
         *            Event to handle
         */
        private void handleStatusMessageChanged(StatusMessageEvent event) {

            // Check
            if (statusMessageEvent == null || !statusMessageEvent.equals(event)) {
                // Cache
                statusMessageEvent = event;

                // Refresh the message
                refreshMessage();
            }
        }

        /**
         * This method refreshes the message to the status message event.
         */
        private void refreshMessage() {

            // Check
            if (statusMessageEvent.equals(lastStatusMessageEvent)) {
                // Nothing to do when this event is the one already rendered.
                return;
            }

            // True when a progress event follows another progress event; the running animation and
            // its current frame are then kept and only the text changes.
            boolean isStillProgressEvent = (lastStatusMessageEvent != null)
                    && (lastStatusMessageEvent.getType() == StatusMessageEventType.PROGRESS)
                    && (statusMessageEvent.getType() == StatusMessageEventType.PROGRESS);

            // Any other transition stops the animation before the icon is replaced.
            if (!isStillProgressEvent) {
                progressHelper.stopProgress();
            }

            // Update the message on the UI thread
            E4Services.getUISynchronize().syncExec(new UpdateMessageRunnable(isStillProgressEvent));

            // See what we're about to display....
            // If it's a progress event we need to do a little more because
            // the animated image needs to be refreshed
            if ((statusMessageEvent.getType() == StatusMessageEventType.PROGRESS) && !isStillProgressEvent) {
                // Starts only after the synchronous UI update, and only when progress begins:
                // ERROR then PROGRESS starts it, PROGRESS then PROGRESS leaves it running,
                // PROGRESS then OK stops it above and the OK icon is shown.
                progressHelper.startProgress();
            }

            // Cache
            lastStatusMessageEvent = statusMessageEvent;
        }

        @Override
        public void visit(IEvent event) {
            // Other event types are ignored. A status event equal to the cached one is dropped
            // before refreshMessage, so republishing the same event causes no redraw.
            if (event instanceof StatusMessageEvent) {
                handleStatusMessageChanged((StatusMessageEvent) event);
            }
        }

    }

    /**
     * A click on the blue '(read more)' text opens the HTML tooltip instead of running the
     * resolver; any other click on the message runs the cached event's resolver if it has one.
     */
    private final class MessageMouseClickListener extends MouseClickAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            try {
                // getOffsetAtLocation throws IllegalArgumentException when the point is not over a
                // character; the empty catch then falls through to the resolver.
                int offset = lblMessageText.getOffsetAtLocation(new Point(e.x, e.y));
                StyleRange style = lblMessageText.getStyleRangeAtOffset(offset);
                // Compared by reference with the colour instance UpdateMessageRunnable puts on the
                // range.
                if (style != null && style.foreground == QuestColors.RESERVE_BLUE.getColor()) {
                    toolTip.openResizableToolTip();
                    return;
                }
            } catch (IllegalArgumentException e1) {
                // do nothing if clicked not on text
            }
            if (statusMessageEvent != null && (statusMessageEvent.getResolver() != null)) {
                statusMessageEvent.getResolver().run();
            }
        }
    }

    private final class UpdateMessageRunnable implements Runnable {
        private final boolean isStillProgressEvent;

        private UpdateMessageRunnable(boolean isStillProgressEvent) {
            this.isStillProgressEvent = isStillProgressEvent;
        }

        @Override
        public void run() {
            // Check
            if (isDisposed()) {
                // syncExec can reach this after the panel is disposed; the widgets must not be
                // touched then.
                return;
            }

            // Redraw is suspended for the batch of changes and restored in finally even if a step
            // throws.
            setRedraw(false);
            try {
                // Check to see if this is still a progress event
                if (!isStillProgressEvent) {
                    // During a continuing progress sequence the current animation frame is left in
                    // place.
                    lblMessageImage.setImage(null);
                }

                // Text and cursor are reset first, so a null event leaves an empty line with an
                // arrow cursor.
                lblMessageText.setText("");
                lblMessageText.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW));

                if (statusMessageEvent != null) {
                    if (!isStillProgressEvent) {
                        // Set the image
                        lblMessageImage.setImage(getInfoEventImage(statusMessageEvent));
                    }

                    // Truncate the message to the first line
                    String message = statusMessageEvent.getMessage().split("[\r\n]+")[0];

                    // Only the text before the first CR or LF is shown: 'Timeout\r\nat step 3'
                    // becomes 'Timeout'. The GC measures it in the control's font and is disposed
                    // once shortening is done.
                    GC gc = new GC(lblMessageText);
                    gc.setFont(lblMessageText.getFont());
                    // Shortened against the control's current width with '... (read more)' as the
                    // suffix.
                    message = StrUI.shortenText(gc, message, "... (read more)", lblMessageText.getBounds().width);
                    gc.dispose();
                    lblMessageText.setText(message);
                    // The styled range marks the text both mouse listeners look for: in 'Long
                    // error ... (read more)' it starts at index 15 with length 11.
                    int indexOf = message.indexOf("(read more)");
                    if (indexOf != -1) {
                        lblMessageText.setStyleRange(new StyleRange(indexOf, "(read more)".length(),
                                QuestColors.RESERVE_BLUE.getColor(), null));
                    }
                    // Clears the native tooltip text of the control.
                    lblMessageText.setToolTipText("");

                    // Any resolver other than the RESOLVER constant gives the whole message a hand
                    // cursor.
                    if (statusMessageEvent.getResolver() != IStatusMessageEventClickResolver.RESOLVER) {
                        lblMessageText.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
                    }

                    // Follows the displayed line: if it is empty, copying is disabled even though
                    // copying would use the full message.
                    copyActionMenuItem.setEnabled(!Str.isEmpty(message));
                }
                // Re-lays out the panel after the text and image have changed size.
                layout(true);
            } finally {
                setRedraw(true);
            }
        }
    }

    private final class UpdateConnectionRunnable implements Runnable {
        private final IConnector connector;

        private UpdateConnectionRunnable(IConnector connector) {
            this.connector = connector;
        }

        /**
         * No image unless the connector is logged on and its properties ask for the connection
         * colour.
         */
        private Image getConnectorImage() {
            if (connector.isLoggedOn() && connector.getProperties().getUseConnectionColor()) {
                return ConnectionColorImageFactory.getConnectionColorImage(connector, false).getImage();
            }
            return null;
        }

        private String getConnectorLabel() {
            return connector.isLoggedOn() ? connector.getDisplayName() : NOT_CONNECTED;
        }

        @Override
        public void run() {
            // Check
            if (isDisposed()) {
                return;
            }

            setRedraw(false);
            try {
                // Starts from the not-connected state, so a null or logged-off connector shows no
                // image and the default text.
                lblConnectionImage.setImage(null);
                lblConnection.setText(NOT_CONNECTED);

                if (connector != null) {
                    if (connector.isLoggedOn()) {
                        lblConnectionImage.setImage(getConnectorImage());

                        lblConnection.setText(getConnectorLabel());
                    }
                }

                // Recompute size of the connection label
                ((GridData) lblConnection.getLayoutData()).widthHint = SWT.DEFAULT;

                // Pack the label in preparation for compute size
                lblConnection.pack();

                // Update
                ((GridData) lblConnection.getLayoutData()).widthHint = Math.min(lblConnection.getBounds().width,
                        width - 100);
                // The width hint lines above rely on the GridData set on the label in
                // createContents: the hint is cleared, the label packed to its natural width, then
                // capped at width - 100. With width 400, a label packing to 350 gets 300 and one
                // packing to 120 keeps 120.
                compositeConnection.layout();
                layout(true);
            } finally {
                setRedraw(true);
            }
        }
    }
}
