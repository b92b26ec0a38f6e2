/*
 * Builds the worksheet editor preference page from two groups of field editors, one for general
 * SQL editor behaviour and one for content assist. createFieldEditors fills both groups, locks the
 * content assist group when the licensed intellisense feature is unavailable, and only then links
 * the content assist fields into master and dependent chains, because that linking reads fields
 * the fill methods assign. Every editor is created with the page's auto-apply setting, and the
 * syntax-check option follows parser readiness for both its default and its enabled state.
 */
package com.raldaro.toad.ui.contentassist.preferences;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableEvent;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.fields.BooleanFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.DependentIntegerFieldEditorWithVerification;
import com.raldaro.toad.prefs.fields.MasterBooleanFieldEditor;
import com.raldaro.toad.prefs.fields.MasterRadioGroupFieldEditor;
import com.raldaro.toad.prefs.pages.AbstractToadextFieldEditorPreferencePage;
import com.raldaro.toad.qp5.eclipse.QP5Registry;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a page for the preference settings for everything related to the Worksheet Editor.
 */
public class WorksheetPreferencePage extends AbstractToadextFieldEditorPreferencePage {

  /**
   * Master switch for the content assist group; it is also disabled on its own when the feature is
   * unavailable.
   */
  private MasterBooleanFieldEditor           enableContentAssist;

  private MasterRadioGroupFieldEditor        sortingAndFilteringField;

  private MasterRadioGroupFieldEditor        insertionField;

  private MasterBooleanFieldEditor           enableAutoActivationField;
  
  /**
   * Depends on the auto-activation switch rather than directly on the content assist switch.
   */
  private DependentIntegerFieldEditorWithVerification autoActivationDelay;

  @Override
  protected void createFieldEditors(Composite composite) {
		final Composite sqlWorksheetGroup = createGroup(composite, "SQL Editor");	
		((EdgePreferences) EdgePreferences.getInstance()).setDefaultSyntaxCheck(QP5Registry.isReady());
		fillWorksheetGroup(sqlWorksheetGroup);

		final Composite contentAssistGroup = createGroup(composite, "Content Assist / Autocompletion");
		fillContentAssistGroup(contentAssistGroup);

		FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class)
				.get(FeatureSupport.class);
		final FeatureContext context = new FeatureContext(Feature.INTELLISENSE);
		if (!featureSupport.isFeatureAvailable(context)) {
			contentAssistGroup.setEnabled(false);
			enableContentAssist.setEnabled(false);
			// A disabled group receives no mouse events, so clicks are caught on its parent
			// instead; each click posts an event naming the missing feature.
			contentAssistGroup.getParent().addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					EventBroker.getInstance().post(new FeatureNotAvailableEvent(context));
				}
			});
		}

		// Must follow fillContentAssistGroup, since it reads the fields that method assigns;
		// called earlier, it would pass null fields.
		initFieldValidation();
  }

  protected void fillWorksheetGroup(Composite composite) {
		addField(new BooleanFieldEditorWithAutoApply("syntaxHighlighting", "Enable Syntax Highlighting", composite, isAutoApply()));
		BooleanFieldEditorWithAutoApply syncheckEditor = new BooleanFieldEditorWithAutoApply("syntaxCheck", "Enable Syntax Check", composite, isAutoApply());
		// When the parser registry is not ready, the checkbox is greyed out, matching the default
		// set in createFieldEditors.
		syncheckEditor.setEnabled(QP5Registry.isReady(), composite);
		addField(syncheckEditor);
		addField(new BooleanFieldEditorWithAutoApply("com.raldaro.toad.hideResultSet", "Hide results when typing", composite, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("com.raldaro.toad.rsVertical", "Vertical layout of resultset", composite, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("coloredEditorBackground", "Use colored background", composite, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("lineNumberRuler", "Show line numbers", composite, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("show_range_indicator", "Show range indicator", composite, isAutoApply()));
		addField(new BooleanFieldEditorWithAutoApply("askForceFormatting", "Ask before formatting of invalid script", composite, isAutoApply()));
  }

  protected void fillContentAssistGroup(Composite composite) {
    // Create button to enable content assist
    enableContentAssist = new MasterBooleanFieldEditor("com.raldaro.toad.contentassist.enhanced", "Enable content assist", SWT.NONE, composite, isAutoApply());
    addField(enableContentAssist);

    // Create button to enable auto-activation (when activated by typing)
    enableAutoActivationField = new MasterBooleanFieldEditor("autoActivationEnabled", "Activate automatically", SWT.NONE, composite, isAutoApply());
    addField(enableAutoActivationField);

		// The delay editor gets its own two-column grid, so its label and input share one row
		// inside the group.
		Composite comp = new Composite(composite, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		autoActivationDelay = new DependentIntegerFieldEditorWithVerification("autoActivationDelay", "Delay in miliseconds:", comp, 10, isAutoApply());
		addField(autoActivationDelay);

    createSortingAndFilteringField(composite);

    createIAliasHandlingField(composite);
  }

  private void initFieldValidation() {
    // Content assist controls auto-activation, sorting and alias handling, and auto-activation in
    // turn controls the delay, forming a two-level chain.
    enableContentAssist.addDependentField(enableAutoActivationField);
    enableContentAssist.addDependentField(sortingAndFilteringField);
    enableContentAssist.addDependentField(insertionField);
    
    enableAutoActivationField.addDependentField(autoActivationDelay);
  }

  private void createSortingAndFilteringField(Composite composite) {
    // Each inner pair holds the text shown to the user followed by the value key stored for that
    // choice.
    String[][] ratio = { { "Sort proposals by dependencies and relevance", "com.raldaro.toad.contentassist.byrelevance" }, { "Sort proposals alphabetically", "com.raldaro.toad.contentassist.alphabetically" } };
    sortingAndFilteringField = new MasterRadioGroupFieldEditor("com.raldaro.toad.contentassist.sortingandfiltering", "Sorting and Filtering", 1, ratio, composite, true, isAutoApply());
    addField(sortingAndFilteringField);
  }

  private void createIAliasHandlingField(Composite composite) {
    // Uses the same label-then-value layout as the sorting choices.
    String[][] ratio = { { "Generate and insert aliases (select m.title from movies m)", "com.raldaro.toad.contentassist.usealiases" }, { "Keep full objects names (select movies.title from movies)", "com.raldaro.toad.contentassist.keepfullnames" } };
    insertionField = new MasterRadioGroupFieldEditor("com.raldaro.toad.contentassist.insertiontype", "Alias Handling", 1, ratio, composite, true, isAutoApply());
    addField(insertionField);
  }

}
