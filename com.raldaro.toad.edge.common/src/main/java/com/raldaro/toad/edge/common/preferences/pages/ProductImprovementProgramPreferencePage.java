/*
 * Builds the product improvement page. The participation radio group and privacy link appear only
 * when the entitlement service reports a valid commercial license. The Error Reporting group, with
 * a termination-detection checkbox and an action combo, is always added. When the participation
 * editor stores, it also updates UsageDataPreferences. OK and Cancel both run super first and then
 * onDialogClose, which suppresses the usage-data notification for users who are not opted in and
 * refreshes participation in ReactiveService.
 */
package com.raldaro.toad.edge.common.preferences.pages;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.prefs.IUsageDataPreferences;
import com.raldaro.toad.prefs.UsageDataPreferences;
import com.raldaro.toad.prefs.fields.BooleanFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.ComboFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.GroupFieldEditor;
import com.raldaro.toad.prefs.fields.MasterRadioGroupFieldEditor;
import com.raldaro.toad.prefs.pages.AbstractToadextFieldEditorPreferencePage;
import com.raldaro.toad.reactive.ReactiveService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.services.notification.api.INotificationService;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public class ProductImprovementProgramPreferencePage extends AbstractToadextFieldEditorPreferencePage {

	/**
	 * Notification id that onDialogClose suppresses when the user has not opted in.
	 */
	private final static String PURCHASED_USAGE_DATA_NOTIFICATION_ID = "PURCHASED_USAGE_DATA_NOTIFICATION_ID";

	/**
	 * Each row is the label shown in the combo followed by the value stored for it.
	 */
	private final static String[][] ACTION_VALUES = {
			{"Ask before sending", "edge.produc_improvement.ask_before_sending"},
			{"Always send error log silently", "edge.produc_improvement.always_send"}
	};
	
	/**
	 * Radio rows use the same label-then-stored-value order, and the stored value is what doStore
	 * forwards to setOptedInStatus.
	 */
	private final static String[][] LABEL_AND_VALUES = {
			{
				"Yes, I want to participate", 
				"edge.product_improvement.yes_participate"
			},
			{
				"No, thank you",
				"edge.product_improvement.no_participate"
			}
	};
	
	private void createActionComboSection(Composite parent) {
		Composite errorActionComposite = new Composite(parent, SWT.NONE);
		errorActionComposite.setLayout(createDefaultIndentGridLayout());
		
		// Stored under the same key that createErrorReportingGroup gives its GroupFieldEditor.
		ComboFieldEditorWithAutoApply actionCombo = new ComboFieldEditorWithAutoApply("edge.produc_improvement.error_action", "Action:", ACTION_VALUES, errorActionComposite, isAutoApply());
		actionCombo.getCombo().setLayoutData(createDefaultFillGridData());
		addField(actionCombo);		
	}
	
	private void createCheckboxesSection(Composite parent) {
		Composite errorCheckboxesComposite = new Composite(parent, SWT.NONE);
		errorCheckboxesComposite.setLayoutData(createDefaultFillGridData());
		BooleanFieldEditorWithAutoApply detectTermination = new BooleanFieldEditorWithAutoApply("edge.produc_improvement.detect_unexpected_termination", "Detect unexpected termination of Toad Edge", errorCheckboxesComposite, isAutoApply());
		addField(detectTermination);
	}
	
	private void createEnableProducImprovementProgramGroup(Composite container) {
		GroupFieldEditor group = new GroupFieldEditor("edge.product_improvement.participation",
				"Product Improvement Program", container);
		
		// The group's parent composite hosts both the message and the radio editor, and the
		// message is created first, so it sits above the radio buttons.
		Composite pipEditorParent = group.getParent();
		pipEditorParent.setLayout(new GridLayout());
		pipEditorParent.setLayoutData(createDefaultFillGridData());
		
		
		createParticipationMessage(pipEditorParent);
		addField(group);
		
		// Shares its preference key with the group editor above.
		MasterRadioGroupFieldEditor pipEditor = new MasterRadioGroupFieldEditor(
				"edge.product_improvement.participation", "", 1, LABEL_AND_VALUES,
				pipEditorParent, false, isAutoApply()) {
			@Override
			protected void doStore() {
				super.doStore();
				// Reads back the value just stored so UsageDataPreferences follows the radio
				// choice, e.g. edge.product_improvement.no_participate after picking "No, thank
				// you".
				UsageDataPreferences.getInstance().setOptedInStatus(getPreferenceStore().getString(getPreferenceName()));
			}
		};
	
		
		Composite composite = pipEditor.getRadioBoxControl(pipEditorParent);
		GridLayout productImprovementProgramRadioGridLayout = new GridLayout();
		// Zero margins, so the radio composite adds no padding of its own apart from the bottom
		// margin set below.
		productImprovementProgramRadioGridLayout.marginWidth = 0;
		productImprovementProgramRadioGridLayout.marginHeight = 0;
		
		//make a little margin between the radio buttons and the group edges
		productImprovementProgramRadioGridLayout.marginBottom = 5;
		composite.setLayout(productImprovementProgramRadioGridLayout);
		addField(pipEditor);
	}
	
	private void createParticipationMessage(Composite parent) {
		Composite participationMessageComposite = new Composite(parent, SWT.NONE);
		participationMessageComposite.setLayout(createDefaultIndentGridLayout());
		participationMessageComposite.setLayoutData(createDefaultFillGridData());
		
		Link linkMI = new Link(participationMessageComposite, SWT.CENTER); 
		linkMI.setText("Our Product Teams constantly strive to improve the quality and features of our products. You\n" + 
				"can help by allowing us to periodically gather information on how the product is being used.\n" + 
				"<A>Learn more</A> about how we collect data and our privacy policy.");
		
		// Clicking the Learn more anchor, the only link in the text, opens the privacy URL
		// constant.
		linkMI.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				QuestUrl.QUEST_PRIVACY.open();				
			}
		});
		linkMI.setLayoutData(createDefaultFillGridData());		
	}
	
	private GridData createDefaultFillGridData() {
		// Fills its cell in both directions but grabs only extra horizontal space.
		return new GridData(SWT.FILL, SWT.FILL, true, false);
	}
	
	private GridLayout createDefaultIndentGridLayout() {		
		// A plain GridLayout with SWT defaults: one column and standard margins.
		return new GridLayout();
	}
	
	private void createErrorReportingGroup(Composite container) {
		GroupFieldEditor group = new GroupFieldEditor("edge.produc_improvement.error_action",
												      "Error Reporting",
												      container);
		group.getParent().setLayout(createDefaultIndentGridLayout());
		group.getParent().setLayoutData(createDefaultFillGridData());
		// The checkbox section is created before the combo, so it appears above the combo in the
		// group.
		createCheckboxesSection(group.getParent());
		createActionComboSection(group.getParent());
		
		addField(group);
	}

	@Override
	protected void createFieldEditors(Composite container) {
	    //we will always have this behavior only for commercial builds
	    if (EntitlementService.getInstance().isValidCommercial()) {
	        createEnableProducImprovementProgramGroup(container);
	    }

		// Unlike the participation group, this one is built regardless of the entitlement check.
		createErrorReportingGroup(container);
	}
	
	@Override
	public boolean performCancel() {
		boolean result = super.performCancel();
		// Runs after super.performCancel whatever that returned, so participation is refreshed
		// even when changes are discarded.
		onDialogClose();
		return result;
	}
	
	@Override
	public boolean performOk() {
		boolean result = super.performOk();
		onDialogClose();
		return result;
	}
	
	/**
	 * Reads the opted-in status from UsageDataPreferences, which doStore updates when the
	 * participation value is stored, so the check sees a choice stored during this dialog.
	 */
	private void onDialogClose(){
	    MApplication application = E4Services.getMApplication();
		IEclipseContext appContext = application.getContext();
		ReactiveService reactiveService = ReactiveService.getInstance();
		INotificationService notificationService = appContext.get(INotificationService.class);
		IUsageDataPreferences preferences = UsageDataPreferences.getInstance();
		if (!preferences.getOptedInStatus()){
			notificationService.getNotifications().stream()
					.filter(n -> PURCHASED_USAGE_DATA_NOTIFICATION_ID.equals(n.getId()))
					.forEach(n -> notificationService.suppress(PURCHASED_USAGE_DATA_NOTIFICATION_ID));
		}

		reactiveService.updateParticipation();
		// On a first start, participation is updated a second time and the initialization events
		// are queued after that.
		if (reactiveService.isFirstStart()){
			reactiveService.updateParticipation();
			reactiveService.queueInitializationEvents();
		}
	}
}
