/*
 * Message dialog with a toggle, in which the message is drawn as an SWT Link. Markup in the
 * message text becomes a clickable link, and any link click opens the QuestUrl given to the
 * constructor. createMessageArea keeps its composite in messageComposite so that
 * createToggleButton can later put the toggle in that same grid instead of the parent it is given.
 * The image label gets an accessible name derived from which standard dialog image it shows.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.fonts.Fonts;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class MessageDialogWithToggleAndHyperlink extends MessageDialogWithToggle {

    private final QuestUrl questUrl;
    private Composite messageComposite;

    public MessageDialogWithToggleAndHyperlink(Shell parentShell, String dialogTitle, Image image, String message, int dialogImageType, String[] dialogButtonLabels,
            int defaultIndex, String toggleMessage, boolean toggleState, QuestUrl questUrl) {
        super(parentShell, dialogTitle, image, message, dialogImageType, dialogButtonLabels, defaultIndex, toggleMessage, toggleState);
        this.questUrl = questUrl;
    }

    @Override
    protected Control createMessageArea(Composite composite) {
        // Saved for createToggleButton, which runs later and places the toggle here.
        messageComposite = composite;
        // create image
        Image image = getImage();
        if (image != null) {
            this.imageLabel = new Label(composite, SWT.NULL);
            // Sets the colour that the image's transparent pixels take to the label's background,
            // so the icon blends with the dialog.
            image.setBackground(imageLabel.getBackground());
            imageLabel.setImage(image);
            addAccessibleListeners(imageLabel, image);
            GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).applyTo(imageLabel);
        }

        // create message
        if (message != null) {
            Link link = new Link(composite, SWT.WRAP);
            link.setFont(Fonts.DIALOG_TEXT_MINOR.getFont());
            link.setText(message);
            link.setLinkForeground(QuestColors.ACCENT_CYAN.getColor());
            // Every link in the message goes to the same handler, so every link opens the one
            // QuestUrl, whatever its target text says.
            link.addListener(SWT.Selection, this::handleCopyrightSelection);
            GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).hint(convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH), -1)
                    .applyTo(link);
        }
        return composite;
    }

    @Override
    protected Button createToggleButton(Composite parent) {
        // The empty label occupies one grid cell, so the toggle created next lands in the
        // following cell of the message grid.
        new Label(messageComposite, SWT.NONE);
        Button button = super.createToggleButton(messageComposite);
        // Replaces the layout data set by the base class with a default GridData.
        button.setLayoutData(new GridData(SWT.NONE));
        return button;
    }
    
    private void handleCopyrightSelection(Event event) {
        questUrl.open();
    }

    /**
     * Compares by identity with the standard images. Because getInfoImage is overridden, the info
     * case matches the ImageAdapter image. Any other image yields null.
     */
    private String getAccessibleMessageFor(Image image) {
        if (image.equals(getErrorImage())) {
            return JFaceResources.getString("error"); //$NON-NLS-1$
        }

        if (image.equals(getWarningImage())) {
            return JFaceResources.getString("warning"); //$NON-NLS-1$
        }

        if (image.equals(getInfoImage())) {
            return JFaceResources.getString("info"); //$NON-NLS-1$
        }

        if (image.equals(getQuestionImage())) {
            return JFaceResources.getString("question"); //$NON-NLS-1$
        }

        return null;
    }

    private void addAccessibleListeners(Label label, final Image image) {
        label.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(AccessibleEvent event) {
                String accessibleMessage = getAccessibleMessageFor(image);
                // For a custom image no name is known, so the event's result is left as it came
                // in.
                if (accessibleMessage == null) {
                    return;
                }

                event.result = accessibleMessage;
            }

        });
    }
    
    @Override
    protected int getShellStyle() {
        // Adds the sheet hint, asking for the dialog to attach to its parent window on platforms
        // that support it.
        return super.getShellStyle() | SWT.SHEET;
    }
    
    @Override
    public Image getInfoImage() {
        return ImageAdapter.INFO.getImage();
    }


}
