/*
 * Builds the Data preference page: two checkbox groups for grid options and data manipulation,
 * then a tab folder with date/time, numeric, JSON and BLOB tabs. The base page's createContents
 * calls createFieldEditors with its scrolled container, and each editor made here is passed to
 * addField so the base page loads, validates and stores it. The date must be captured before the
 * date/time tab is built, because every combo label embeds a preview formatted from it. After the
 * base page has loaded values, and again on every property change, updateUI enables or disables
 * the fetch-limit number according to the "Use fetch limit" checkbox.
 */
package com.raldaro.toad.prefs.pages;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.prefs.fields.BlobViewerListEditor;
import com.raldaro.toad.prefs.fields.BooleanFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.ComboFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.DependentBooleanFieldEditor;
import com.raldaro.toad.prefs.fields.DependentIntegerFieldEditorWithVerification;
import com.raldaro.toad.prefs.fields.MasterBooleanFieldEditor;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * <p>
 * Preference page for all data settings including datagrid settings, settings 
 * about data manipulation, settings about data formats. 
 * <p>
 * It manages the collection of field editors. See its parent 
 * {@link AbstractToadextFieldEditorPreferencePage} for more details.
 */
public class DataPreferencePage extends AbstractToadextFieldEditorPreferencePage {
	/** Date format value for SimpleDateFormat */
	private static final String D_M_YY = "d-M-yy"; //$NON-NLS-1$
	/** Date format value for SimpleDateFormat */
	private static final String D_M_YYYY = "d.M.yyyy"; //$NON-NLS-1$
	/** Date format value for SimpleDateFormat */
	private static final String DD_MM_YY = "dd/MM/yy"; //$NON-NLS-1$
	/**
	 * Same day/month/year order as the pattern below, but with a slash where that one uses a dash.
	 */
	private static final String DD_MM_YYYY = "dd/MM/yyyy"; //$NON-NLS-1$
	private static final String DD_MM_YYYY2 = "dd-MM-yyyy"; //$NON-NLS-1$
	/** Grouping symbol for <none> value */
	private static final String NONE_VALUE = "<none>"; //$NON-NLS-1$
	/** Grouping symbol for <space> value */
	private static final String SPACE_VALUE = "<space>"; //$NON-NLS-1$
	/** Grouping symbol for no-break space value */
	private static final String NO_BREAK_SPACE_VALUE = "<no-break space>"; //$NON-NLS-1$

	/**
	 * <p>
	 * Special editor with logic for managing fields mutually exclusive in values.
	 */
	final class MutuallyExclusiveComboEditor extends ComboFieldEditorWithAutoApply {
		/**
		 * Editors whose selected item this editor's selected item must not equal; both combos of a
		 * pair are registered on each other.
		 */
		private final Set<ComboFieldEditorWithAutoApply> mutuallyExclusiveEditors = new HashSet<>();

		/**
		 * Private: only this page builds these editors, in createNumericTab, and then links each
		 * pair with addExclusiveComboEditor.
		 */
		private MutuallyExclusiveComboEditor(String name, String labelText, String[][] entryNamesAndValues, Composite parent,
		    boolean autoApply) {
			super(name, labelText, entryNamesAndValues, parent, autoApply);
		}

		void addExclusiveComboEditor(ComboFieldEditorWithAutoApply editor) {
			mutuallyExclusiveEditors.add(editor);
		}

		@Override
		protected void fireValueChanged(String property, Object oldValue, Object newValue) {
			// The page's checkState re-asks every field editor for isValid before listeners are
			// notified, so a change in one combo also re-checks its partner and the page's valid
			// flag.
			DataPreferencePage.this.checkState();
			super.fireValueChanged(property, oldValue, newValue);
		}

		@Override
		public boolean isValid() {
			boolean validate = true;
			// Compares the shown item text, not the stored value; for the decimal and grouping
			// combos "." and "," have the same label and value, so a clash shows up either way.
			String actualValue = getCombo().getItem(getCombo().getSelectionIndex());
			for (ComboFieldEditorWithAutoApply autoApplyComboEditor : mutuallyExclusiveEditors) {
				Combo combo = autoApplyComboEditor.getCombo();
				// Example: decimal "," and grouping "," are equal, so both editors show an error,
				// each naming the other's label with its trailing colon removed, e.g. "Duplicate
				// value to Digit grouping symbol".
				if (combo.getItem(combo.getSelectionIndex()).equals(actualValue)) {
					validate = false;
					showErrorMessage(NLS.bind("Duplicate value to {0}", autoApplyComboEditor.getLabelText().replaceFirst(":$", "")));
					autoApplyComboEditor
					    .showErrorMessage(NLS.bind("Duplicate value to {0}", getLabelText().replaceFirst(":$", "")));
					// Only the first clash is reported; with one partner per editor there is never
					// more than one.
					break;
				}
			}
			// Only this editor's message is cleared here; the partner clears its own when its
			// isValid runs during checkState.
			if (validate) {
				clearErrorMessage();
			}
			return validate;
		}
	}
	/**
	 * Pairs of shown label and stored value; the three labels in angle brackets stand for values
	 * that would be invisible in the combo.
	 */
	public final static String[][] GROUPING_SYMBOLS = new String[][] { { ".", "." }, { ",", "," },
	    { "'", "'" }, { NO_BREAK_SPACE_VALUE, "\u00A0" }, { SPACE_VALUE, " " }, { NONE_VALUE, "" } };
	/**
	 * Time patterns: "H" gives a 0–23 hour, "h" with "a" a 12-hour clock with a marker, and ",S"
	 * appends milliseconds.
	 */
	private static final String H_MM_SS = "H:mm:ss"; //$NON-NLS-1$
	private static final String H_MM_SS_A = "h.mm.ss a"; //$NON-NLS-1$
	private static final String H_MM_SS_S = "H:mm:ss,S"; //$NON-NLS-1$
	private static final String H_MM_SS_S_A = "h.mm.ss,S a"; //$NON-NLS-1$
	private static final String H_MM_SS_S2 = "H.mm.ss,S"; //$NON-NLS-1$
	private static final String H_MM_SS2 = "H.mm.ss"; //$NON-NLS-1$
	private static final String HH_MM_SS_S = "HH:mm:ss,S"; //$NON-NLS-1$
	/** Date format value for SimpleDateFormat */
	private static final String MM_DD_YYYY = "MM-dd-yyyy"; //$NON-NLS-1$

	/** Date format value for SimpleDateFormat */
	private static final String YY_M_D = "yy-M-d"; //$NON-NLS-1$

	/** Date format value for SimpleDateFormat */
	private static final String YY_M_D2 = "yy/M/d"; //$NON-NLS-1$
	/** Date format value for SimpleDateFormat */
	private static final String YYYY_M_D = "yyyy-M-d"; //$NON-NLS-1$
	/** Date format value for SimpleDateFormat */
	private static final String YYYY_MM_DD = "yyyy-MM-dd"; //$NON-NLS-1$
	/** Date format value for SimpleDateFormat */
	private static final String YYYY_MM_DD2 = "yyyy/MM/dd"; //$NON-NLS-1$
	
	/**
	 * Appended to each date pattern with a leading space, so "yyyy-MM-dd" becomes "yyyy-MM-dd G"
	 * and the era is shown after the date.
	 */
	private static final String ERA_FORMAT = " G"; //$NON-NLS-1$
	private static final String MM_DD_YYYY_ERA = MM_DD_YYYY + ERA_FORMAT;
	private static final String D_M_YY_ERA = D_M_YY + ERA_FORMAT; 
	private static final String D_M_YYYY_ERA = D_M_YYYY + ERA_FORMAT; 
	private static final String DD_MM_YY_ERA = DD_MM_YY + ERA_FORMAT; 
	private static final String DD_MM_YYYY_ERA = DD_MM_YYYY + ERA_FORMAT; 
	private static final String DD_MM_YYYY2_ERA = DD_MM_YYYY2 + ERA_FORMAT; 
	private static final String YY_M_D_ERA = YY_M_D + ERA_FORMAT; 
	private static final String YY_M_D2_ERA = YY_M_D2 + ERA_FORMAT; 
	private static final String YYYY_M_D_ERA = YYYY_M_D + ERA_FORMAT;
	private static final String YYYY_MM_DD_ERA = YYYY_MM_DD + ERA_FORMAT;
	private static final String YYYY_MM_DD2_ERA = YYYY_MM_DD2 + ERA_FORMAT;
	
	/** actual date. It's used for date formatting preview */
	private Date actualDate;
	/**
	 * Kept as fields because updateUI reads the checkbox and toggles the number editor long after
	 * createFieldEditors has returned.
	 */
	private DependentIntegerFieldEditorWithVerification fetchLimitValueEditor;
	private ComboFieldEditorWithAutoApply timeEditor;
	private BooleanFieldEditor useFechLimitEditor;

	/**
	 * Adds a label explaining that 0 means no limitation.
	 * @param jsonComposite parent composite
	 */
	protected void adDNoLimitationLabel(Composite jsonComposite) {
		// Placed in the third column of the JSON grid, right after each integer editor's label and
		// text.
		new Label(jsonComposite, SWT.NONE).setText("0 = no limitation");
	}

	/**
	 * Wraps the list editor in its own composite so it fills the whole tab.
	 */
	private Control createBlobTab(TabFolder tabFolder) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		Composite blobComposite = new Composite(composite, SWT.NONE);
		blobComposite.setLayout(new GridLayout());
		blobComposite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		addField(new BlobViewerListEditor("blobViewers", "BLOB Viewers", blobComposite, isAutoApply()));
		return composite;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The base method creates all editors, loads stored values and checks state; updateUI must
		// run after it, since it reads the loaded checkbox value and dereferences editors that are
		// only assigned during createFieldEditors.
		Control contents = super.createContents(parent);
		updateUI();
		return contents;
	}

	private Control createDateAndTimeTab(Composite tabFolder) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		
		Composite c = new Composite(composite, SWT.NONE);
		c.setLayout(new GridLayout());
		GridData ld = LayoutFactory.getGridDataFillHorizontalVertical();
		// Indents the combos away from the tab edge.
		ld.verticalIndent = 10;
		ld.horizontalIndent = 10;
		c.setLayoutData(ld);
		
		// Each entry shows the pattern followed by a space and the captured date formatted with
		// it, while only the pattern itself is stored; the previews are fixed when the page is
		// built and do not update while it is open.
		String[][] DATE_VALUES = new String[][] { 
				{ "MM/dd/yyyy" + " " + getDatePreview("MM/dd/yyyy"), "MM/dd/yyyy" },
				{ MM_DD_YYYY + " " + getDatePreview(MM_DD_YYYY), MM_DD_YYYY }, 
				{ DD_MM_YYYY + " " + getDatePreview(DD_MM_YYYY), DD_MM_YYYY }, 
				{ DD_MM_YY + " " + getDatePreview(DD_MM_YY), DD_MM_YY },
				{ D_M_YYYY + " " + getDatePreview(D_M_YYYY), D_M_YYYY }, 
				{ DD_MM_YYYY2 + " " + getDatePreview(DD_MM_YYYY2), DD_MM_YYYY2 },
				{ D_M_YY + " " + getDatePreview(D_M_YY), D_M_YY }, {
						YYYY_MM_DD + " " + getDatePreview(YYYY_MM_DD), YYYY_MM_DD },
				{ YYYY_M_D + " " + getDatePreview(YYYY_M_D), YYYY_M_D },
				{ YY_M_D + " " + getDatePreview(YY_M_D), YY_M_D },
				{ YYYY_MM_DD2 + " " + getDatePreview(YYYY_MM_DD2), YYYY_MM_DD2 }, 
				{ YY_M_D2 + " " + getDatePreview(YY_M_D2), YY_M_D2},
				{ MM_DD_YYYY_ERA + " " + getDatePreview(MM_DD_YYYY_ERA), MM_DD_YYYY_ERA },
				{ D_M_YY_ERA + " " + getDatePreview(D_M_YY_ERA), D_M_YY_ERA }, 
				{ D_M_YYYY_ERA + " " + getDatePreview(D_M_YYYY_ERA), D_M_YYYY_ERA }, 
				{ DD_MM_YY_ERA + " " + getDatePreview(DD_MM_YY_ERA), DD_MM_YY_ERA },
				{ DD_MM_YYYY_ERA + " " + getDatePreview(DD_MM_YYYY_ERA), DD_MM_YYYY_ERA },
				{ DD_MM_YYYY2_ERA + " " + getDatePreview(DD_MM_YYYY2_ERA), DD_MM_YYYY2_ERA }, 
				{ YY_M_D_ERA + " " + getDatePreview(YY_M_D_ERA), YY_M_D_ERA },
				{ YY_M_D2_ERA + " " + getDatePreview(YY_M_D2_ERA), YY_M_D2_ERA }, 
				{ YYYY_M_D_ERA + " " + getDatePreview(YYYY_M_D_ERA), YYYY_M_D_ERA },
				{ YYYY_MM_DD_ERA + " " + getDatePreview(YYYY_MM_DD_ERA), YYYY_MM_DD_ERA }, 
				{ YYYY_MM_DD2_ERA + " " + getDatePreview(YYYY_MM_DD2_ERA), YYYY_MM_DD2_ERA }, 
		};
		// Date and time combos share the parent c, so they stack in one column of rows.
		ComboFieldEditorWithAutoApply dateEditor = new ComboFieldEditorWithAutoApply("com.raldaro.toad.dateFormatPattern",
		    "Date format:", DATE_VALUES, c, isAutoApply()); //$NON-NLS-1$
		addField(dateEditor);

		String TIME_VALUES[][] = new String[][] { { H_MM_SS + " " + getDatePreview(H_MM_SS), H_MM_SS },
				{ "HH:mm:ss" + " " + getDatePreview("HH:mm:ss"), "HH:mm:ss" },
				{ H_MM_SS2 + " " + getDatePreview(H_MM_SS2), H_MM_SS2 }, {
						H_MM_SS_A + " " + getDatePreview(H_MM_SS_A), H_MM_SS_A },
				{ H_MM_SS_S + " " + getDatePreview(H_MM_SS_S), H_MM_SS_S },
				{ HH_MM_SS_S + " " + getDatePreview(HH_MM_SS_S), HH_MM_SS_S },
				{ H_MM_SS_S2 + " " + getDatePreview(H_MM_SS_S2), H_MM_SS_S2 },
				{ H_MM_SS_S_A + " " + getDatePreview(H_MM_SS_S_A), H_MM_SS_S_A }, };
		timeEditor = new ComboFieldEditorWithAutoApply("com.raldaro.toad.timeFormatPattern", "Time format:", TIME_VALUES, c, isAutoApply()); //$NON-NLS-1$
		addField(timeEditor);
		return composite;
	}

	/**
	 * Order here is the top-to-bottom order on screen: grid group, manipulation group, then the
	 * tab folder filling the rest.
	 */
	@Override
	protected void createFieldEditors(Composite parent) {
		Composite gridOptionsGroup = createGroup(parent, "Data Grid Options");
		fillGridOptionsGroup(gridOptionsGroup);
		Composite dataMainulationGroup = createGroup(parent, "Data Manipulation");
		fillDataManipulationGroup(dataMainulationGroup);
		
		TabFolder tabFolder = new TabFolder(parent, SWT.TOP);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tabFolder.setLayoutData(layoutData);
		// Must be set before createDateAndTimeTab, whose previews all format this value; a null
		// date here would reach getDatePreview.
		actualDate = new Date(Calendar.getInstance().getTimeInMillis());

		TabItem item = new TabItem(tabFolder, SWT.NONE);
		item.setText("Date and Time Data Format");
		item.setControl(createDateAndTimeTab(tabFolder));
		
		item = new TabItem(tabFolder, SWT.NONE);
		item.setText("Numeric Data Format");
		item.setControl(createNumericTab(tabFolder));

		item = new TabItem(tabFolder, SWT.NONE);
		item.setText("JSON Data Settings");
		item.setControl(createJsonTab(tabFolder));

		item = new TabItem(tabFolder, SWT.NONE);
		item.setText("BLOB Viewers");
		item.setControl(createBlobTab(tabFolder));
	}

	private Control createJsonTab(TabFolder parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		
		final Composite jsonComposite = new Composite(composite, SWT.NONE);
		jsonComposite.setLayout(new GridLayout(1, false));
		// Fills vertically but does not grab extra width, so the three-column rows stay compact.
		GridData ld = new GridData(SWT.FILL, SWT.FILL, false, true);
		ld.verticalIndent = 10;
		ld.horizontalIndent = 10;
		jsonComposite.setLayoutData(ld);

		DependentIntegerFieldEditorWithVerification limitFieldEditor = new DependentIntegerFieldEditorWithVerification(
		    "json_schema_estimate", "Number of records used for JSON schema recognition:", jsonComposite, 6,
		    isAutoApply()); //$NON-NLS-1$
		// 0 is allowed and, per the label added next, means no limit; the upper bound is 100000
		// records.
		limitFieldEditor.setValidRange(0, 100000);
		adDNoLimitationLabel(jsonComposite);

		DependentIntegerFieldEditorWithVerification maxKeysLimitFieldEditor = new DependentIntegerFieldEditorWithVerification(
		    "json_schema_max_keys", "Max number of keys in the same level:", jsonComposite, 4, isAutoApply()); //$NON-NLS-1$
		// Same 0-means-unlimited rule, capped at 1000 keys per level.
		maxKeysLimitFieldEditor.setValidRange(0, 1000);
		adDNoLimitationLabel(jsonComposite);

		DependentIntegerFieldEditorWithVerification levelsLimitEditor = new DependentIntegerFieldEditorWithVerification("json_schema_max_levels", "Max number of levels:", jsonComposite, 4, isAutoApply()); //$NON-NLS-1$
		levelsLimitEditor.setValidRange(0, 1000);
		adDNoLimitationLabel(jsonComposite);

		BooleanFieldEditorWithAutoApply loadKeysOnDemandEditor = new BooleanFieldEditorWithAutoApply("json_schema_load_keys_on_demand", "Load keys on demand", jsonComposite, isAutoApply()); //$NON-NLS-1$

		((GridLayout)jsonComposite.getLayout()).horizontalSpacing = 20;
		((GridLayout)jsonComposite.getLayout()).numColumns = 3;
		addField(limitFieldEditor);
		addField(maxKeysLimitFieldEditor);
		addField(levelsLimitEditor);
		addField(loadKeysOnDemandEditor);
		return composite;
	}

	private Control createNumericTab(TabFolder tabFolder) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		
		Composite c = new Composite(composite, SWT.NONE);
		c.setLayout(new GridLayout());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		c.setLayoutData(gd);
		
		// Decimal symbol offers only comma and period, both of which also appear among the
		// grouping symbols, which is why the two combos are linked below.
		String[][] DECIMAL_SYMBOLS = new String[][] { { ",", "," }, { ".", "." }, };
		MutuallyExclusiveComboEditor numberDecimalSymbolEditor = new MutuallyExclusiveComboEditor(
		    "numberDecimalSymbol", "Decimal symbol:", DECIMAL_SYMBOLS, c, isAutoApply()); //$NON-NLS-1$
		addField(numberDecimalSymbolEditor);

		MutuallyExclusiveComboEditor numberGroupingSymbolEditor = new MutuallyExclusiveComboEditor(
		    "numberGroupingSymbol", "Digit grouping symbol:", GROUPING_SYMBOLS, c, isAutoApply()); //$NON-NLS-1$
		addField(numberGroupingSymbolEditor);
		// Links are made in both directions so each combo checks the other's selection in its own
		// isValid.
		numberDecimalSymbolEditor.addExclusiveComboEditor(numberGroupingSymbolEditor);
		numberGroupingSymbolEditor.addExclusiveComboEditor(numberDecimalSymbolEditor);

		DependentIntegerFieldEditorWithVerification numberOfDigitsAfterDecimalEditor = new DependentIntegerFieldEditorWithVerification(
		    "numberOfDigitsAfterDecimal", "No. of digits after decimal:", c, isAutoApply()); //$NON-NLS-1$
		// Five characters is enough for the largest allowed value, 10000.
		numberOfDigitsAfterDecimalEditor.setTextLimit(5);
		numberOfDigitsAfterDecimalEditor.setValidRange(0, 10000);
		addField(numberOfDigitsAfterDecimalEditor);
		
		// Separate composite puts the scientific-notation checkbox below the grid of combos and
		// digits, reusing the same layout data.
		Composite c2 = new Composite(composite, SWT.NONE);
		c2.setLayout(new GridLayout());
		c2.setLayoutData(gd);
		BooleanFieldEditorWithAutoApply useScientificNotation = new BooleanFieldEditorWithAutoApply("use_scientific_notation", "Use scientific notation for NUMERIC type", c2, isAutoApply());
		addField(useScientificNotation);
		return composite;
	}

	/**
	 * Fills data manipulation group with fields.
	 * @param dataManipulationGroup parent composite
	 */
	protected void fillDataManipulationGroup(Composite dataManipulationGroup) {
		addField(new BooleanFieldEditorWithAutoApply("confirmDrop",
		    "Confirm any DROP, REVOKE and TRUNCATE action", dataManipulationGroup, isAutoApply()));
		// Uses the overload taking an SWT style, here SWT.NONE.
		addField(new BooleanFieldEditorWithAutoApply("confirmRecordDeletions", "Confirm record deletion", SWT.NONE, dataManipulationGroup, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("trimLeadingSpaces", "Trim leading spaces when editing string data", dataManipulationGroup, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("trimTrailingSpaces", "Trim trailing spaces when editing string data", dataManipulationGroup, isAutoApply()));
	}

	/**
	 * Fills grid options group with fields.
	 * @param gridOptionsGroup parent composite
	 */
	protected void fillGridOptionsGroup(Composite gridOptionsGroup) {
		addField(new BooleanFieldEditorWithAutoApply("showNullText", "Display {null} for NULL values", SWT.NONE, gridOptionsGroup, isAutoApply()));
		// The tooltips checkbox is the master; the URL-preview checkbox is registered as its
		// dependent after both have been added to the page.
		final MasterBooleanFieldEditor showTooltipsEditor = new MasterBooleanFieldEditor(
		    "showTooltips", "Show tooltips over results", SWT.NONE,
		    gridOptionsGroup, isAutoApply()); 
		final DependentBooleanFieldEditor showUrlPreviewEditor = new DependentBooleanFieldEditor("showUrlPreview", "Show web links preview", SWT.NONE, gridOptionsGroup, isAutoApply()); //$NON-NLS-1$
		addField(showTooltipsEditor);
		addField(showUrlPreviewEditor);
		showTooltipsEditor.addDependentField(showUrlPreviewEditor);
		
		// Stored in a field because updateUI reads whether the fetch limit is on.
		useFechLimitEditor = new BooleanFieldEditorWithAutoApply("fetchLimitEnabled", "Use fetch limit", gridOptionsGroup, isAutoApply());
		addField(useFechLimitEditor );
		
		// Own two-column composite so updateUI can enable or disable the label and text through
		// the text field's parent without touching other rows of the group.
		Composite comp = new Composite(gridOptionsGroup, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		fetchLimitValueEditor = new DependentIntegerFieldEditorWithVerification(
		    "fetchLimitValue", "Number of fetched rows:", comp, isAutoApply()); //$NON-NLS-1$
		fetchLimitValueEditor.setTextLimit(5);
		// Unlike the JSON limits, 0 is outside this range, so an enabled fetch limit needs at
		// least 1 row and at most 10000.
		fetchLimitValueEditor.setValidRange(1, 10000);
		addField(fetchLimitValueEditor);
	}

	private String getDatePreview(String pattern) {
		// Formats actualDate with the given pattern using the shared formatter from
		// ConvertorHelper.
		return ConvertorHelper.getInstance().getLecacyTimeFormatter().formatDateTime(actualDate, pattern);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The base handler updates page validity first; updateUI then re-syncs the fetch-limit
		// row, so toggling the checkbox enables or disables the number right away.
		super.propertyChange(event);
		updateUI();
	}

	private void updateUI() {
		// When the fetch limit is switched off and the typed number fails verification, the text
		// is replaced with "0" before the editor is disabled.
		if (!useFechLimitEditor.getBooleanValue() && !fetchLimitValueEditor.isValid()) {
			fetchLimitValueEditor.setStringValue(String.valueOf(0));
		}
		// The number editor is enabled exactly when the checkbox is ticked, using its value as
		// currently shown on the page.
		fetchLimitValueEditor.setEnabled(useFechLimitEditor.getBooleanValue(),
				fetchLimitValueEditor.getTextField().getParent());
	}
}
