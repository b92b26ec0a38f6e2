/*
 * Shows the licenses registered online for the current user and lets the user add, remove and
 * reload them, each through a background job scheduled from a button action. Every such job gets a
 * CompositeLicenseJobAdapter, whose done hook calls refreshLicenses, so the list is reloaded after
 * each add, delete or refresh. The filterExpired flag is shared by the expired-license filter and
 * the filter toggle link, and it is stored in the plugin settings under FILTER_EXPIRED. The Delete
 * License link starts disabled, and the selection listener enables it only while a license is
 * selected.
 */
package com.raldaro.toad.ui.license;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.dialog.entitlement.AddLicenseDialog;
import com.raldaro.toad.ui.dialog.entitlement.EntitlementImageLabelAdapter;
import com.raldaro.toad.ui.dialog.entitlement.RemoveLicenseDialog;
import com.raldaro.toad.ui.license.online.LicensingAPIOperationWithUpdateJob;
import com.raldaro.toad.ui.license.online.RegisterOnlineLicenseJob;
import com.raldaro.toad.ui.license.online.RemoveOnlineLicenseJob;
import com.raldaro.toad.ui.license.online.UserRequestLicenseJobAdapter;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.quest.widgets.QuestButton;
import com.raldaro.toad.ui.quest.widgets.QuestLink;
import com.raldaro.toad.ui.util.fonts.Fonts;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class OnlineLicensesComposite extends LicensesComposite {

	/**
	 * Reloads licenses by scheduling a LicensingAPIOperationWithUpdateJob; the list is redrawn
	 * when the job's listener reports done, not when execute returns.
	 */
	private final class RefreshLicensesAction implements Action {
		@Override
		public void execute() {
			final LicensingAPIOperationWithUpdateJob job = new LicensingAPIOperationWithUpdateJob(
					e4Context);
			job.addJobChangeListener(new CompositeLicenseJobAdapter(e4Context));
			job.schedule();
		}
	}

	/**
	 * Hides expired licenses only while filterExpired is true; the flag is read on each select
	 * call, so a viewer refresh is enough to apply a change. While filtering, every viewer element
	 * must be an EntitlementImageLabelAdapter, or the cast throws.
	 */
	private final class ExpiredFilter extends ViewerFilter {
		@Override
		public boolean select(final Viewer viewer, final Object parentElement,
				final Object element) {
			if (filterExpired) {
				return !((EntitlementImageLabelAdapter) element).isExpired();
			} else {
				return true;
			}
		}
	}

	/**
	 * Opens the add dialog on the active shell and schedules registration with the entered license
	 * number and site message only when the dialog closes with OK; any other result does nothing.
	 */
	private final class AddLicenseAction implements Action {
		@Override
		public void execute() {
			final AddLicenseDialog dialog = new AddLicenseDialog(Display
					.getCurrent().getActiveShell());
			if (dialog.open() == Dialog.OK) {
				final RegisterOnlineLicenseJob job = new RegisterOnlineLicenseJob(
						dialog.getLicenseNumber(), dialog.getSiteMessage(),
						e4Context);
				job.addJobChangeListener(new CompositeLicenseJobAdapter(
						e4Context));
				job.schedule();
			}
		}
	}

	private final class DeleteLicenseAction implements Action {
		@Override
		public void execute() {
			// Only the first selected license is deleted; with an empty selection getFirstElement
			// returns null and nothing happens.
			final Object element = ((IStructuredSelection) licensesViewer
					.getSelection()).getFirstElement();
			if (element != null) {
				final String licenseNumber = ((EntitlementImageLabelAdapter) element)
						.getLicenseNumber();

				final RemoveLicenseDialog dialog = new RemoveLicenseDialog(
						getShell(), MessageFormat.format(
								"Do you really want to delete license with license number: {0}", licenseNumber));
				// The removal job is scheduled only after the user confirms in the dialog.
				if (dialog.open() == Dialog.OK) {
					final RemoveOnlineLicenseJob job = new RemoveOnlineLicenseJob(
							licenseNumber, e4Context);
					job.addJobChangeListener(new CompositeLicenseJobAdapter(
							e4Context));
					job.schedule();
				}
			}
		}
	}

	private final class FilterLicensesAction implements Action {
		@Override
		public void execute() {
			// Toggles the flag, then relabels the link with the opposite action: while expired
			// licenses are hidden, the link offers to show them.
			filterExpired = !filterExpired;
			btnFilterExpired.setText(filterExpired ? "Show Expired Licenses"
					: "Hide Expired Licenses");
			// pack resizes the label to fit its new text.
			btnFilterExpired.pack();
			// refresh reruns ExpiredFilter with the new flag value.
			licensesViewer.refresh();

			// Stores the flag under the same key that the field initializer and createButtons
			// read, so the choice is restored the next time the composite is built.
			ToadextUiPlugin.getSettings(OnlineLicensesComposite.class).put(
					FILTER_EXPIRED, filterExpired);
		}
	}

	/**
	 * Job listener attached to every job this composite schedules; its done override reloads the
	 * license list through the inherited refreshLicenses.
	 */
	private class CompositeLicenseJobAdapter extends
			UserRequestLicenseJobAdapter {

		private CompositeLicenseJobAdapter(final IEclipseContext e4context) {
			super(e4context);
		}

		@Override
		public void done() {
			refreshLicenses();
		}
	}

	/**
	 * Settings key shared by the field initializer, createButtons and FilterLicensesAction.
	 */
	private static final String FILTER_EXPIRED = "filterExpired";
	private final IEclipseContext e4Context;
	private Label btnDelete;
	private Label btnFilterExpired;
	/**
	 * Instance initializers run only after the superclass constructor returns. This one reads the
	 * same key as createButtons, so the flag matches the label chosen there.
	 */
	private boolean filterExpired = ToadextUiPlugin.getSettings(getClass())
			.getBoolean(FILTER_EXPIRED);

	public OnlineLicensesComposite(final Composite parent,
			final IEclipseContext e4Context) {
		super(parent);
		this.e4Context = e4Context;
	}

	@Override
	protected void updateTitle() {
		final String userName = EdgePreferences.getInstance().getUserName();
		// The title is "Licenses [name]", for example "Licenses [admin]" for the user name admin,
		// and "Licenses [user offline]" when Str.isEmpty reports the name as empty.
		lblLicenses.setText(MessageFormat.format("{0} [{1}]", "Licenses",
				Str.isEmpty(userName) ? "user offline" : userName));
	}

	@Override
	protected void addViewerFilter() {
		licensesViewer.addFilter(new ExpiredFilter());
	}

	@Override
	protected void addSelectionListener() {
		// Uses the subclass listener so that the selection also drives the enabled state of the
		// Delete License link.
		licensesViewer.addSelectionChangedListener(new OnlineLicenseSelectionChangedListener());
	}

	@Override
	protected void createButtons(final Composite buttonsComposite) {
		// The left group holds four links in four columns: Add, Delete License, Manage All Toad
		// Licenses and Buy Now.
		final Composite leftButtonsComposite = new Composite(buttonsComposite,
				SWT.NONE);
		leftButtonsComposite.setBackground(QuestColors.WHITE.getColor());
		GridDataFactory.fillDefaults().grab(true, false)
				.align(SWT.LEFT, SWT.CENTER).applyTo(leftButtonsComposite);
		GridLayoutFactory.fillDefaults().numColumns(4).spacing(20, 5)
				.applyTo(leftButtonsComposite);

		// Both groups grab horizontal space but align to opposite sides, which pushes the filter
		// and refresh links to the right edge.
		final Composite rightButtonsComposite = new Composite(buttonsComposite,
				SWT.NONE);
		rightButtonsComposite.setBackground(QuestColors.WHITE.getColor());
		GridDataFactory.fillDefaults().grab(true, false)
				.align(SWT.RIGHT, SWT.CENTER).applyTo(rightButtonsComposite);
		GridLayoutFactory.fillDefaults().numColumns(2).spacing(20, 5)
				.applyTo(rightButtonsComposite);

		final QuestButton btnAdd = new QuestButton(leftButtonsComposite, "Add",
				new AddLicenseAction());
		btnAdd.setFont(Fonts.BUTTON_STANDARD.getFont());

		// Kept in a field so that OnlineLicenseSelectionChangedListener can enable and disable it.
		btnDelete = QuestLink.create(leftButtonsComposite, "Delete License",
				new DeleteLicenseAction());
		Fonts.BUTTON_STANDARD.applyTo(btnDelete);
		// Starts disabled; the selection listener enables it once a license is selected.
		btnDelete.setEnabled(false);

		final Label btnManageAllLicenses = QuestLink.create(
				leftButtonsComposite, "Manage All Toad Licenses",
				() -> QuestUrl.getLicensingWebUI().open());
		Fonts.BUTTON_STANDARD.applyTo(btnManageAllLicenses);

		final Label btnBuyNow = QuestLink.create(leftButtonsComposite,
				"Buy Now", () -> QuestUrl.QUEST_BUY.open());
		Fonts.BUTTON_STANDARD.applyTo(btnBuyNow);

		// filterExpired is not yet initialized here, since the super constructor builds the buttons
		btnFilterExpired = QuestLink.create(
				rightButtonsComposite,
				ToadextUiPlugin.getSettings(getClass()).getBoolean(
						FILTER_EXPIRED) ? "Show Expired Licenses"
						: "Hide Expired Licenses", new FilterLicensesAction());
		Fonts.BUTTON_STANDARD.applyTo(btnFilterExpired);

		final Label btnRefreshLicenses = QuestLink.create(
				rightButtonsComposite, "Refresh Licenses",
				new RefreshLicensesAction());
		Fonts.BUTTON_STANDARD.applyTo(btnRefreshLicenses);
	}

	/**
	 * Runs the inherited selection handling first. It then enables Delete License only when the
	 * new selection has a first element, so clearing the selection disables the link again.
	 */
	private final class OnlineLicenseSelectionChangedListener extends LicenseSelectionChangedListener {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			super.selectionChanged(event);

			final EntitlementImageLabelAdapter selectedLicense = (EntitlementImageLabelAdapter) (((IStructuredSelection) event.getSelection()).getFirstElement());
			btnDelete.setEnabled(selectedLicense != null);
		}
	}

}
