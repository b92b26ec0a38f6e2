/*
 * Stacks two white child panels in one StackLayout composite inside the parent. One is a bordered
 * message panel holding a label, and the other is a borderless widget panel that create returns
 * for the caller to fill, shown at first. setMessage brings the message panel to the top, and
 * hideMessage brings the widget panel back. create must run before the other methods, because the
 * layout and panels are null until then.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.ui.quest.colors.QuestColors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

class MessageViewer {
    private Label messageLabel;
    /**
     * The topControl of this layout alone decides which child panel is visible; isPanelOnTop and
     * showPanel read and set it.
     */
    private StackLayout layout;
    private Composite messageViewerPanel;
    private Composite widgetPanel;
    private Composite messagePanel;

    private final Composite parent;

    public MessageViewer( final Composite parent ) {
        this.parent = parent;
    }

    public Composite create() {
        createMessageViewerPanel();
        // The message panel must exist before createMessageLabel, which adds its label to it.
        messagePanel = createChildPanel(SWT.BORDER, 5, 5);
        createMessageLabel();
        widgetPanel = createChildPanel(SWT.NONE, 0, 0);
        // The widget panel is shown first, so the caller's widgets are visible until a message is
        // set.
        layout.topControl = widgetPanel;
        return widgetPanel;
    }

    private void createMessageViewerPanel() {
        layout = new StackLayout();
        messageViewerPanel = new Composite(parent, SWT.NONE);
        messageViewerPanel.setLayout(layout);
        messageViewerPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    private Composite createChildPanel( final int style, final int marginHeigt, final int marginWidth ) {
        GridLayout childPanelLayout = new GridLayout();
        childPanelLayout.marginHeight = marginHeigt;
        childPanelLayout.marginWidth = marginWidth;

        final Composite newPanel = new Composite(messageViewerPanel, style);
        newPanel.setLayout(childPanelLayout);
        newPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
        newPanel.setBackground(QuestColors.WHITE.getColor());
        return newPanel;
    }

    private void createMessageLabel() {
        messageLabel = new Label(messagePanel, 65536);
        messageLabel.setBackground(Display.getDefault().getSystemColor(37));
    }

    public void setMessage( final String message ) {
        //if panel is already shown and message the same that we have then do nothing
        if (!isPanelOnTop(messagePanel) || (isMessageChanged(message) && !messageLabel.isDisposed())) {
            messageLabel.setText(message);
            // The panel is laid out again so that the label resizes to fit the new text.
            messagePanel.layout();
            showPanel(messagePanel);
        }
    }

    public void hideMessage() {
        //if widgetPanel is already shown then do nothing
        if (!isPanelOnTop(widgetPanel)) {
            showPanel(widgetPanel);
        }
    }

    private boolean isMessageChanged( final String message ) {
        return !messageLabel.getText().equals(message);
    }

    private boolean isPanelOnTop( final Composite panel ) {
        if (layout.topControl == panel) { return true; }
        return false;
    }

    private void showPanel( final Composite panel ) {
        layout.topControl = panel;
        // The stack layout only shows the new topControl once the composite is laid out again.
        messageViewerPanel.layout();
    }
}
