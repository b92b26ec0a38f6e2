/*
 * Shows the sign-in window: a two-column shell with an informational browser on the left and the
 * sign-in browser on the right. SignInBrowserController drives the window through this class's
 * listener callbacks. open builds the widgets, starts the controller and runs the SWT event loop
 * until the shell is disposed, then returns the stored result. The shell is not made visible in
 * open; the first pageLoaded callback opens and centers it. layoutChangeRequest switches between
 * showing both browsers and giving the full width to the right one.
 */
package com.raldaro.toad.auth;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.ShellUtils;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.OsType;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("squid:UndocumentedApi")
public class SignInUI implements ISignInUI, ISignInUIListener {

    private static final int WIDTH_1072 = 1072;
    private static final int WIDTH_390 = 390;
    private static final int HEIGHT_820 = 820;
    private static final int HEIGHT_640 = 640;

    /**
     * Stays EXIT unless signInFinished sets another value, so closing the window directly yields
     * EXIT.
     */
    private SignInResultState result = SignInResultState.EXIT;

    private Browser rightBrowser;
    private Browser leftBrowser;
    private Composite contentPane;
    private StackLayout stackLayout;
    private boolean contentLoaded = false;
    private SignInBrowserController signinBrowserController;
    protected Shell shell;

    protected Composite content;

    private final String leftOnlineHtml;
    private final String leftOfflineHtml;
    private final ISignInHtmlResources htmlResources;
    private final ISignInService service;
    /**
     * Both are set by computeResolution before any widget that uses them is created.
     */
    private int width;
    private int height;

    public SignInUI(String onlineHtml, String offlineHtml, ISignInHtmlResources htmlResources, ISignInService service) {
        super();

        this.service = service;
        this.leftOnlineHtml = onlineHtml;
        this.leftOfflineHtml = offlineHtml;
        this.htmlResources = htmlResources;
    }

    @Override
    public SignInResultState open() {

        Display display = Display.getDefault();

        computeResolution(display);
        this.shell = createShell(display);
        createContentPane(this.shell);
        createContent(this.contentPane);

        // StackLayout shows only its topControl, here the single two-column composite.
        stackLayout.topControl = content;

        // The controller receives rightBrowser, so it can only be created after createContent has
        // built that browser.
        signinBrowserController = new SignInBrowserController(rightBrowser, service, this, htmlResources);
        signinBrowserController.start();
        // Blocks until the shell is disposed, normally through dispose() after signInFinished.
        runEventLoop(display, shell);
        return result;
    }

    private void createContentPane(Shell shell) {

        contentPane = new Composite(shell, SWT.NONE);
        stackLayout = new StackLayout();
        contentPane.setLayout(stackLayout);

        GridDataFactory
            .fillDefaults()
            .grab(true, true)
            .minSize(width, height)
            .hint(width, height)
            .applyTo(contentPane);
        contentPane.setSize(width, height);
    }

    /**
     * Uses the smaller height on screens that are not taller than {@link #HEIGHT_820}.
     * 
     * @param display
     */
    private void computeResolution(Display display) {

        // Examples: a 1080-pixel-tall primary monitor gets 820, while a 768-pixel or exactly
        // 820-pixel one gets 640. The width is 1072 in every case.
        Monitor monitor = display.getPrimaryMonitor();
        width = WIDTH_1072;
        height = monitor.getBounds().height > HEIGHT_820 ? HEIGHT_820 : HEIGHT_640;
    }

    protected void createLeftSide(Composite parent) {

        leftBrowser = new Browser(parent, SWT.NONE);
        leftBrowser.setJavascriptEnabled(true);
        leftBrowser.setMenu(new Menu(shell, SWT.POP_UP));

        GridDataFactory
            .fillDefaults()
            .grab(true, true)
            .applyTo(leftBrowser);

        // Navigation to any URL containing why-sign-in-toad, in any letter case, is cancelled and
        // opened through URLHepler instead. Other links load in place, and a null or empty
        // location is treated as "".
        leftBrowser.addLocationListener(new LocationAdapter() {
            @Override
            public void changing(LocationEvent event) {

                String location = Str.isEmpty(event.location) ? "" : event.location.toLowerCase();

                if (location.contains("why-sign-in-toad")) {
                    event.doit = false;
                    URLHepler.open(event.location);
                    return;
                } 
            }
        });
    }

    private void createContent(Composite parent) {

        content = new Composite(parent, SWT.NONE);

        GridLayoutFactory
            .fillDefaults()
            .numColumns(2)
            .spacing(0, 0)
            .generateLayout(content);

        GridDataFactory
            .fillDefaults()
            .grab(true, true)
            .minSize(width, height)
            .hint(width, height)
            .applyTo(content);
        content.setSize(width, height);

        // The left browser is created first, so it fills the first of the two columns.
        createLeftSide(content);
        createRightSide(content);
    }

    private void createRightSide(Composite parent) {

        rightBrowser = new Browser(parent, SWT.NONE);
        // The right column is fixed at 390 px and grows only vertically, so the left browser takes
        // the remaining width, for example 1072 − 390 = 682 px.
        GridDataFactory
            .fillDefaults()
            .grab(false, true)
            .minSize(WIDTH_390, -1)
            .hint(WIDTH_390, -1)
            .applyTo(rightBrowser);
        rightBrowser.setJavascriptEnabled(true);
        rightBrowser.setMenu(new Menu(shell, SWT.POP_UP));
    }

    private void runEventLoop(Display display, Shell shell) {
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private Shell createShell(Display display) {

        // Application-modal with title, close and minimize, but no resize or maximize style.
        Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.MIN);
        shell.setText("Toad Edge");
        shell.setImage(ImageAdapter.TOAD_64.getImage());

        GridLayoutFactory
            .fillDefaults()
            .spacing(0, 0)
            .generateLayout(shell);
        return shell;
    }

    @Override
    public void signInFinished(SignInResultState result) {

        // Closing the shell ends runEventLoop, so open returns this value.
        this.result = result;
        dispose();
    }

    private void dispose() {

        rightBrowser.close();
        leftBrowser.close();
        shell.close();
    }

    @Override
    public void errorOccurred(Throwable exception) {
        // Every error shows the same error page on the right side; the exception itself is not
        // inspected.
        setBrowserFileURL(rightBrowser, htmlResources.getErrorHtml());
    }

    protected void setBrowserFileURL(Browser browser, String url) {

        try {
            // The page is resolved inside the bundle and turned into a file URL through
            // FileLocator. On IOException the browser keeps its current page.
            URL pageUrl = new URL("platform:/plugin/com.raldaro.toad.edge.common/html/signin/" + url);
            url = "file://" + FileLocator.toFileURL(pageUrl).getPath();
            browser.setUrl(url);
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    @Override
    public void layoutChangeRequest(SignInLayoutType layout) {

        // TWO_COLUMNS restores the 390 px right column and reinitializes the controller.
        // ONE_COLUMN collapses the left browser to a 0×0 hint and lets the right one take
        // everything, without reinitializing.
        switch (layout) {
        case TWO_COLUMNS:
            GridDataFactory
                .fillDefaults()
                .grab(false, true)
                .minSize(WIDTH_390, -1)
                .hint(WIDTH_390, -1)
                .applyTo(rightBrowser);

            GridDataFactory
                .fillDefaults()
                .grab(true, true)
                .applyTo(leftBrowser);

            // Mac workaround to refresh the visibility of the Browser component
            if (OsType.isMacOs()) {
                leftBrowser.refresh();
            }

            content.layout();

            signinBrowserController.reInitialize();

            break;

        case ONE_COLUMN:
            GridDataFactory
                .fillDefaults()
                .grab(true, true)
                .applyTo(rightBrowser);

            GridDataFactory
                .fillDefaults()
                .grab(false, false)
                .hint(0, 0)
                .applyTo(leftBrowser);

            content.layout();
            break;
        }

    }

    @Override
    public void connectionStatusUpdated(boolean connectionAvailable) {

        // When online, only the left side changes and the right side is left to the controller;
        // when offline, the right side also gets the no-internet page.
        if (connectionAvailable) {
            setBrowserFileURL(leftBrowser, leftOnlineHtml);
        } else {
            setBrowserFileURL(leftBrowser, leftOfflineHtml);
            setBrowserFileURL(rightBrowser, htmlResources.getNoInternetHtml());
        }
    }

    @Override
    public void pageLoaded(String url) {

        // Only the first load reaches this point; later page loads do nothing. On that load the
        // shell is opened, packed to its size hints and centered on the default display.
        if (!contentLoaded) {
            contentLoaded = true;

            signinBrowserController.reInitialize();

            if (!shell.isVisible()) {
                shell.open();
                shell.pack();
                ShellUtils.center(Display.getDefault(), shell);
                content.layout();
            }
        }
    }
}
