/*
 * Shows the changes of a rename as a checkable tree and performs the enabled ones when the wizard
 * finishes. setInput wraps the root node in a list, checks every row through
 * handleInitialSelection and adapts the message to whether extra occurrences exist. Checking a row
 * toggles its Change, pushes the new state to all descendants and recomputes a checked, unchecked
 * or gray state for each ancestor. Selecting a row publishes that change's text to
 * codeObservableValue, deferring the update until the mouse button is released. On finish, the
 * root node performs its changes inside the wizard container's progress runner.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.refactoring.changes.ModelSqlEditorTextChange;
import com.raldaro.toad.ui.refactoring.changes.RefactorRootChange;
import com.raldaro.toad.ui.refactoring.changes.SqlEditorTextChange;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;
import com.raldaro.toad.ui.util.viewer.TCheckboxTreeViewer;
import com.raldaro.toad.ui.wizards.TRefactoringWizardPage;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.TextChange;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class RefactoringPreviewPage extends TRefactoringWizardPage implements ICodePreviewGenerator {
	
	private final class ChangesComparator extends ViewerComparator {

		/**
		 * Ranks refactoring-object changes by their own type position. SQL editor changes follow
		 * them, then text file changes, then anything else. For example, if the type enum has five
		 * values, an SQL editor change gets 5, a file change 6 and any other change 7.
		 */
		@Override
		public int category(Object element) {
			int maxLength = RefactoringObject.Type.values().length;
			if(element instanceof IRefactoringChangeable) {
				return ((IRefactoringChangeable)element).getTypePos();
			} else if(element instanceof SqlEditorTextChange) {
				return maxLength;
			} else if(element instanceof TextFileChange) {
				return maxLength+1;
			} else {
				return maxLength+2;
			}
		}

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			Change ch1;
			Change ch2;
			// Only tree nodes are compared, and they are ranked by the category of their changes
			// rather than of the nodes themselves. Any other pair counts as equal.
			if ((e1 instanceof IChangeTreeNode) && ((e2 instanceof IChangeTreeNode))) {
				ch1 = ((IChangeTreeNode)e1).getChange();
				ch2 = ((IChangeTreeNode)e2).getChange();
				int cat1 = category(ch1);
				int cat2 = category(ch2);
				
				if (cat1 != cat2) {
					return cat1 - cat2;
				}

				// Non-composite siblings under the same parent sort by start offset: offsets 45
				// and 120 give a negative result, so 45 comes first. Composites, mixed kinds or
				// different parents fall back to the superclass's label comparison.
				if (!(ch1 instanceof CompositeChange) && !(ch2 instanceof CompositeChange)) {
					long pos1 = -1, pos2 = -1;

					if (ch1 instanceof IRefactoringChangeable && ch2 instanceof IRefactoringChangeable) {
						if (ch1.getParent() == ch2.getParent()) {
							pos1 = ((IRefactoringChangeable) ch1).getRefactoringObject().getOffset();
							pos2 = ((IRefactoringChangeable) ch2).getRefactoringObject().getOffset();
						}
					} else if (ch1 instanceof TextChange && ch2 instanceof TextChange) {
						if (ch1.getParent() == ch2.getParent()) {
							pos1 = ((TextChange) ch1).getEdit().getOffset();
							pos2 = ((TextChange) ch2).getEdit().getOffset();
						}
					}
					
					if (pos1 != -1 && pos2 != -1) {
						return (int)(pos1 - pos2);
					}
				}
				
				return super.compare(viewer, e1, e2);

			}
			
			return 0;
		}

	}

	private final class TypeColumnLabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			// Elements that don't provide their own labels are shown with the type SQL.
			if (element instanceof IChangeTreeNodeLabelProvider) {
				return ((IChangeTreeNodeLabelProvider) element).getDisplayType();
			}
			return "SQL";
		}
	}

	private final class AdditionalInformationColumnLabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			if (element instanceof IChangeTreeNodeLabelProvider) {
				return ((IChangeTreeNodeLabelProvider) element).getAdditionalInfo();
			}
			return "";
		}
	}

	private final class NameColumnLabelProvider extends ColumnLabelProvider {
		@Override
		public Font getFont(Object element) {

			Font font = null;

			if (element instanceof IChangeTreeNodeLabelProvider) {
				font = ((IChangeTreeNodeLabelProvider) element).getFont();
			}
			
			// When the node supplies no font, the viewer's default font is used.
			return (font != null) ? font : super.getFont(element);
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof IChangeTreeNodeLabelProvider) {
				return ((IChangeTreeNodeLabelProvider) element).getImage();
			}
			return null;
		}

		public String getText(Object element) {
			if (element instanceof IChangeTreeNodeLabelProvider) {
				return ((IChangeTreeNodeLabelProvider) element).getDisplayName();
			}
			
			return "Unknown";
		}
	}

	/**
	 * Runs inside the wizard container. The viewer input is normally the one-element list from
	 * setInput, so element 0 is the root. An empty list stays as the list itself, and like any
	 * non-root object it leads to nothing being performed.
	 */
	private final class FinnishRunnable implements IRunnableWithProgress {
		public void run(IProgressMonitor monitor) {

			Object rootNode = null;
			
			Object input = changesTreeViewer.getInput();
			
			if (input != null) {
				if (input instanceof List<?>) {
					rootNode = ((((List<?>)input).isEmpty()) ? input : ((List<?>)input).get(0));
				} else {
					rootNode = input;
				}
			}
			
			if (rootNode instanceof IRootChangeTreeNode) {
				((IRootChangeTreeNode)rootNode).perform(monitor);
			}

		}
	}

	private final class ChangeSelectionChangedListener implements ISelectionChangedListener {
		public void selectionChanged(SelectionChangedEvent event) {
			IStructuredSelection sel = (IStructuredSelection) event.getSelection();
			
			// Multi-selections are ignored. While a mouse button is held, the preview update is
			// left to the MouseUp handler, so dragging across rows does not regenerate the preview
			// for every row.
			if (sel.size() == 1) {
				
				IChangeTreeNode newSelection = (IChangeTreeNode) sel.getFirstElement();
				
				if (newSelection != fCurrentSelection) {
					fCurrentSelection = newSelection;
					if(!mouseDown) {
						updateCodePreview(fCurrentSelection.getChange());
					}
				}
				
			}	
		}
	}

	private final class ChangeCheckStateListener implements ICheckStateListener {
		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			IChangeTreeNode selectedElement = (IChangeTreeNode)event.getElement();
			boolean currentState = ((CheckboxTreeViewer)event.getSource()).getChecked(selectedElement);
			CheckboxTreeViewer treeViewer = (CheckboxTreeViewer)event.getSource();
			// A node whose selection may not change snaps back to its default check state, and
			// nothing propagates. Otherwise its change is enabled to match the box, and the node
			// is selected for preview with its gray state cleared. The new state is then pushed to
			// all descendants, and the tri-state of its ancestors is recomputed.
			if (selectedElement.isSelectionChangeAllowed()) {
				selectedElement.getChange().setEnabled(currentState);
			} else {
				treeViewer.setChecked(selectedElement, selectedElement.getDefaultSelectionState());
				return;
			}

			treeViewer.setSelection(new StructuredSelection(selectedElement));
			
			treeViewer.setGrayed(event.getElement(), false);
			
			updateChildrenState(treeViewer, (ITreeContentProvider) treeViewer.getContentProvider(), selectedElement, currentState, false);
			updateParentState(treeViewer, (ITreeContentProvider) treeViewer.getContentProvider(), selectedElement);
		}
	}

	/**
	 * Holds the text of the change currently previewed. updateCodePreview writes it, and
	 * createControl binds it into the page's binding context.
	 */
	WritableValue<String> codeObservableValue = new WritableValue<>();
	
	private final String typeName;
	private Tree changesTree;
	private CheckboxTreeViewer changesTreeViewer;
	/**
	 * Follows the viewer selection. lastSelection is what the MouseUp handler last previewed, so
	 * releasing the mouse on an already previewed row does no work.
	 */
	private IChangeTreeNode fCurrentSelection = null;
	private IChangeTreeNode lastSelection = null;
	/**
	 * True between MouseDown and MouseUp on the tree. The selection listener reads it to defer
	 * preview updates.
	 */
	private boolean mouseDown = false;

	public RefactoringPreviewPage(String typeName) {
		super("Refactoring Preview Page", true);
		this.typeName = typeName;
		setTitle(NLS.bind("Rename {0}", typeName));
		setMessage(NLS.bind("Preview of the {0} name change.", typeName.toLowerCase()));
	}
	
	/**
	 * This is the last page, so Next is never enabled.
	 */
	public boolean canFlipToNextPage() {
		return false;
	}
	
	/**
	 * Regexp occurrences are skipped entirely, leaving both their box and their change untouched.
	 * Nodes whose selection is locked are forced to their default state whatever was requested.
	 * Non-node elements only get their box set.
	 */
	private void check(CheckboxTreeViewer treeViewer, Object element, boolean s) {
		boolean state = s;
		if(element instanceof IChangeTreeNode) {
			if(((IChangeTreeNode)element).isRegExpOccurrence()) {
				return;
			} else {
				if(!((IChangeTreeNode)element).isSelectionChangeAllowed()){
					state = ((IChangeTreeNode)element).getDefaultSelectionState();
				} 
				((IChangeTreeNode)element).getChange().setEnabled(state);
			}
		}
		
		treeViewer.setChecked(element, state);
	}
	
	public void createControl(Composite parent) {
		
		initializeDialogUnits(parent);
		
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout());
		result.setLayoutData(new GridData());
		
		// SWT.CHECK gives each row the check box that the CheckboxTreeViewer manages.
		changesTree = new Tree(result, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK);
		changesTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		changesTree.setHeaderVisible(true);
		changesTree.setLinesVisible(true);
		
		changesTree.addListener(SWT.MouseDown, event -> mouseDown = true);
		
		// the code preview is refreshed once the mouse button is released
		changesTree.addListener(SWT.MouseUp, event -> {
			mouseDown = false;
			if(fCurrentSelection != lastSelection) {
				lastSelection = fCurrentSelection;
				updateCodePreview(fCurrentSelection.getChange());
			}
		});

		changesTreeViewer = new TCheckboxTreeViewer(changesTree);
		
		TreeViewerColumn column = new TreeViewerColumn(changesTreeViewer, SWT.LEFT);
		column.getColumn().setText("Object Name");
		column.getColumn().setWidth(400);
		column.setLabelProvider(new NameColumnLabelProvider());
		
		column = new TreeViewerColumn(changesTreeViewer, SWT.LEFT);
		column.getColumn().setText("Type");
		column.getColumn().setWidth(130);
		column.getColumn().setResizable(false);
		column.setLabelProvider(new TypeColumnLabelProvider());
		
		column = new TreeViewerColumn(changesTreeViewer, SWT.LEFT);
		column.getColumn().setText("Additional Information");
		column.getColumn().setWidth(180);
		column.getColumn().setResizable(false);
		column.setLabelProvider(new AdditionalInformationColumnLabelProvider());
		
		changesTreeViewer.addCheckStateListener(new ChangeCheckStateListener());
		changesTreeViewer.setContentProvider(new MyChangeTreeContentProvider());
		changesTreeViewer.addSelectionChangedListener(new ChangeSelectionChangedListener());
		
		changesTreeViewer.setComparator(new ChangesComparator());
		
		Dialog.applyDialogFont(result);
		
		changesTreeViewer.expandAll();
		setControl(result);
		
		// Values written to codeObservableValue flow into the binding's model value. Nothing flows
		// back, because the model-to-target strategy is POLICY_NEVER.
		this.getBindingContext().bindValue(codeObservableValue, new WritableValue<String>(), new UpdateValueStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
	}
	
	/**
	 * Shows the script of the selected change; for a root change, its wrapped main change is shown
	 * instead. SQL editor changes render their preview content. No selection, any other change
	 * type, or a failed preview read gives the fallback text.
	 */
	public String generateCodePreview() {
		if(fCurrentSelection != null && fCurrentSelection.getChange() != null) {
			Change element = fCurrentSelection.getChange();
			if(element instanceof CompositeChange && element instanceof RefactorRootChange) {
				element = ((RefactorRootChange)element).getMainChange();
			}
			
			if(element instanceof IRefactoringChangeable) {
				return ((IRefactoringChangeable)element).getScriptText();
			} else if(element instanceof ModelSqlEditorTextChange) {
				try {
					return ((ModelSqlEditorTextChange)element).getPreviewContent(new NullProgressMonitor());
				} catch (CoreException e) {
					Logger.getLogger(this.getClass()).error(e);
				}
			}
		}
		
		return "No preview available";
	}
	
	private void handleInitialSelection() {
		// Reveals the root and its direct children, checks and enables the root, and cascades that
		// state to every descendant. Selecting the root then fires the selection listener, so the
		// root's preview appears.
		changesTreeViewer.expandToLevel(2);
		
		if (changesTreeViewer.getInput() instanceof List<?>) {
			
			List<?> input = (List<?>) changesTreeViewer.getInput();
			
			if (!input.isEmpty()) {
				IChangeTreeNode rootNode = (IChangeTreeNode) input.get(0);	
				changesTreeViewer.setChecked(rootNode, true);
				rootNode.getChange().setEnabled(true);
				updateChildrenState(changesTreeViewer, (ITreeContentProvider) changesTreeViewer.getContentProvider(), rootNode, true, true);
				changesTreeViewer.setSelection(new StructuredSelection(rootNode));
			}
		}
	}
	
	/**
	 * Always complete, so whether the wizard can finish is decided by the wizard's canFinish.
	 */
	public boolean isPageComplete() {
		return true;
	}
	
	public boolean performFinish() {

		IRunnableWithProgress runnable = new FinnishRunnable();

		try {
			// Runs forked and cancelable in the container's progress area. A cancellation arrives
			// as InterruptedException and fails the finish without logging. An exception thrown
			// while performing the changes is logged and also fails it.
			this.getWizard().getContainer().run(true, true, runnable);
		} catch (InvocationTargetException e) {
			Logger.getLogger(this.getClass()).error(e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		
		return true;
	}

	public void setInput(IChangeTreeNode treeNode) {
		// Wraps the single root in a list so the root itself is a visible row, and other methods
		// read it back as element 0.
		List<IChangeTreeNode> retValue = new ArrayList<IChangeTreeNode>();
		retValue.add(treeNode);
		
		changesTreeViewer.setInput(retValue);		
		handleInitialSelection();
		// Tree lines and the page message depend on whether other occurrences were found besides
		// the main rename.
		changesTree.setLinesVisible(treeNode.hasChildren());
		if(treeNode.getChildren().length > 0) {
			setMessage(NLS.bind("More occurences of the {0} name were found and can be replaced.", typeName.toLowerCase()));
		} else {
			setMessage(NLS.bind("Preview of the {0} name change.", typeName.toLowerCase()));
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Hiding the page once input exists blanks the code preview, so its text does not linger.
		if(changesTreeViewer.getInput() != null) {
			if(!visible) {
				updateCodePreview(null);
			}
			
			this.getControl().setVisible(visible);
		} else {
			this.getControl().setVisible(visible);
		}
	}

	/**
	 * Walks descendants depth-first, handling each node's children before the node itself. The
	 * state is applied through check, so locked rows and regexp rows keep their own rules.
	 */
	private void updateChildrenState(CheckboxTreeViewer treeViewer, ITreeContentProvider provider, Object element, boolean state, boolean initialSelection) {
		for (Object node : provider.getChildren(element)) {
			if (provider.getChildren(node).length > 0) {
				updateChildrenState(treeViewer, provider, node, state, initialSelection);
			}
			
			Change ch = ((IChangeTreeNode)node).getChange();
			// The change first follows the node's shown check state and then check sets it to the
			// resolved state, so regexp occurrences, which check skips, keep matching their box.
			ch.setEnabled(treeViewer.getChecked(node));
			check(treeViewer, node, state);
		}
	}
	
	private void updateCodePreview(Change element) {
		// A null change clears the preview to an empty string; otherwise the change's toString
		// text is published.
		codeObservableValue.setValue((element == null) ? "" : element.toString());
	}
	
	/**
	 * Recomputes the tri-state of each ancestor up to the top. With no checked children the parent
	 * is unchecked; with all children checked and none gray it is plainly checked; anything
	 * between makes it checked and gray. For example, 2 of 3 checked children leave the parent
	 * checked and gray.
	 */
	private void updateParentState(CheckboxTreeViewer treeViewer, ITreeContentProvider provider, Object element) {
		
		Object parent = provider.getParent(element);
		int numChildren = provider.getChildren(parent).length;
		int selectedChildren = 0;
		boolean isGreyed = false;
		
		if (parent != null) {
			for (Object el : provider.getChildren(parent)) {
				if (treeViewer.getChecked(el)) {
					selectedChildren++;
					if (treeViewer.getGrayed(el)) {
						isGreyed = true;
					}
				}
			}
			
			if (selectedChildren == 0) {
				check(treeViewer, parent, false);
			} else if ((selectedChildren == numChildren) && !isGreyed) {
				treeViewer.setGrayed(parent, false);
				check(treeViewer, parent, true);
			} else {
				treeViewer.setGrayed(parent, true);
				check(treeViewer, parent, true);
			}
		
		}
		// The recursion ends when the content provider reports no parent.
		if (parent != null) {
			updateParentState(treeViewer, provider, parent);
		}
	}

}
