/*
 * Builds the rows of the notification menu as plain composites sized through grid data hints:
 * command items, separators, and top and bottom borders. Each command item gets a painter for its
 * label and highlight, plus focus and mouse-track listeners that highlight it on hover. It also
 * gets click and key listeners that close the shell and run the command. The command service
 * arrives by injection, so the renderer must come from the injection context before createGui
 * resolves command names.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.fonts.CommonFontRegistry;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Inject;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.commands.ICommandService;

class NotificationMenuItemRenderer {

    private static final int IMAGE_VERTICAL_MARGIN = 6;
    private static final int TOP_BORDER_HEIGHT_WITHOUT_SEPARATOR = Util.isMac() ? 0 : 2;
    private static final int TOP_BORDER_HEIGHT_WITH_SEPARATOR = Util.isMac() ? 4 : 3;
    private static final int BOTTOM_BORDER_HEIGHT_MAC = 1;
    private static final int DEFAULT_MENU_ITEM_HEIGHT_MAC = 21;
    private static final int DEFAULT_MENU_SEPARATOR_ITEM_HEIGHT = Util.isMac() ? 12 : 7;
    private static final int MENU_ITEM_HORIZONTAL_MARGIN = 35;
    private static final int TITLE_FONT_SIZE = Util.isMac() ? 14 : 9;

    @Inject
    ICommandService commandService;

    @Inject
    public NotificationMenuItemRenderer() {
    }

    public void createGui(Composite parent, String commandId, IEclipseContext context) {
        Composite result = new Composite(parent, SWT.NONE);
        // Keeps the name and style of the composite's default font and only swaps the size: 14 on
        // Mac, 9 elsewhere.
        FontData fontData = result.getFont().getFontData()[0];
        result.setFont(CommonFontRegistry.getFont(fontData.getName(), TITLE_FONT_SIZE, fontData.getStyle()));
        result.setData("focusable", true);
        String commandName = getCommandName(commandId);
        Point textSize = getTextExtent(result, commandName);
        // Off Mac the row is as tall as the larger of the text height and the empty image height
        // plus a 6 px margin. For example, text 15 high and an image 16 high give max(15, 22) =
        // 22; Mac uses a fixed 21.
        int menuItemHeight = Util.isMac() ? DEFAULT_MENU_ITEM_HEIGHT_MAC
                : Math.max(textSize.y, ImageAdapter.EMPTY_16.getImage().getBounds().height + IMAGE_VERTICAL_MARGIN);
        // The width hint adds 35 px to the text width, so text 100 wide gives a hint of 135.
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).hint(textSize.x + MENU_ITEM_HORIZONTAL_MARGIN, menuItemHeight).applyTo(result);
        NotificationMenuItemPainter painter = new NotificationMenuItemPainter(commandName);
        result.addPaintListener(painter);
        result.addFocusListener(new NotificationMenuItemFocusListener(painter, result));
        result.addMouseTrackListener(new NotificationMenuItemFocusDetector(result));
        NotificationMenuItemClickListener clickListener = new NotificationMenuItemClickListener(parent.getShell(), commandId);
        // Injection must happen before the listener is attached, because its command runner is an
        // injected field.
        ContextInjectionFactory.inject(clickListener, context);
        result.addMouseListener(clickListener);
        NotificationMenuItemKeyListener keyListener = new NotificationMenuItemKeyListener(parent.getShell(), commandId);
        ContextInjectionFactory.inject(keyListener, context);
        result.addKeyListener(keyListener);
    }

    private Point getTextExtent(Composite result, String text) {
        // The GC is created on the display and disposed in finally, so its native resource is
        // released even if measuring throws.
        GC gc = new GC(result.getDisplay());
        try {
            return gc.textExtent(text);
        } finally {
            gc.dispose();
        }
    }

    public void createSeparator(Composite parent) {
        Composite result = new Composite(parent, SWT.NONE);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).hint(SWT.DEFAULT, DEFAULT_MENU_SEPARATOR_ITEM_HEIGHT).applyTo(result);
        result.addPaintListener(new NotificationMenuSeparatorItemPainter());
    }

    public void createTopBorder(Composite parent, boolean separator) {
        Composite result = new Composite(parent, SWT.NONE);
        // With a separator the border is 3 px high (4 on Mac) and painted with a top line; without
        // one it is an empty 2 px spacer, or 0 px on Mac.
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).hint(SWT.DEFAULT, separator ? TOP_BORDER_HEIGHT_WITH_SEPARATOR : TOP_BORDER_HEIGHT_WITHOUT_SEPARATOR).applyTo(result);
        if (separator) {
            result.addPaintListener(new NotificationMenuTopBorderPainter());
        }
    }

    public void createBottomBorder(Composite parent) {
        // Only Mac gets a 1 px bottom spacer; on other platforms nothing is added.
        if (Util.isMac()) {
            Composite result = new Composite(parent, SWT.NONE);
            GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).hint(SWT.DEFAULT, BOTTOM_BORDER_HEIGHT_MAC).applyTo(result);
        }
    }

    private String getCommandName(String commandId) {
        Command command = commandService.getCommand(commandId);
        try {
            // The sign-out command is labelled Exit whenever the entitlement service reports
            // offline.
            if ("toad.edge.rcp.signout".equals(commandId) && EntitlementService.getInstance().isOffline()) {
                return "Exit";
            } else {
                return command.getName();
            }
        } catch (NotDefinedException e) {
            Logger.getLogger(getClass()).error(e);
            return "";
        }
    }
}
