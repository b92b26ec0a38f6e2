package com.raldaro.toad.edge.common.splashHandlers;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.util.ApplicationVersion;
import com.raldaro.toad.util.functions.ObjectConditionResolver;

import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.swt.DisplayUISynchronize;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;

/**
 * A class extension that creates a splash screen based on the progress monitor.
 *
 */
public class EdgeSplash {

    /**
     * Runs on every bundle event, including ones fired on non-UI threads; it adds one unit per
     * STARTED bundle while the splash is open, and worked() then marshals the redraw onto the UI
     * thread.
     */
    private final class BundleListener implements SynchronousBundleListener {
        @Override
        public void bundleChanged(final BundleEvent event) {
            // The closed check keeps late bundle starts from creating a new monitor after stop(),
            // since getBundleProgressMonitor() would build one on a fresh shell when none exists
            // yet.
            if (event.getType() == BundleEvent.STARTED && !closed) {
                getBundleProgressMonitor().worked(1);
            }
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance() call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static final class LazyHolder
    {
        static final EdgeSplash INSTANCE = new EdgeSplash();
    }

    private EdgeSplash() { }

    private static final QuestColors COLOR_PROGRESS_BAR_BACKGROUND = QuestColors.RESERVE_BLUE;
    private static final QuestColors COLOR_PROGRESS_BAR_FOREGROUND = QuestColors.SUCCES_GREEN;
    private static final QuestColors FOREGROUND_COLOR_STRING = QuestColors.PALE_GRAY;

    /**
     * {@link SplashProgressMonitorPart}
     */
    private SplashProgressMonitorPart monitor = null;
    /**
     * {@link Shell}
     */
    private Shell splash = null;
    /**
     * Indicates if its closed.
     */
    private boolean closed = false;
    /**
     * Splash image scaled to the splash bounds.
     */
    private Image imageZoom;
    /**
     * {@link Display}
     */
    private final Display display = Display.getDefault();

    /**
     * Creates or returns the singleton of splash.
     *
     * @return {@link Shell}
     */
    private Shell getSplash() {
        // The shell is created hidden and shown only after the background image is set; imageZoom
        // must already be loaded here, so loadBackgroundImage() has to run before the first
        // getSplash() call.
        if (splash == null) {
            splash = new Shell(display, SWT.NO_TRIM);
            splash.setVisible(false);
            splash.setBackgroundImage(imageZoom);
            // Disposing the shell from anywhere routes through stop(), which releases the image
            // and the bundle listener.
            splash.addDisposeListener(e -> stop());
            splash.setVisible(true);
            splash.setBounds(getSplashBounds(display));
            splash.setImage(ImageAdapter.TOAD_64.getImage());
        }

        return splash;
    }

    /**
     * Creates the splash bounds based on the primary monitor size.
     *
     * @return {@link Rectangle}
     */
    private Rectangle getSplashBounds(Display display) {
        final Rectangle monitorBounds = display.getPrimaryMonitor().getBounds();
        // Centers a 598x348 shell on the primary monitor; on a 1920x1080 monitor this gives x =
        // 960 - 299 = 661 and y = 540 - 174 = 366.
        final int shellX = monitorBounds.width / 2 - 299;
        final int shellY = monitorBounds.height / 2 - 174;
        return new Rectangle(shellX, shellY, 598, 348);
    }

    /**
     * Closes the splash and disposes the resources.
     */
    public void stop() {
        // The closed flag makes stop() idempotent, which matters because disposing the shell
        // re-enters stop() through the dispose listener.
        if (!closed) {
            closed = true;
            // Skips dispose when the shell is already disposed, as it is when stop() is reached
            // from the dispose listener.
            ObjectConditionResolver.of(splash, Widget::isDisposed)
                    .ifFalse(Shell::dispose);

            Optional.ofNullable(imageZoom).ifPresent(Resource::dispose);
            getBundleContext().removeBundleListener(bundleListener);
        }
    }

    /**
     * A bundle listener that is used for updating the progress bar.
     */
    final SynchronousBundleListener bundleListener = new BundleListener();

    /**
     * The labels are added before the shell opens, and the listener is registered before the first
     * bundle events are counted.
     */
    private void init(final Shell splash) {
        addVersionTypeLabel(splash);
        addVersionNumberLabel(splash);
        addCopyrightLabel(splash);
        getBundleContext().addBundleListener(bundleListener);
        splash.open();
    }

    /**
     * Loads the splash image and scales it to the splash bounds.
     */
    private void loadBackgroundImage() {

        final Rectangle splashBounds = getSplashBounds(display);
        final int width = splashBounds.width;
        final int height = splashBounds.height;
        final Image image = ImageAdapter.SPLASH.getImage();

        // The target image takes the size of splashBounds; its x and y offsets do not affect the
        // image size.
        imageZoom = new Image(display, splashBounds);

        GC gc = new GC(imageZoom);
        // Stretches the whole source image to 598x348 without keeping its aspect ratio.
        gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 0, 0, width,
                height);
        // The GC is an OS resource and is released as soon as drawing ends; the SPLASH image
        // itself is not disposed here.
        gc.dispose();
    }

    /**
     * Adds the version type to the splash.
     */
    private void addVersionTypeLabel(final Shell shell) {

        final Label typeText = getVersionTypeLabel(shell);
        typeText.setText(ApplicationVersion.versionType);
    }

    /**
     * Adds the version number to the splash.
     */
    private void addVersionNumberLabel(final Shell shell) {

        final Label versionText = getVersionNumberLabel(shell);
        versionText.setText(ApplicationVersion.versionNumber);
    }

    /**
     *
     * Adds the copyright notice to the splash.
     */
    private void addCopyrightLabel(final Shell shell) {

        final Label copyrightText = getCopyrightTypeLabel(shell);
        copyrightText.setText("© 2020 Sample Vendor Corp. ALL RIGHTS RESERVED.");
    }

    /**
     * Returns {@link BundleContext}.
     */
    private BundleContext getBundleContext() {
        return ToadextUiPlugin.getDefault().getBundle().getBundleContext();
    }

    /**
     * Generates a {@link Label}.
     *
     * @param parent
     *            {@link Composite}
     * @param fontSize
     *            font height
     * @param yPosition
     *            vertical position of the label
     * @return {@link Label}
     */
    protected Label getLabel(final Composite parent, final int fontSize, final int yPosition) {

        // The parent's size must already be set, because the label spans its full width.
        final Point size = parent.getSize();
        final Label label = new Label(parent, SWT.CENTER);
        final Font font = getSplashFont(fontSize);

        label.setFont(font);
        label.setForeground(getForegroundColor());
        label.setBackground(getSystemColor(parent.getShell(), SWT.COLOR_TRANSPARENT));

        // The text is still empty at this point, so the height comes from the font's line height
        // for an empty string, not from the final text.
        final int labelYsize = getLabelYSize(label);
        label.setBounds(new Rectangle(0, yPosition, size.x, labelYsize));

        return label;
    }

    /**
     * Generates a {@link Font}.
     *
     * @param high
     *            font height
     * @return {@link Font}
     */
    private Font getSplashFont(int high) {
        // A new font is created on every call, and each one is tied to the shell's lifetime so it
        // is disposed when the splash closes.
        final Font font = new Font(getSplash().getDisplay(), new FontData("Segoe UI", high, 0));
        getSplash().addDisposeListener(e -> font.dispose());
        return font;
    }

    /**
     * Calculates the text height .
     *
     * @param label
     *            {@link Label}
     * @return int
     */
    private int getLabelYSize(final Label label) {
        // The GC is disposed in finally so it is released even if textExtent throws.
        GC gc = null;
        try {
            gc = new GC(label);
            return gc.textExtent(label.getText()).y;
        } finally {
            if (gc != null) {
                gc.dispose();
            }
        }
    }

    /**
     * Returns system color based on custom id.
     *
     * @param id
     *            int color id
     * @return {@link Color}
     */
    private Color getSystemColor(final Shell splash, final int id) {
        return splash.getDisplay().getSystemColor(id);
    }

    /**
     * Returns the foreground color of the splash texts.
     *
     * @return {@link Color}
     */
    private Color getForegroundColor() {
        return FOREGROUND_COLOR_STRING.getColor();
    }

    /**
     * Creates the progress monitor.
     *
     * @return {@link IProgressMonitor}
     */
    public IProgressMonitor getBundleProgressMonitor() {

        // Lazily built once; the composite fills the whole shell and repeats its background image
        // so the progress bar sits over the splash artwork.
        if (monitor == null) {
            // Create a composite in the splash shell.
            // (The composite is disposed when the splash is disposed.)
            final Composite parent = new Composite(getSplash(), Window.getDefaultOrientation());
            final Point size = getSplash().getSize();
            parent.setBounds(new Rectangle(0, 0, size.x, size.y));
            parent.setBackgroundImage(getSplash().getShell().getBackgroundImage());
            createProgressMonitor(parent);
            // Roughly one step per five installed bundles, with a minimum of 1 so beginTask never
            // divides by zero; 100 bundles give 20 steps.
            final int maxBundlesCount = Math.max(1, getBundles().length / 5);
            monitor.beginTask("", maxBundlesCount);
        }
        return monitor;

    }

    /**
     * Returns the bundles installed in the framework.
     *
     * @return {@link Bundle}[]
     */
    private Bundle[] getBundles() {
        return ToadextUiPlugin.getDefault().getBundle().getBundleContext().getBundles();
    }

    /**
     * Creates the progress monitor.
     */
    private void createProgressMonitor(final Composite parent) {
        monitor = new SplashProgressMonitorPart(parent);
        // worked() posts redraws through the injected UISynchronize when bundles start off the UI thread.
        final IEclipseContext context = EclipseContextFactory.create();
        context.set(UISynchronize.class, new DisplayUISynchronize(display));
        ContextInjectionFactory.inject(monitor, context);

        monitor.setFont(getSplashFont(10));

        monitor.setProgressTexForeground(getForegroundColor());
        monitor.setProgressBarForeground(COLOR_PROGRESS_BAR_FOREGROUND.getColor());
        monitor.setProgressBarBackground(COLOR_PROGRESS_BAR_BACKGROUND.getColor());
    }

    /**
     * Calculates the version type position.
     *
     * @return {@link Label}
     */
    private Label getVersionTypeLabel(final Shell shell) {
        // On Mac the type label sits at y 195 above the version number; elsewhere the two swap,
        // with the type at 220 and the number at 195.
        return Util.isMac() ? getLabel(shell, 12, 195) : getLabel(splash, 12, 220);
    }

    /**
     * Calculates the version number position.
     *
     * @return {@link Label}
     */
    private Label getVersionNumberLabel(final Shell shell) {
        return Util.isMac() ? getLabel(shell, 14, 220) : getLabel(splash, 10, 195);
    }

    /**
     * Calculates the copyright type position.
     *
     * @return {@link Label}
     */
    private Label getCopyrightTypeLabel(final Shell shell) {
        return Util.isMac() ? getLabel(shell, 11, 310) : getLabel(splash, 9, 310);
    }

    /**
     * Starts the splash creation.
     */
    public void start() {
        // Order matters: the image must exist before getSplash() builds the shell, and the monitor
        // must exist before Platform.endSplash() hands the splash over.
        loadBackgroundImage();
        init(getSplash());
        getBundleProgressMonitor();
        Platform.endSplash();
    }

    /**
     * Returns the singleton of {@link EdgeSplash}
     * @return {@link EdgeSplash}
     */
    public static EdgeSplash getInstance() {
        return LazyHolder.INSTANCE;
    }
}
