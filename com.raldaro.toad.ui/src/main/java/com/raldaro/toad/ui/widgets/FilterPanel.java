/*
 * Builds a one-line filter field, either as a platform search Text that draws its own cancel icon,
 * or as a bordered composite holding a plain Text, a clear label and an info label. The
 * constructor settles the look once, creates the text through createControl, and adds the two
 * labels only for the non-native look. When a history pattern is given, it attaches a MOD1+Down
 * proposal popup filled from dialog settings. A shared modify listener shows the clear label only
 * while the text is non-empty, and every clear path ends in clearFilter, which empties the text,
 * refocuses it and calls the filterCleared hook.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FilterPanel extends Composite {

	/**
	 * Result of the native search probe, shared by all instances. It stays null until the first
	 * checkNativeSearchFieldSupported call, which sets it once for the rest of the run.
	 */
	private static Boolean isNativeSearchFieldSupported;

	/**
	 * The native look has no border on the panel because the search Text created in createControl
	 * carries SWT.BORDER itself.
	 */
	private static final int NATIVE_STYLE = SWT.NO_FOCUS;
	private static final int NONNATIVE_STYLE = SWT.NO_FOCUS | SWT.BORDER;

	private Label btnClear;
	private final IFilterText filterText;
	private final boolean nativeLook;
	private Label btnInfo;
	/**
	 * Stays null unless a history pattern was passed, and the focus listener checks this before
	 * swapping proposals.
	 */
	protected ContentProposalAdapter popupHistoryAdapter = null;

	/**
	 * Both keys are derived from the history pattern, and null means the panel keeps no history.
	 */
	private String keyToStoreStateKey = null;
	private String keyToStoreStateSection = null;

	public String getKeyToStoreStateKey() {
		return keyToStoreStateKey;
	}

	public String getKeyToStoreStateSection() {
		return keyToStoreStateSection;
	}

	public FilterPanel(Composite parent, String historyDialogSettingPattern) {
		this(parent, true, historyDialogSettingPattern);
	}

	public FilterPanel(Composite parent, boolean nl) {
		this(parent, nl, null);
	} 
	
	protected FilterPanel(Composite parent, boolean nl, String historyDialogSettingPattern) {
		// super must be the first statement, so the probe runs here and again on the next line,
		// where it returns the cached value. For example, nl=true on a platform without a native
		// search field gives NONNATIVE_STYLE.
		super(parent, nl && checkNativeSearchFieldSupported(parent) ? NATIVE_STYLE : NONNATIVE_STYLE);
		this.nativeLook = nl && checkNativeSearchFieldSupported(parent);
		setFont(parent.getFont());
		// The non-native look uses three columns: text, clear label and info label. The native
		// look uses two, and its text spans both because its style keeps ICON_CANCEL.
		GridLayout filterLayout = new GridLayout(nativeLook ? 2 : 3, false);
		filterLayout.marginHeight = 0;
		filterLayout.marginWidth = 0;
		setLayout(filterLayout);
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		filterText = createControl(this);
		if (!nativeLook) {
			createClearButton(this);
			// The clear label starts hidden because the text is empty at creation.
			updateClearButton(false);
			createInfoButton(this);
		}
		
		if (historyDialogSettingPattern != null) {
			// For example, the pattern "oe" gives the key "oeDialogSettingKey" and the section
			// "oeDialogSettingSection". Both must be set before createHistoryContentAdapter,
			// because loadFilterHistory reads them.
			keyToStoreStateKey = historyDialogSettingPattern + "DialogSettingKey";
			keyToStoreStateSection = historyDialogSettingPattern + "DialogSettingSection";
			createHistoryContentAdapter();
		} else {
			keyToStoreStateKey = null;
			keyToStoreStateSection = null;
		}
		
		getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// modifyListener is an instance field initializer, and those run before this constructor
		// body, so the listener is already non-null here.
		addModifyListener(modifyListener);
		if (!nativeLook)
			setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	protected void createHistoryContentAdapter() {
		// MOD1 is Ctrl, or Command on macOS. With no auto-activation characters, the popup opens
		// only on this key stroke.
		KeyStroke keyStroke = KeyStroke.getInstance(SWT.MOD1, SWT.ARROW_DOWN);
		char[] autoActivationCharacters = new char[0];
		List<String> values = loadFilterHistory();
		TextContentAdapter controlContentAdapter = new TextContentAdapter();
		// The proposals are a snapshot taken at creation, and the focus listener in createControl
		// replaces the provider later to pick up newer history.
		popupHistoryAdapter = new ContentProposalAdapter(getTextWidget().getControl(), controlContentAdapter, createProposalProvider(values), keyStroke, autoActivationCharacters);
		// Accepting a proposal replaces the whole filter text rather than inserting at the caret.
		popupHistoryAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
	}
	
	protected SimpleContentProposalProvider createProposalProvider( List<String> values ){
		return new SimpleContentProposalProvider(values.toArray(new String[values.size()]));
	}

	/**
	 * Returns an empty list when no history section is configured or nothing is stored. Otherwise
	 * it returns the stored entries in their saved order.
	 */
	protected List<String> loadFilterHistory() {
		List<String> values = new ArrayList<String>();
		if ( keyToStoreStateSection != null ){
			IDialogSettings oeHistorySettings = ToadextUiPlugin.getSettings(keyToStoreStateSection);
			String rememberedChoices[] = oeHistorySettings.getArray(keyToStoreStateKey);
			if (rememberedChoices != null) {
				for (String singleChoice : rememberedChoices) {
					values.add(singleChoice);
				}
			}
		}
		return values;
	}

	/**
	 * The probe creates a throwaway search Text and checks whether its style kept ICON_CANCEL. If
	 * creation throws, the cached FALSE set beforehand stays, so the exception escapes once and
	 * later calls return false without probing again.
	 */
	private static synchronized boolean checkNativeSearchFieldSupported( Composite parent) {
		if (isNativeSearchFieldSupported == null) {
			isNativeSearchFieldSupported = Boolean.FALSE;
			Text text = null;
			try {
				text = new Text(parent, SWT.SEARCH | SWT.ICON_CANCEL);
				isNativeSearchFieldSupported = new Boolean((text.getStyle() & SWT.ICON_CANCEL) != 0);
			} finally {
				if (text != null) {
					text.dispose();
				}
			}
		}
		return isNativeSearchFieldSupported;
	}

	/**
	 * The clear control is an image-only Label, so a screen reader needs an explicit name and a
	 * push-button role.
	 */
	private void addAccessibleListeners() {
		btnClear.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = "Clear filter field";
			}
		});
		btnClear.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
			@Override
			public void getRole(AccessibleControlEvent e) {
				e.detail = ACC.ROLE_PUSHBUTTON;
			}
		});
	}

	protected IFilterText getTextWidget() {
		return filterText;
	}

	public void addModifyListener(ModifyListener listener) {
		getTextWidget().addModifyListener(listener);
	}

	@Override
	public void addKeyListener(KeyListener listener) {
		getControl().addKeyListener(listener);
	}

	/**
	 * On macOS a plain click clears the text. Elsewhere MouseClickListener shows a pressed state
	 * and clears only on a release inside the label. Hover swaps in the enabled image, and leaving
	 * restores the disabled one.
	 */
	private void addMouseListeners(final Image disabledImage, final Image enabledImage, final Image pressedImage) {
		if (Util.isMac())
			btnClear.addMouseListener(new MacosMouseClickListener());
		else
			btnClear.addMouseListener(new MouseClickListener(enabledImage, disabledImage, pressedImage));

		btnClear.addMouseTrackListener(new MouseTrackListener() {
			@Override
			public void mouseEnter(MouseEvent e) {
				btnClear.setImage(enabledImage);
			}

			@Override
			public void mouseExit(MouseEvent e) {
				btnClear.setImage(disabledImage);
			}

			@Override
			public void mouseHover(MouseEvent e) {
			}
		});
	}

	/**
	 * Setting "" fires the modify listener, which hides the clear label. filterCleared runs last,
	 * so overrides already see the empty value.
	 */
	private void clearFilter() {
		setFilterValue("");
		getControl().setFocus();
		filterCleared();
	}

	/**
	 * The enabled image comes from ImageAdapter and is not disposed here. Only the two images
	 * derived from it are created in this method.
	 */
	private void createClearButton(Composite parent) {
		Image enabledImage = ImageAdapter.CLEAR.getImage();
		Image disabledImage = new Image(parent.getDisplay(), enabledImage, SWT.IMAGE_DISABLE);
		Image pressedImage = new Image(parent.getDisplay(), enabledImage, SWT.IMAGE_GRAY);
		btnClear = new Label(parent, SWT.NONE);
		btnClear.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		btnClear.setImage(disabledImage);
		btnClear.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		btnClear.setToolTipText("Clear");
		addMouseListeners(disabledImage, enabledImage, pressedImage);
		addAccessibleListeners();
		// the derived images are owned by this button
		btnClear.addDisposeListener(e -> {
			disabledImage.dispose();
			pressedImage.dispose();
		});
	}

	/**
	 * The info label carries the usage text as its tooltip. In the native look there is no info
	 * label, and createControl puts the same text on the Text itself.
	 */
	private void createInfoButton(Composite parent) {
		btnInfo = new Label(parent, SWT.NONE);
		btnInfo.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
		btnInfo.setImage(ImageAdapter.INFO.getImage());
		btnInfo.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		btnInfo.setToolTipText(getFilterPanelToolTip());
		btnInfo.setVisible(true);
	}

	protected String getFilterPanelToolTip() {
		return "Usage: \n   - simple text: text\n   - wild card characters: * or ?\n   - comma separated text: txt1,txt2,txt3...\n   - regular expression: [regex]";
	}

	/**
	 * Subclasses may override this to supply another IFilterText. The returned control gets the
	 * history popup and the modify listener.
	 */
	protected IFilterText createControl(Composite parent) {
		Text txtFilter = new Text(parent, nativeLook ? (SWT.BORDER | SWT.SINGLE | SWT.SEARCH | SWT.ICON_CANCEL) : SWT.SINGLE);
		txtFilter.setMessage("type filter text");
		if (nativeLook) {
			txtFilter.setToolTipText(getFilterPanelToolTip());
		}
		txtFilter.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Selecting all on focus lets the next keystroke replace the old filter instead of
				// appending to it.
				Object ctl = e.getSource();
				if (ctl instanceof CCombo) {
					((CCombo) ctl).setSelection(new Point(0, ((CCombo) ctl).getText().length()));
				} else if (ctl instanceof Text) {
					((Text) ctl).selectAll();
				}
				
				// History is reloaded on every focus gain, so entries stored since the popup was
				// built appear. The provider is swapped only while the text still holds focus.
				List<String> values = loadFilterHistory();
				if ( getControl().isFocusControl() ){
					if ( popupHistoryAdapter != null ){
						popupHistoryAdapter.setContentProposalProvider(createProposalProvider(values));
					}
				}
			}
		});

		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Only a Text that kept ICON_CANCEL, which means the native look, spans both columns of
		// the two-column layout.
		if ((txtFilter.getStyle() & SWT.ICON_CANCEL) != 0) {
			layoutData.horizontalSpan = 2;
		}
		txtFilter.setLayoutData(layoutData);
		return new FilterText(txtFilter);
	}

	/**
	 * Hook that runs after every clear made through the clear label. It is empty here.
	 */
	protected void filterCleared() {
	}

	public Control getControl() {
		return getTextWidget().getControl();
	}

	/**
	 * Returns "" once the panel is disposed, so late callers such as the modify listener never
	 * read a disposed widget.
	 */
	public String getFilterValue() {
		if (isDisposed())
			return ""; //$NON-NLS-1$
		return getTextWidget().getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!nativeLook) {
			// When enabled, the panel uses the list background; when disabled, it takes the
			// parent's background. The native look leaves colours to the platform.
			Color color = enabled ? getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND) : getParent().getBackground();
			setBackground(color);
			getControl().setBackground(color);
			if (btnClear != null)
				btnClear.setBackground(color);
		}
	}

	public void setFilterValue(String filterString) {
		if (!isDisposed()) {
			getTextWidget().setText(filterString);
		}
	}

	/**
	 * Shows the clear label only when Str.isEmpty reports the value as not empty, then re-lays out
	 * the panel after each edit.
	 */
	private final ModifyListener modifyListener = e -> {
		updateClearButton(!Str.isEmpty(getFilterValue()));
		layout(true);
	};

	private void updateClearButton(boolean show) {
		if (btnClear != null)
			btnClear.setVisible(show);
	}

	/**
	 * Abstracts the text control, so createControl can return a widget other than the built-in
	 * FilterText wrapper.
	 */
	public interface IFilterText {
		Control getControl();

		void addModifyListener(ModifyListener listener);

		String getText();

		void setText(String text);
	}

	private class FilterText implements IFilterText {
		private final Text text;

		private FilterText(Text text) {
			this.text = text;
		}

		@Override
		public Control getControl() {
			return text;
		}

		@Override
		public String getText() {
			return text.getText();
		}

		@Override
		public void setText(String filterValue) {
			text.setText(filterValue);
		}

		@Override
		public void addModifyListener(ModifyListener listener) {
			text.addModifyListener(listener);
		}
	}

	private final class MacosMouseClickListener extends MouseClickAdapter {

		MacosMouseClickListener() {
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			clearFilter();
		}
	}

	/**
	 * Gives button-like press feedback: the pressed image shows while the pointer is held inside,
	 * and the filter clears only when the release also happens inside.
	 */
	private final class MouseClickListener extends MouseAdapter {
		private final Image disabledImage;
		private final Image enabledImage;
		private MouseMoveListener mousMoveListener;
		private final Image pressedImage;

		private MouseClickListener(Image enabledImage, Image disabledImage, Image pressedImage) {
			this.enabledImage = enabledImage;
			this.disabledImage = disabledImage;
			this.pressedImage = pressedImage;
		}

		/**
		 * Coordinates are relative to the label and the upper edges are exclusive. For example, a
		 * 16x16 label treats x=16 as outside.
		 */
		private boolean isMouseInButton(MouseEvent e) {
			Point buttonSize = btnClear.getSize();
			return e.x >= 0 && e.x < buttonSize.x && e.y >= 0 && e.y < buttonSize.y;
		}

		@Override
		public void mouseDown(MouseEvent e) {
			btnClear.setImage(pressedImage);
			mousMoveListener = new MouseMoveListener() {
				// Starts as true because mouseDown fired inside the label.
				boolean mouseIsInButton = true;

				@Override
				public void mouseMove(MouseEvent moveEvent) {
					boolean mouseInButton = isMouseInButton(moveEvent);
					// The image changes only when the pointer crosses the label edge, not on every
					// move.
					if (mouseInButton != mouseIsInButton) {
						mouseIsInButton = mouseInButton;
						btnClear.setImage(mouseInButton ? pressedImage : disabledImage);
					}
				}
			};
			btnClear.addMouseMoveListener(mousMoveListener);
		}

		@Override
		public void mouseUp(MouseEvent e) {
			// A mouseUp with no listener registered by a prior mouseDown is ignored.
			if (mousMoveListener != null) {
				btnClear.removeMouseMoveListener(mousMoveListener);
				mousMoveListener = null;
				boolean mouseInButton = isMouseInButton(e);
				// A release inside shows the hover image, since the pointer is still over the
				// label.
				btnClear.setImage(mouseInButton ? enabledImage : disabledImage);
				if (mouseInButton)
					clearFilter();
			}
		}
	}
}
