/*
 * A SQL-style WHERE filter field whose text is applied through the IFilterController when Enter is
 * pressed or a history proposal is picked. While the field has focus, a display-wide KeyDown
 * filter catches Enter and Escape before the widget sees them. Escape or Ctrl+Z with no popup open
 * restores the last applied text. Every applied value is recorded in a history provider once the
 * controller reports success, and that provider feeds the Ctrl/Cmd+Down proposal popup set up by
 * addWhereHistory.
 */
package com.raldaro.toad.ui.widgets.filter;

import com.raldaro.toad.ui.execution.result.api.filter.IDataModelViewerFilterPanel;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterController;
import com.raldaro.toad.ui.widgets.ControlProposalFactory;
import com.raldaro.toad.ui.widgets.FilterPanel;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class AbstractDataModelViewerFilterPanel extends FilterPanel implements
		IDataModelViewerFilterPanel {

	private class FilterKeyListener extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent event) {
			// Skipped while the proposal popup is open, so Escape there only affects the popup and
			// leaves the typed text alone.
			if (!adapter.isProposalPopupOpen()) {
				StyledText text = (StyledText) getTextWidget().getControl();
				if (isCtrlZ(event) || event.keyCode == SWT.ESC) {
					text.setText(appliedValue);
				}

			}
		}

		private boolean isCtrlZ(KeyEvent event) {
			if ((event.stateMask == SWT.CTRL) && (event.keyCode == 122))  {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Text last sent to the controller; it starts empty and is the baseline both for change
	 * detection and for reverting edits.
	 */
	private String appliedValue = "";
	/**
	 * Created in addWhereHistory, which subclasses must call before any key or focus events
	 * arrive, because both listeners dereference it.
	 */
	private ContentProposalAdapter adapter;
	private final IFilterController controller;
	private FilterHistoryProvider whereFilterHistoryProvider;
	// Installs the display key filter only while the text widget has focus
	private final Listener whereListener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			if (SWT.FocusIn == event.type) {
				// The filter is added on focus-in and removed on focus-out, so other widgets on
				// the display never have their Enter keys swallowed.
				event.display.addFilter(SWT.KeyDown, eventFilter);
			} else if (SWT.FocusOut == event.type) {
				event.display.removeFilter(SWT.KeyDown, eventFilter);
			}
		}

		private final EventFilter eventFilter = new EventFilter();
	};

	private final class EventFilter implements Listener {
		@Override
		public void handleEvent(Event event) {
			// Escape with the popup open is cancelled before the text widget sees it, and the
			// adapter is switched off and on again.
			if (adapter.isProposalPopupOpen()
					&& event.keyCode == SWT.ESC) {
				event.type = SWT.None;
				event.doit = false;
				adapter.setEnabled(false);
				adapter.setEnabled(true);
				return;
			}

			// Enter pressed in the open popup is left to the adapter, which selects the proposal
			// and reaches applyFilter through applyProposal.
			if (adapter.isProposalPopupOpen()
					|| !isEnterKey(event.keyCode)) {
				return;
			}

			// Plain Enter applies the filter and is consumed. Ctrl+Enter and Shift+Enter are not
			// applied here and reach the widget as plain Enter.
			if (event.stateMask == SWT.NONE) {
				applyFilter();
				event.type = SWT.None;
				event.doit = false;

			} else if (event.stateMask == SWT.CTRL
					|| event.stateMask == SWT.SHIFT) {
				// Ctrl+Enter and Shift+Enter are passed on as plain Enter
				event.stateMask = SWT.NONE;
			}
		}

		private boolean isEnterKey(int keyCode) {
			if ((keyCode == SWT.CR) || (keyCode == SWT.KEYPAD_CR))
				return true;
			else
				return false;
		}
	}

	public AbstractDataModelViewerFilterPanel(Composite filterComposite,
			IFilterController controller) {
		super(filterComposite, false);
		this.controller = controller;
		addModifyListener(this::textModified);
		addKeyListener(new FilterKeyListener());
		getTextWidget().getControl().addListener(SWT.FocusIn, whereListener);
		getTextWidget().getControl().addListener(SWT.FocusOut, whereListener);
		getTextWidget().getControl().addListener(SWT.KeyDown, whereListener);
	}

	@Override
	protected abstract IFilterText createControl(Composite parent);

	protected void addWhereHistory(StyledText styledText) {
		if (!styledText.isDisposed()) {
			whereFilterHistoryProvider = new FilterHistoryProvider(styledText);
			final KeyStroke keyStroke = KeyStroke.getInstance(SWT.MOD1, SWT.ARROW_DOWN);
			// The popup's proposals come from whereFilterHistoryProvider; accepting one triggers
			// applyFilter through applyProposal.
			adapter = ControlProposalFactory
					.install(styledText,
							2,
							keyStroke,
							NLS.bind(
									"History is accessible by shortcut {0}.\nResults are filtered by pressing Enter.",
									keyStroke.toString()),
							16512,
							whereFilterHistoryProvider);
			adapter.addContentProposalListener(this::applyProposal);
		}
	}

	private void textModified(ModifyEvent event) {
		// Lays out the grandparent and all its descendants after each edit, so the panel and the
		// viewer beside it resize to fit the text.
		Composite filterPanelAndDataModelViewerParent = getParent().getParent();
		filterPanelAndDataModelViewerParent.layout(true, true);
	}

	private void applyProposal(IContentProposal proposal) {
		applyFilter();
	}


	/**
	 * Does nothing when the text equals appliedValue. Example: after applying "id > 10", pressing
	 * Enter again without edits sends nothing to the controller.
	 */
	protected void applyFilter() {
		if (hasFilterChanged()) {
			// appliedValue is updated before the controller call, so a later Escape reverts to
			// this text even if the filter then fails.
			appliedValue = getFilterValue();
			controller.applyFilter(
							getFilterValue(),
							new FilterHistoryListener(getFilterValue(),
									whereFilterHistoryProvider));
		}
	}

	@Override
	protected String getFilterPanelToolTip() {
		return "Define WHERE condition. Example: id > 10";
	}

	private boolean hasFilterChanged() {
		return !getFilterValue().equals(appliedValue);
	}

	public String getAppliedFilterValue() {
		return appliedValue;
	}

	@Override
	protected void filterCleared() {
		// Unlike applyFilter, this skips the change check and always sends the current text to the
		// controller.
		appliedValue = getFilterValue();
		controller.applyFilter(
						getFilterValue(),
						new FilterHistoryListener(getFilterValue(),
								whereFilterHistoryProvider));
	}

}
