/*
 * Provides a templates preference page whose table can be narrowed by context type and by template
 * name. createDescriptionLabel builds one row holding the page description, a read-only
 * context-type combo and a filter panel, and maps each context type by its display name.
 * createContents then adds a table filter that reads that combo and registers a name filter with
 * the panel, so it depends on those fields being set first, as PreferencePage.createControl does.
 * After either filter changes, the checkboxes are reset from the store's enabled templates. A
 * template created while a context is selected gets that context.
 */
package com.raldaro.toad.ui.plsqlviewer.templates;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableEvent;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.prefs.pages.IToadextPreferencePage;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

/**
 * <p/>
 * Page that gives the user the chance to enable/disable/edit/create templates.
 * <p/>
 */
public class TemplatesPreferencePage extends TemplatePreferencePage implements IToadextPreferencePage {
    /**
     * Key under which the filter panel keeps its pattern history.
     */
    private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "TemplatesPreferencePage";
    /**
     * Combo used to filter the templates by context type.
     */
    private ComboViewerWithFiltering contextTypesComboViewer;

    /**
     * Display name to context type; if two types share a name, the later put wins, so filtering
     * and new templates use that one.
     */
    private HashMap<String, TemplateContextType> contextTypes;

    /**
     * Only stored and returned by the accessors below.
     */
    private boolean autoApply;

    private Label descriptionLabel;

	private ViewerFilterPanel filterPanel;

    /**
     * Initializes this template preference page.
     */
    public TemplatesPreferencePage() {
        super();

        final ToadextUiPlugin plugin = ToadextUiPlugin.getDefault();

        // The stores and registry are set in the constructor because the superclass reads them
        // when it builds the table and editor.
        setPreferenceStore(EdgePreferencesStore.getInstance());
        setTemplateStore(plugin.getTemplateStore());
        setContextTypeRegistry(plugin.getContextTypeRegistry());
        setDescription("Context:");
        setTitle("Templates");
    }

    public boolean isAutoApply() {
        return this.autoApply;
    }

    public void setIsAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    @Override
    protected Control createContents(Composite parent) {
    	IEclipseContext context = (IEclipseContext) PlatformUI.getWorkbench().getService(IEclipseContext.class);
    	FeatureSupport featureSupport = (FeatureSupport) context.get(FeatureSupport.class);
        // Without the TEMPLATES feature the page stays visible but disabled, and a mouse down on
        // the enclosing composite posts a FeatureNotAvailableEvent instead.
        if (!featureSupport.isFeatureAvailable(Feature.TEMPLATES, DatabaseSystem.UNDEFINED)) {
            parent.setEnabled(false);

            parent.getParent().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseDown(MouseEvent e) {
                    EventBroker.getInstance().post(new FeatureNotAvailableEvent(new FeatureContext(Feature.TEMPLATES, DatabaseSystem.UNDEFINED)));
                }
            });
        }

        // The table viewer exists only after the superclass has built its contents, so both
        // filters are added afterwards.
        Control createContents = super.createContents(parent);

        getTableViewer().addFilter(new ViewerFilter() {
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // Index 0 is the "All" entry, which shows every row.
                if (contextTypesComboViewer.getCombo().getSelectionIndex() == 0) {
                    return true;
                } else {
                    // The combo text is looked up by name in contextTypes, so the displayed name
                    // must match the key stored in createDescriptionLabel.
                    TemplateContextType templateContextType = contextTypes.get(contextTypesComboViewer.getCombo().getText());

                    // A name with no mapped type hides every row.
                    if (templateContextType == null) {
                        return false;
                    }
                    return templateContextType.getId().equals(((TemplatePersistenceData) element).getTemplate().getContextTypeId());
                }

            }
        });
		
		// filterPanel was created in createDescriptionLabel; registering here wires its pattern to
		// the name of each template.
		filterPanel.register(getTableViewer(), new TViewerFilter[] { new TViewerFilter() {
			@Override
			protected String getValidatedObjectName(Object tableItem) {
				Template template = ((TemplatePersistenceData) tableItem).getTemplate();
				return template.getName();
			}

			@Override
			public void setPattern(String pattern, Viewer aViewer) {
				// After the pattern filters the table, the checked rows are set again to exactly
				// the enabled templates in the store.
				super.setPattern(pattern, aViewer);
				((CheckboxTableViewer) getTableViewer()).setCheckedElements(getEnabledTemplates());
			}
		}});
        return createContents;
    }

    /**
     * Creates the description label next to the context type combo and the filter panel.
     */
    @Override
    protected Label createDescriptionLabel(Composite parent) {
        Composite compositeComboContentType = new Composite(parent, SWT.NONE);
        // Three columns: the label wrapper, the combo and the filter panel.
        compositeComboContentType.setLayout(LayoutFactory.createGridLayout(3, 0, 10, 0, 0));
        compositeComboContentType.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        Composite labelWrapper = new Composite(compositeComboContentType, SWT.NONE);
        labelWrapper.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        labelWrapper.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        // The wrapper lets the description label sit vertically centred next to the combo.
        descriptionLabel = super.createDescriptionLabel(labelWrapper);

        contextTypesComboViewer = new ComboViewerWithFiltering(compositeComboContentType, SWT.READ_ONLY);
        Combo combo = contextTypesComboViewer.getCombo();

        // Fill combo with context types
        final Iterator<TemplateContextType> contextTypesIter = getContextTypeRegistry().contextTypes();
        contextTypes = new HashMap<>();
        // Added first so it is index 0; the filter tests the index, not this text, so the trailing
        // spaces do not affect matching.
        combo.add("All                                 ");
        while (contextTypesIter.hasNext()) {
            TemplateContextType ct = contextTypesIter.next();

            combo.add(ct.getName());
            contextTypes.put(ct.getName(), ct);
        }

        // Starts with every template shown.
        combo.select(0);

        // A new context choice refreshes the table so the context filter runs again, then restores
        // the check marks.
        contextTypesComboViewer.addSelectionChangedListener(event -> storeCheckedState());


		// Created after the combo so it takes the third column of the row.
		filterPanel = new ViewerFilterPanel(compositeComboContentType, FILTER_HISTORY_DIALOG_SETTING_PATTERN);
		
        return descriptionLabel;
    }

    /**
     * refresh re-applies both filters; the check marks are then set from the store.
     */
    private void storeCheckedState() {
        getTableViewer().refresh();
        ((CheckboxTableViewer) getTableViewer()).setCheckedElements(getEnabledTemplates());
    }

    private TemplatePersistenceData[] getEnabledTemplates() {
        List<TemplatePersistenceData> enabled = new ArrayList<>();

        // false leaves deleted templates out of the enabled list.
        TemplatePersistenceData[] datas = getTemplateStore().getTemplateData(false);

        for (TemplatePersistenceData data : datas) {
            if (data.isEnabled()) {
                enabled.add(data);
            }
        }

        return enabled.toArray(new TemplatePersistenceData[enabled.size()]);
    }

    @Override
    protected boolean isShowFormatterSetting() {
        // Hides the formatter option of the superclass page.
        return false;
    }

    @Override
    protected Template editTemplate(Template template, boolean edit, boolean isNameModifiable) {
        // With "All" selected the lookup gives null and the template goes to the editor unchanged.
        TemplateContextType ct = contextTypes.get(contextTypesComboViewer.getCombo().getText());

        if (Objects.nonNull(ct)) {
            // A template whose name, pattern and description are all empty counts as new and is
            // rebuilt with the selected context id; templates being edited keep their own context.
            if (Str.isEmpty(template.getName()) && Str.isEmpty(template.getPattern()) && Str.isEmpty(template.getDescription())) {
                // new template
                template = new Template(template.getName(), template.getDescription(), ct.getId(), template.getPattern(), template.isAutoInsertable());
            }
        }

        return super.editTemplate(template, edit, isNameModifiable);
    }

	@Override
	public void dispose() {
		// Adds nothing beyond the superclass disposal.
		super.dispose();
	}
}
