/*
 * Lets the user choose which difference types to ignore for one database system, shown as a
 * checkbox tree with database object types as parents and difference types as children. Each
 * difference type's flag is read from the dialog settings by its name into a map. The check state
 * provider reads that map and the check listener writes it, so the map is the only record of check
 * state, and callers read it back through getNewSettings. Two filters narrow the tree: one
 * registered with the filter panel that matches difference-type descriptions, and one added
 * directly that matches display names and keeps a parent when any of its children matches.
 */
package com.raldaro.toad.compare.ui.dialog;

import com.raldaro.toad.compare.ui.images.DatabaseObjectTypeImageProvider;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceTypeRegistry;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.viewer.TCheckboxTreeViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

public class IgnoreDifferenceTypeDialog extends StatusTitleAreaDialog {

	/**
	 * Created in createDialogArea, so it is null until the dialog area has been built.
	 */
	TCheckboxTreeViewer diffTreeViewer;

	private final DatabaseSystem system;

	private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "IgnoreDifferenceTypeDialog";

	/**
	 * Maps each difference type name to whether it is ignored. Both check state methods unbox
	 * entries with booleanValue, so every difference type the registry returns for a category must
	 * have an entry here.
	 */
	Map<String, Boolean> dSettings = new HashMap<String, Boolean>();

	public IgnoreDifferenceTypeDialog(Shell parentShell, IDialogSettings dialogSettings, DatabaseSystem system) {
		super(parentShell);
		this.system = system;
		// Must run after system is assigned, because the registry lookup is scoped to that system.
		initializeSettings(dialogSettings);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Returns the same map the tree edits, not a copy, so it holds every check change made in the
	 * dialog.
	 */
	public Map<String, Boolean> getNewSettings() {
		return dSettings;
	}

	private void initializeSettings(IDialogSettings dialogSettings) {
		for (DifferenceType diffType : DifferenceTypeRegistry.getInstance().getDifferenceTypes(system)) {
			// JFace getBoolean yields false for a key that was never stored, so difference types
			// start unchecked by default.
			dSettings.put(diffType.name(), new Boolean(dialogSettings.getBoolean(diffType.name())));
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The content is attached and its minimum size set only at the end, once the filter panel
		// and tree exist and their size can be measured.
		final ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrolledComposite.setLayout(new GridLayout(1, false));
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);
		Composite composite = (Composite) super.createDialogArea(scrolledComposite);

		Composite filterComposite = new Composite(composite, 8388608);
		GridLayout filterGridLayout = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
		filterGridLayout.marginBottom = 5;
		filterGridLayout.marginTop = 5;
		filterGridLayout.marginRight = 5;
		filterGridLayout.marginLeft = 5;
		filterComposite.setLayout(filterGridLayout);
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		filterComposite.setLayoutData(layoutData);
		ViewerFilterPanel filterPanel = new ViewerFilterPanel(filterComposite, FILTER_HISTORY_DIALOG_SETTING_PATTERN);

		// A second call to the inherited createDialogArea nests a separate area inside the first,
		// below the filter panel, to hold the tree.
		Composite composite1 = (Composite) super.createDialogArea(composite);

		Tree tree = new Tree(composite1, SWT.MULTI | SWT.CHECK | SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH | GridData.GRAB_VERTICAL));

		diffTreeViewer = new TCheckboxTreeViewer(tree);

		// Matches difference types on their description and always keeps DatabaseObjectType
		// parents, so a parent stays visible while this filter hides some of its children.
		filterPanel.register(diffTreeViewer, new TViewerFilter[] { new TViewerFilter() {
			@Override
			protected String getValidatedObjectName(Object element) {
				if ((element instanceof DifferenceType)) {
					return ((DifferenceType) element).getDescription();
				} else {
					return null;
				}
			}

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if ((element instanceof DatabaseObjectType)) {
					return true;
				} else {
					return super.select(viewer, parentElement, element);
				}
			}
		} });
		CheckableSupport.enhance(diffTreeViewer, true);

		diffTreeViewer.setContentProvider(new DifferenceTypeTreeContentProvider());
		diffTreeViewer.setLabelProvider(new DifferenceTypeTreeLabelProvider());
		diffTreeViewer.setComparator(new DifferenceTypeTreeComparator());
		// Check state is derived from dSettings on each query rather than stored in the viewer. A
		// parent is checked when at least one child is ignored. For example, a category with three
		// children, one true, is checked and grayed; all three true gives checked and not grayed;
		// none true gives unchecked.
		diffTreeViewer.setCheckStateProvider(new ICheckStateProvider() {

			@Override
			public boolean isChecked(Object element) {
				if (element instanceof DifferenceType) {
					return dSettings.get(((DifferenceType) element).name()).booleanValue();
				}

				if (element instanceof DatabaseObjectType) {
					for (DifferenceType d : DifferenceTypeRegistry.getInstance().getDifferenceTypes((DatabaseObjectType) element, system)) {
						if (dSettings.get(d.name()).booleanValue()) {
							return true;
						}
					}
					return false;
				}

				return false;
			}

			@Override
			public boolean isGrayed(Object element) {
				if (element instanceof DatabaseObjectType) {
					boolean childChecked = false;
					boolean childUnchecked = false;

					for (DifferenceType d : DifferenceTypeRegistry.getInstance().getDifferenceTypes((DatabaseObjectType) element, system)) {
						if (dSettings.get(d.name()).booleanValue()) {
							childChecked = true;
						} else {
							childUnchecked = true;
						}

					}
					return (childChecked && childUnchecked);
				}
				return false;
			}
		});
		// Writes user checks back into dSettings. A parent check sets every child of that category
		// to the same value.
		diffTreeViewer.addCheckStateListener(event -> {
			if (event.getElement() instanceof DifferenceType) {
				dSettings.put(((DifferenceType) event.getElement()).name(), new Boolean(event.getChecked()));
				// The parent's appearance depends on all of its children, so it is updated after
				// one child changes. getType is the same value getParent reports as the parent.
				diffTreeViewer.update(((DifferenceType) event.getElement()).getType(), null);
			}

			if (event.getElement() instanceof DatabaseObjectType) {
				DatabaseObjectType type = (DatabaseObjectType) event.getElement();
				for (DifferenceType diffType : DifferenceTypeRegistry.getInstance().getDifferenceTypes(type, system)) {
					dSettings.put(diffType.name(), new Boolean(event.getChecked()));
				}
				// Updates the category row so its checked and grayed state is recomputed from the
				// new values.
				diffTreeViewer.update(event.getElement(), null);
				return;
			}
		});

		diffTreeViewer.addFilter(new DifferenceTypeTreeFilter());
		// getElements casts its input to DifferenceType[], so the input must be that array.
		diffTreeViewer.setInput(DifferenceTypeRegistry.getInstance().getDifferenceTypes(system));

		{
			scrolledComposite.setContent(composite);
			scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
		return scrolledComposite;
	}

	@Override
	public String getWindowTitle() {
		return "Detailed Settings";
	}

	@Override
	public String getDefaultTitle() {
		return "Detailed Settings - Ignored Difference Types";
	}

	@Override
	public String getDefaultMessage() {
		return "Select items that should be ignored.";
	}

	/**
	 * Supplies both the tree label and the text the name-based filter matches. Object types
	 * without a fixed label are lower-cased and passed to Str.firstLetterToUpperCase. Any element
	 * that is neither kind gets an empty string.
	 */
	private String getName(Object element) {

		if (element instanceof DifferenceType) {
			return ((DifferenceType) element).getDescription();
		}

		if (element instanceof DatabaseObjectType) {
			switch ((DatabaseObjectType) element) {
				case COLUMN:
					return "Column Details";
				case TABLE:
					return "Table Details";
				case TABLE_PARTITION:
					return "Table Partition Details";
				case TABLE_SUBPARTITION:
					return "Table Subpartition Details";
				case MATERIALIZED_VIEW:
					return "Materialized View Details";
				case VIEW:
					return "View Details";
				case CONSTRAINT:
					return "Constraint Details";
				case FUNCTION:
					return "Function Details";
				case TRIGGER:
					return "Trigger Details";
				case TYPE:
					return "Type Details";
				case INDEX:
					return "Index Details";
				case SEQUENCE:
					return "Sequence Details";
				case SYNONYM:
					return "Synonym Details";
				case EVENT:
					return "Event Details";
				case FOREIGN_TABLE:
					return "Foreign Table Details";
				case UNKNOWN:
					return "General Details";
				case ROUTINE:
					return "Routine Details";
				case COLLATION:
					return "Collation Details";
				case DOMAIN:
					return "Domain Details";
				case RULE:
					return "Rule Details";
				case AGGREGATE:
					return "Aggregate Details";
				default:
					return Str.firstLetterToUpperCase(((DatabaseObjectType) element).toString().toLowerCase());
			}
		}
		return "";
	}

	/**
	 * Builds a two-level tree: object-type categories derived from the input, and difference types
	 * as their children.
	 */
	class DifferenceTypeTreeContentProvider implements ITreeContentProvider {

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			DifferenceType[] elements = (DifferenceType[]) inputElement;
			// UNKNOWN is always the first category and holds the general difference types
			Set<DatabaseObjectType> categories = new LinkedHashSet<DatabaseObjectType>();
			categories.add(DatabaseObjectType.UNKNOWN);
			for (DifferenceType el : elements) {
				if (el.getType() != null) {
					categories.add(el.getType());
				}
			}
			return categories.toArray();
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof DatabaseObjectType) {
				// Children come from the registry for this category and system, not from the input
				// array.
				return DifferenceTypeRegistry.getInstance().getDifferenceTypes((DatabaseObjectType) parentElement, system);
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			if (element instanceof DatabaseObjectType) {
				return null;
			}

			if (element instanceof DifferenceType) {
				return ((DifferenceType) element).getType();
			}

			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Every category reports children, even one for which the registry returns none.
			if (element instanceof DatabaseObjectType) {
				return true;
			}
			if (element instanceof DifferenceType) {
				return false;
			}
			return false;
		}

	}

	/**
	 * Categories get an object-type image, while difference types are text only. Text comes from
	 * getName and has no style ranges.
	 */
	private class DifferenceTypeTreeLabelProvider extends StyledCellLabelProvider {

		@Override
		public void update(ViewerCell cell) {
			Object element = cell.getElement();
			cell.setImage(getColumnImage(element));
			StyledString columnText = getColumnText(element);
			cell.setText(columnText.getString());
			cell.setStyleRanges(columnText.getStyleRanges());
		}

		private Image getColumnImage(Object element) {
			if ((element instanceof DatabaseObjectType)) {
				return DatabaseObjectTypeImageProvider.getImage((DatabaseObjectType) element);
			}
			return null;
		}

		private StyledString getColumnText(Object element) {

			StyledString ss = new StyledString();
			ss.append(getName(element));
			return ss;
		}
	}

	/**
	 * Categories are sorted by a fixed rank, difference types alphabetically by description, and
	 * any mixed pair falls back to the default comparison.
	 */
	private class DifferenceTypeTreeComparator extends ViewerComparator {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {

			if (e1 instanceof DatabaseObjectType && e2 instanceof DatabaseObjectType) {

				// Ranks lie between 0 and 100, so subtracting them cannot overflow. For example,
				// TABLE (1) minus VIEW (5) gives -4, which puts TABLE first.
				return getOrder((DatabaseObjectType) e1) - getOrder((DatabaseObjectType) e2);
			}

			if (e1 instanceof DifferenceType && e2 instanceof DifferenceType) {

				return ((DifferenceType) e1).getDescription().compareTo(((DifferenceType) e2).getDescription());
			}
			return super.compare(viewer, e1, e2);

		}

		private int getOrder(DatabaseObjectType element) {
			switch (element) {
			// @formatter:off
            case UNKNOWN 			: return 0; 
            case TABLE 				: return 1;
            case COLUMN 			: return 2;
            case TABLE_PARTITION	: return 3;
            case TABLE_SUBPARTITION: return 4;
            case VIEW 				: return 5;
            case MATERIALIZED_VIEW 	: return 6;
            case FUNCTION 			: return 8;
            case TRIGGER 			: return 9;
            case CONSTRAINT 		: return 10;
            case INDEX 				: return 11;
            case SEQUENCE 			: return 12;
            case SYNONYM 			: return 13;
            case EVENT 				: return 14;
            case FOREIGN_TABLE 		: return 15; 
            case COLLATION 			: return 16;
            case DOMAIN 			: return 17;
            case RULE 				: return 18;
            case AGGREGATE 			: return 19;
            // ROUTINE's rank of 7 places it between MATERIALIZED_VIEW (6) and FUNCTION (8). Any
            // type not listed gets 100 and sorts after all listed ones.
            case ROUTINE 			: return 7;
			default 				: return 100;
			// @formatter:on
			}
		}
	}

	/**
	 * Matches on display names and keeps a category if any of its difference types matches, so
	 * matching children are never left without their parent.
	 */
	private class DifferenceTypeTreeFilter extends TViewerFilter {

		@Override
		protected String getValidatedObjectName(Object element) {
			return getName(element);
		}

		@Override
		public void setPattern(String pattern, Viewer viewer) {
			super.setPattern(pattern, viewer);
			// Clearing the pattern collapses the tree back to categories; a non-empty pattern
			// expands it so the matches are visible.
			if (pattern.isEmpty()) {
				((TCheckboxTreeViewer) viewer).collapseAll();
			} else {
				((TCheckboxTreeViewer) viewer).expandAll();
			}
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// The pattern field is inherited from TViewerFilter and is set through setPattern. An
			// empty pattern lets everything through.
			if (pattern.isEmpty()) {
				return true;
			}
			if (element == null) {
				return false;
			}
			if (element instanceof DatabaseObjectType) {
				// A category survives when any child's name validates. For example, if only one of
				// INDEX's difference types matches, INDEX and that child stay visible, and its
				// unmatched siblings are hidden by the final validate line below.
				for (DifferenceType type : DifferenceTypeRegistry.getInstance().getDifferenceTypes((DatabaseObjectType) element, system)) {
					if (validate(getValidatedObjectName(type))) {
						return true;
					}
				}
				return false;
			}
			// For difference types, getValidatedObjectName returns the description through
			// getName.
			return validate(getValidatedObjectName(element));
		}
	}

}
