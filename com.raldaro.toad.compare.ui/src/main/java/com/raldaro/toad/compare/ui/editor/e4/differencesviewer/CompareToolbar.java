/*
 * Builds the strip above the compare tree as a three-column grid: a left toolbar, a center area
 * with the grouping combo and the text filter, and a right toolbar. The two toolbars are rendered
 * from the part's toolbar model, each from the children whose element id starts with a prefix that
 * a subclass supplies. The constructor calls those abstract prefix methods, so subclass overrides
 * run before the subclass's own fields are initialized and must not depend on them. The filter
 * panel only acts on the tree after registerFilter is called with the viewer, and a change in the
 * combo is turned into a command through the context's CommandRunner.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.filter.CompareObjectFilter;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.LayoutConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The panel above the {@link CompareTreeViewer}.
 */
public abstract class CompareToolbar extends Composite {

	/**
	 * Settings key handed to ViewerFilterPanel, under which the panel keeps its filter history.
	 */
	private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "CompareEditor";

	/**
	 * Renders toolbar model elements into SWT composites for both side toolbars.
	 */
	private final ToolbarUtils tbUtils;

	private final Composite leftToolbarComposite;
	private final Composite leftToolbar;

	private final Composite centerToolbarComposite;

	private final Composite rightToolbarComposite;
	private final Composite rightToolbar;

	/**
	 * Created in the center area by the constructor; registerFilter later links it to the tree
	 * viewer.
	 */
	private final ViewerFilterPanel filterPanel;

	public CompareToolbar(Composite parent, MPart part, IEclipseContext context, ToolbarUtils tbUtils) {
		super(parent, SWT.NONE);
		this.tbUtils = tbUtils;

		SchemaCompareEditorInput input = context.get(SchemaCompareEditorInput.class);
		CommandRunner commandRunner = context.get(CommandRunner.class);

		// main layout
		GridLayoutFactory.fillDefaults().numColumns(3).margins(0, 0)
				.spacing(LayoutConstants.getSpacing().x, 0).extendedMargins(3, 3, 3, 3)
				.applyTo(this);
		// The strip takes the full width of its parent but only its own height.
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).applyTo(this);

		// initialize toolbars
		List<MUIElement> toolbarContributions = new ArrayList<>(part.getToolbar().getChildren());
		// Both lists are taken from the same copied child list; an element that matches neither
		// prefix is not rendered, and one that matches both appears in both toolbars.
		List<MUIElement> leftToolbarItems = getToolbarContributions(toolbarContributions, getLeftToolbarId());
		List<MUIElement> rightToolbarItems = getToolbarContributions(toolbarContributions, getRightToolbarId());

		// left toolbar
		leftToolbarComposite = new Composite(this, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(leftToolbarComposite);
		// createToolbar gives the composite grab-in-both-directions layout data; the statement
		// below replaces it, so this order must be kept for the left side to stay at its natural
		// width.
		leftToolbar = createToolbar(context, part.getToolbar(), leftToolbarComposite, leftToolbarItems);
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.BEGINNING, SWT.CENTER).applyTo(leftToolbar);
		GridDataFactory.fillDefaults().grab(false, false).align(SWT.FILL, SWT.CENTER)
				.applyTo(leftToolbarComposite);

		// center toolbar
		centerToolbarComposite = new Composite(this, SWT.NONE);
		// Four columns: the group-by label, the combo, the filter label and the filter panel, in
		// the order they are created below.
		GridLayoutFactory.fillDefaults().numColumns(4).applyTo(centerToolbarComposite);

		// Group by
		Label lblGroupBy = new Label(centerToolbarComposite, SWT.NONE);
		lblGroupBy.setText("Group by:");
		GridDataFactory.fillDefaults().grab(false, true).align(SWT.END, SWT.CENTER).applyTo(lblGroupBy);
		// Must run after centerToolbarComposite is assigned, because the combo is created inside
		// it.
		createGroupByCombo(input, commandRunner);

		// Filter
		Label lblFilter = new Label(centerToolbarComposite, SWT.NONE);
		lblFilter.setText("Filter:");
		GridDataFactory.fillDefaults().grab(false, true).align(SWT.END, SWT.CENTER).applyTo(lblFilter);
		filterPanel = new ViewerFilterPanel(centerToolbarComposite, FILTER_HISTORY_DIALOG_SETTING_PATTERN);
		// The panel's existing layout data is adjusted in place, not replaced; minimumWidth keeps
		// the field at least 115 pixels wide when space is short.
		GridData filterLayoutData = (GridData) filterPanel.getLayoutData();
		filterLayoutData.minimumWidth = 115;
		filterLayoutData.horizontalAlignment = SWT.FILL;
		filterLayoutData.verticalAlignment = SWT.CENTER;
		filterLayoutData.grabExcessHorizontalSpace = true;
		filterLayoutData.grabExcessVerticalSpace = true;

		// Only the center area grabs extra horizontal space, so the side toolbars keep their own
		// width and the filter field stretches.
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER)
				.applyTo(centerToolbarComposite);

		// right toolbar
		rightToolbarComposite = new Composite(this, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(rightToolbarComposite);
		// As on the left, the layout data that createToolbar sets on the composite is overwritten
		// on the next statement.
		rightToolbar = createToolbar(context, part.getToolbar(), rightToolbarComposite, rightToolbarItems);
		GridDataFactory.fillDefaults().grab(false, false).align(SWT.FILL, SWT.CENTER)
				.applyTo(rightToolbarComposite);
		GridDataFactory.fillDefaults().grab(false, false).align(SWT.END, SWT.FILL).applyTo(rightToolbar);
	}

	protected void createGroupByCombo(SchemaCompareEditorInput input, CommandRunner commandRunner) {
		final Combo cmbGroupBy = new Combo(centerToolbarComposite, SWT.READ_ONLY);
		cmbGroupBy.setItems(new String[] { "Object Type and Status", "Status and Object Type", "Object Type",
				"Status", "Nothing (Simple Grid)" });
		// With no restore settings the first entry, index 0, is chosen; otherwise the saved group
		// index is used.
		cmbGroupBy.select(input.getRestoreSettings() == null ? 0 : input.getRestoreSettings().getGroupIndex());
		cmbGroupBy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sends the index as a string parameter, for example "3" when "Status" is picked.
				commandRunner.execute("com.raldaro.toad.compare.ui.groupBy", "SELECTED_GROUPING_INDEX",
						String.valueOf(cmbGroupBy.getSelectionIndex()));
			}
		});
	}

	protected abstract String getRightToolbarId();

	protected abstract String getLeftToolbarId();

	/**
	 * Returns items from passed model tree which belongs to specified as argument id prefix of some
	 * contribution and are included to the model.
	 *
	 * @param toolbarContributions
	 *            - list of elements without filtering inside.
	 * @param contributionIdPrefix
	 *            - contribution id
	 * @return elements whose id starts with the given prefix
	 */
	protected List<MUIElement> getToolbarContributions(List<MUIElement> toolbarContributions,
			String contributionIdPrefix) {
		// Keeps elements by id prefix, in their original order; each element must have a non-null
		// element id.
		return toolbarContributions.stream()
				.filter(ch -> ch.getElementId().startsWith(contributionIdPrefix))
				.collect(Collectors.toList());
	}

	private Composite createToolbar(IEclipseContext context, MToolBar part, Composite toolbarComposite,
			List<MUIElement> toolbarItems) {
		// Sets the composite to grab both ways before rendering; callers then override this.
		GridDataFactory.fillDefaults().grab(true, true).applyTo(toolbarComposite);
		return tbUtils.render(part, toolbarComposite, context, toolbarItems);
	}

	public void registerFilter(CompareTreeViewer treeViewer, CommandRunner commandRunner) {
		// The panel gets a single CompareObjectFilter built with the same command runner.
		filterPanel.register(treeViewer, new TViewerFilter[] { new CompareObjectFilter(commandRunner) });
	}
}
