/*
 * Shows the caret position and the insert mode of the active SQL viewer's text widget in the
 * status trim. Each injection of the active ISqlViewer first detaches the caret and key listeners
 * from the widget of lastViewer. If the composite exists, it then shows or hides the labels and
 * attaches the listeners to the new widget. Caret moves refresh both labels, and releasing Insert
 * refreshes the mode label. Double-clicking the mode label toggles overwrite, and double-clicking
 * the position label runs the go-to-line command.
 */
package com.raldaro.toad.edge.common.trims;

import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.util.ReflectionHelper;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class EditorLinesToolControl {
    /**
     * Row and column are shown 1-based, as "row : column".
     */
    private static final String LINE_PATTERN = "%d : %d"; //$NON-NLS-N$
    private static final String OVERWRITE = "Overwrite";
    private static final String SMART_INSERT = "Smart Insert";

    @Inject
    private CommandRunner commandRunner;

    /**
     * The color is read from Display.getCurrent() during class initialization, which returns null
     * off the UI thread, so the class must first be loaded on the UI thread.
     */
    private static final Color SEPARATOR_COLOR = Display.getCurrent()
            .getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);

    private Composite parent;
    private CLabel lineLabel;
    private CLabel overwriteLabel;
    /**
     * Holds the viewer whose text widget currently carries the listeners, or null.
     * removeListeners() relies on it to find what to detach.
     */
    private ISqlViewer lastViewer;
    private CLabel separator;
    private CLabel separator2;
    private KeyListener keyListener;
    private CaretListener caretListener;

    private void caretMoved(final StyledText textWidget) {
        final int pos = textWidget.getCaretOffset();
        final int row = textWidget.getLineAtOffset(pos);
        final int col = pos - textWidget.getOffsetAtLine(row);
        lineLabel.setText(String.format(LINE_PATTERN, row + 1, col + 1));
    }

    /**
     * Create the contents of this control.
     * 
     * @param fileTabFolder
     */
    @PostConstruct
    public void createGui(final Composite fileTabFolder) {
        parent = new Composite(fileTabFolder, SWT.NONE);
        // The four columns hold the mode label, a separator, the position label and a second
        // separator, in creation order.
        GridLayoutFactory.swtDefaults()
                .numColumns(4)
                .margins(2, 2)
                .applyTo(parent);
        GridDataFactory.fillDefaults()
                .grab(true, true)
                .align(SWT.CENTER, SWT.FILL)
                .applyTo(parent);

        overwriteLabel = new CLabel(parent, SWT.CENTER);
        overwriteLabel.addMouseListener(new MouseClickAdapter() {
            @Override
            public void mouseDoubleClicked(final MouseEvent e) {
                // The chain skips the toggle when no viewer is recorded or when checkWidget
                // returns empty for its widget.
                Optional.ofNullable(lastViewer)
                        .map(ISqlViewer::getTextWidget)
                        .flatMap(WidgetUtil::checkWidget)
                        .ifPresent(this::mouseDoubleClicked);
            }

            private void mouseDoubleClicked(final StyledText txt) {
                txt.invokeAction(ST.TOGGLE_OVERWRITE);
                // Toggling overwrite does not move the caret, so the caret listener would not
                // fire, and the labels are refreshed here by hand.
                updateState(txt);
            }
        });
        overwriteLabel.setText(SMART_INSERT);
        GridDataFactory.fillDefaults()
                .grab(true, true)
                .minSize(80, SWT.DEFAULT)
                .align(SWT.CENTER, SWT.CENTER)
                .applyTo(overwriteLabel);

        separator = new CLabel(parent, SWT.NONE);
        // The separator labels have no text. Their only content is the vertical line drawn by
        // paintSeparator.
        separator.addPaintListener(this::paintSeparator);
        GridDataFactory.fillDefaults()
                .grab(false, true)
                .applyTo(separator);

        lineLabel = new CLabel(parent, SWT.CENTER);
        lineLabel.addMouseListener(new MouseClickAdapter() {
            @Override
            public void mouseDoubleClicked(final MouseEvent e) {
                commandRunner.execute("toad.ui.sourceviewer.command.gotToLine");
            }
        });
        GridDataFactory.fillDefaults()
                .grab(true, true)
                .minSize(80, SWT.DEFAULT)
                .align(SWT.CENTER, SWT.CENTER)
                .applyTo(lineLabel);

        separator2 = new CLabel(parent, SWT.NONE);
        GridDataFactory.fillDefaults()
                .grab(false, true)
                .applyTo(separator2);
        separator2.addPaintListener(this::paintSeparator);

        // Both listeners are created once and kept in fields, because SWT removes a listener only
        // when given the same instance that was added.
        caretListener = e -> updateState((StyledText) e.widget);
        keyListener = new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent e) {
                // Insert toggles overwrite without moving the caret, so this key listener covers
                // that change. Handling the release means the toggle has already happened when the
                // field is read.
                if (e.keyCode == SWT.INSERT) {
                    updateOverwriteState((StyledText) e.widget);
                }
            }
        };

        // now initialize without any sqlviewer
        editorChanged(null);
    }

    @PreDestroy
    private void dispose() {
        removeListeners();
    }

    @Inject
    void editorChanged(@Active @org.eclipse.e4.core.di.annotations.Optional final ISqlViewer viewer) {
        // Detaching first keeps listeners off the previous widget. It also stops duplicates when
        // the same viewer is injected again, since they are re-added afterwards.
        removeListeners();
        // Injection can call this before createGui has built parent. The viewer is applied only
        // when checkWidget yields the composite.
        WidgetUtil.checkWidget(parent)
                .ifPresent(p -> viewerChanged(viewer));
    }

    private void paintSeparator(final PaintEvent e) {
        e.gc.setForeground(SEPARATOR_COLOR);
        // Draws a line down the left edge, from the top of the label to its full height.
        e.gc.drawLine(0, 0, 0, e.height);
    }

    private void removeListeners() {
        Optional.ofNullable(lastViewer)
                .map(ISqlViewer::getTextWidget)
                .flatMap(WidgetUtil::checkWidget)
                .ifPresent(this::removeListeners);
    }

    private void removeListeners(final StyledText textWidget) {
        textWidget.removeCaretListener(caretListener);
        textWidget.removeKeyListener(keyListener);
    }

    private void textWidgetChanged(final StyledText textWidget) {
        updateState(textWidget);
        textWidget.addCaretListener(caretListener);
        textWidget.addKeyListener(keyListener);
    }

    private void updateOverwriteState(final StyledText t) {
        // StyledText exposes no getter for this, so the private "overwrite" field is read by
        // reflection and unboxed to a boolean.
        final boolean val = (Boolean) ReflectionHelper.getField(t, "overwrite");
        if (val) {
            overwriteLabel.setText(OVERWRITE);
        } else {
            overwriteLabel.setText(SMART_INSERT);
        }
    }

    private void updateState(final StyledText t) {
        // Packing after the text changes lets the labels resize, for example between "Smart
        // Insert" and "Overwrite", with a single repaint.
        parent.setRedraw(false);
        try {
            caretMoved(t);
            updateOverwriteState(t);
            parent.pack();
        } finally {
            parent.setRedraw(true);
        }
    }

    private void viewerChanged(final ISqlViewer viewer) {
        Optional.ofNullable(viewer)
                .ifPresentOrElse(this::viewerPresent, this::viewerNotPresent);
    }

    private void viewerNotPresent() {
        lineLabel.setEnabled(false);
        overwriteLabel.setEnabled(false);
        lineLabel.setVisible(false);
        overwriteLabel.setVisible(false);
        // Clearing the viewer makes the next removeListeners() a no-op.
        lastViewer = null;
        separator.setVisible(false);
        separator2.setVisible(false);
    }

    private void viewerPresent(final ISqlViewer v) {
        lineLabel.setEnabled(true);
        overwriteLabel.setEnabled(true);
        lineLabel.setVisible(true);
        overwriteLabel.setVisible(true);
        separator.setVisible(true);
        separator2.setVisible(true);
        // If checkWidget returns empty for the widget, the labels are still shown and lastViewer
        // is still set, but no listeners are attached.
        WidgetUtil.checkWidget(v.getTextWidget())
                .ifPresent(this::textWidgetChanged);
        // The viewer is recorded only after the listeners are attached, so the next editorChanged
        // detaches from this widget.
        lastViewer = v;
    }
}
