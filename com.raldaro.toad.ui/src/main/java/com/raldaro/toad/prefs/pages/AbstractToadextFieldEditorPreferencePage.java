package com.raldaro.toad.prefs.pages;

import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.api.IEdgePreferenceStore;

import java.util.Collection;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * <p>
 * Implementation of {@link FieldEditorPreferencePage} backed by the TOAD
 * preference store, with a scrollable content area.
 */
public abstract class AbstractToadextFieldEditorPreferencePage extends FieldEditorPreferencePage implements
		IToadextPreferencePage, IWorkbenchPreferencePage {

	private boolean autoApply = false;

	@Override
	public boolean isAutoApply() {
		return autoApply;
	}

	@Override
	public void setIsAutoApply(boolean autoApply) {
		this.autoApply = autoApply;
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	/**
	 * This constructor sets preference store to default TOAD preference store.
	 */
	public AbstractToadextFieldEditorPreferencePage() {
		// just init preference store
		setPreferenceStore(EdgePreferencesStore.getInstance());
	}

	/**
	 * <p>
	 * Different implementation from the inherited. Returns a store to be used
	 * internally only.
	 */
	@Override
	protected final IEdgePreferenceStore doGetPreferenceStore() {
		// Both store accessors return the shared singleton, not the field set in the constructor,
		// so setPreferenceStore has no effect on what editors use.
		return EdgePreferencesStore.getInstance();
	}

	/**
	 * Intentionally empty. This method mustn't be overridden.
	 */
	@Override
	protected final void createFieldEditors() {
		// no operation
	}

	/**
	 * <p>
	 * Different implementation from the inherited. Returns a store to be used
	 * externally.
	 */
	@Override
	public final IEdgePreferenceStore getPreferenceStore() {
		return EdgePreferencesStore.getInstance();
	}

	@Override
	protected Control createContents(final Composite parent) {
		// The page body is wrapped in a vertical-only scroller, so tall pages scroll instead of
		// growing the preference dialog.
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrolledComposite.setLayout(new GridLayout(1, false));
		// With both expand flags set, the content fills the viewport, and the scroll bar shows
		// only when the viewport falls below the minimum size set after the editors are built.
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		Composite container = new Composite(scrolledComposite, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);
		
		// Subclass editors are created before contributed groups, so contributions always appear
		// below the page's own fields.
		createFieldEditors(container);
		createContributedGroups(container);
		
		scrolledComposite.setContent(container);
		// The minimum size is measured only after all editors and contributions exist. If it were
		// measured earlier, later widgets would be clipped with no scroll bar.
		scrolledComposite.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// initialize() loads store values into every field added so far and checkState() validates
		// them. Both must run after all addField calls, so contributed editors are loaded too.
		initialize();
		checkState();
		return scrolledComposite;
	}

	private void createContributedGroups(Composite container) {
		// Contributions are looked up by page id, which defaults to the runtime class name, so a
		// subclass gets its own set.
		for (IPreferencePageContribution contribution : PreferencePageContributionRegistry.getContributions(getPageId())) {
			// Each contributor builds its widgets inside the shared container. The returned
			// editors are registered so they load, validate and store with the page.
			Collection<FieldEditor> fieldEditors = contribution.contribute(container);
			for (FieldEditor fieldEditor : fieldEditors) {
				addField(fieldEditor);
			}
		}
	}
	
	/**
	 * Creates the field editors of the page.
	 * @param parent parent composite
	 */
	abstract protected void createFieldEditors(Composite parent);

	/**
	 * Creates a group and composite that can be used for creating field editors
	 * inside.
	 * @param parent parent composite
	 * @param text title of a group
	 * @return composite inside the group
	 */
	protected Composite createGroup(Composite parent, String text) {
		// The style constant is passed as a raw number rather than an SWT name.
		Group group = new Group(parent, 8388608);
		group.setText(text);

		group.setLayout(new GridLayout(2, false));
		// The group grows horizontally only. Horizontal and vertical span values of 0 are passed
		// as given.
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 0, 0));
		return new Composite(group, SWT.NONE);
	}

	/**
	 * Subclasses may override this to share or split contribution sets between pages.
	 */
	protected String getPageId(){
		return getClass().getName();
	}
}
