/*
 * Shows the notification account control in the toolbar: a DropDownLabel with the account id and
 * an icon for the aggregated notification priority, both taken from the notification service. A
 * left click opens a NotificationDialog anchored to the label. The dialog's dispose listener
 * clears the selection and records the dispose event, which the mouse adapter compares with the
 * next mouse-down so the click that closed the dialog does not reopen it. Workbench event topics
 * refresh the label on notification or account updates, set a command-based tooltip once startup
 * completes, and open the dialog on an activate topic.
 */
package com.raldaro.toad.edge.common.apptoolbar;

import com.raldaro.toad.edge.common.dialogs.notification.NotificationDialog;
import com.raldaro.toad.edge.common.dialogs.notification.NotificationDialogBuilder;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.ui.services.notification.api.IAccount;
import com.raldaro.toad.ui.services.notification.api.INotificationItem;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.ui.util.images.UtilImageAdapter;
import com.raldaro.toad.ui.util.widget.dropdown.DropDownLabel;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.bindings.EBindingService;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class NotificationToolControl {
	private DropDownLabel notificationDropDownLabel;
	private NotificationPriorityMediumImageAdapter imageAdapter;

	@Inject
	private IEclipseContext context;

	@Inject
	private ECommandService commandService;

	@Inject
	private EBindingService bindingService;

	@Inject
	private INotificationService notificationService;

	/**
	 * Shared between the dialog's dispose listener and the mouse adapter, and cleared once it has
	 * cancelled a click.
	 */
	private DisposeEvent lastDisposeEvent;

	private class AccountComboMouseAdapter extends MouseAdapter
	{
		/**
		 * Set by the mouse-down whose time matches the dispose time, and consumed by the mouse-up
		 * that follows.
		 */
		private boolean cancelled;
		@Override
		public void mouseDown(MouseEvent e)
		{
			// a click that closed the dialog must not reopen it
			if (lastDisposeEvent != null && lastDisposeEvent.time == e.time)
			{
				cancelled = true;
				lastDisposeEvent = null;
			}
		}

		@Override
		public void mouseUp(MouseEvent e)
		{
			if (cancelled)
			{
				cancelled = false;
				return;
			}

			// Only the left button (1) opens the dialog, and only while the label is not disposed.
			if (!notificationDropDownLabel.isDisposed() && e.button == 1)
			{
				notificationDropDownLabel.setSelected(true);
				openNotificationDialog();
			}
 		}
	};

	private void openNotificationDialog()
	{
		// The point at the label's width and height is its bottom-right corner in label
		// coordinates, mapped to display coordinates as the dialog's anchor. For a 120x24 label,
		// that is (120, 24) relative to the label.
		Point menuRightTopCorner = notificationDropDownLabel.toDisplay(new Point(notificationDropDownLabel.getBounds().width, notificationDropDownLabel.getBounds().height));

		// A new dialog is built on each call.
		NotificationDialog nd = new NotificationDialogBuilder(context, notificationService).build();
        nd.createGui(menuRightTopCorner);
        nd.addDisposeListener(event -> {
            notificationDropDownLabel.setSelected(false);
            lastDisposeEvent = event;
        });
	}

	/**
	 * The image adapter and the label must exist before updateFromNotificationService reads the
	 * service.
	 */
	@PostConstruct
	public void createGui(Composite composite) {
		imageAdapter = new NotificationPriorityMediumImageAdapter();
		notificationDropDownLabel = new DropDownLabel(composite, SWT.NONE);
		notificationDropDownLabel.addMouseListener(new AccountComboMouseAdapter());
		updateFromNotificationService();
	}

	/**
	 * Returns the command name with its best key binding appended when one exists. For example, a
	 * command named Account bound to Ctrl+1 gives "Account (Ctrl+1)". A null command or a
	 * NotDefinedException gives an empty string.
	 */
	private String getCommandTooltip(String commandId)
	{
		ParameterizedCommand parmCmd = commandService.createCommand(commandId, Collections.emptyMap());
		if (parmCmd != null)
		{
			try
			{
				String text = parmCmd.getName();
				TriggerSequence sequence = bindingService.getBestSequenceFor(parmCmd);
				if (sequence != null)
				{
					text = String.format("%s (%s)", text, sequence.format());
				}
				return text;
			}
			catch (NotDefinedException e)
			{
				return "";
			}
		}

		return "";
	}

	private void updateFromNotificationService()
	{
		// getAccount must return an account, because its id is read directly.
		notificationDropDownLabel.setAccountName(notificationService.getAccount().getId());
		notificationDropDownLabel.setStatusImage(imageAdapter.getImage(notificationService.calculatePriorityAggregation()));
	}

	@Inject
	@Optional
	private void notifyUpdate(@UIEventTopic("NOTIFICATIONS/UPDATE")
	List<INotificationItem> notifications)
	{
		updateAccountIdControl();
	}

	/**
	 * Shares its name with the ACTIVATE handler below; the two overloads differ only by parameter
	 * type.
	 */
	@Inject
	@Optional
	private void updateAccountId(
			@UIEventTopic("NOTIFICATIONS/ACCOUNT_UPDATE")
			IAccount account)
	{
		updateAccountIdControl();
	}

	private void updateAccountIdControl()
	{
		updateFromNotificationService();
		//This is needed to realign the toolbar as the account id text size has changed
		notificationDropDownLabel.getParent().getParent().layout();
	}

	/**
	 * Maps a priority to its medium-size icon. NONE and any unlisted value both fall back to the
	 * EMPTY_14 image.
	 */
	private static class NotificationPriorityMediumImageAdapter
	{
		public Image getImage(ENotificationPriority priority)
		{
			switch (priority)
			{
				case NONE:
					return UtilImageAdapter.EMPTY_14.getImage();
				case INFO:
					return ImageAdapter.INFO_MEDIUM.getImage();
				case WARNING:
					return ImageAdapter.WARNING_MEDIUM.getImage();
				case ERROR:
					return ImageAdapter.ERROR_MEDIUM.getImage();
				default:
					return UtilImageAdapter.EMPTY_14.getImage();
			}
		}
	}

	/**
	 * The tooltip is set only after startup completes, so until then the label has none.
	 */
	@Inject
	@Optional
	private void updateTooltip(@UIEventTopic(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE)
		Object obj)
	{
		notificationDropDownLabel.setToolTipText(getCommandTooltip("com.raldaro.toad.command.account"));
	}

	/**
	 * Opens the dialog without a click, so the selection is not set here, but the dispose listener
	 * still clears it when the dialog closes.
	 */
	@Inject
	@Optional
	private void updateAccountId(@UIEventTopic("NOTIFICATIONS/ACTIVATE")
		Object obj)
	{
		openNotificationDialog();
	}
}
