/*
 * Builds the change tree for a rename: the given top node receives the rename of the object
 * itself, and each dependency link with at least one new offset gains a child node. A link with
 * several offsets becomes a composite root change with one child per occurrence. A link with a
 * single offset becomes a single change, and a link with none gets no node. The changes come from
 * ChangesDispatcher, driven by a RefactoringObject built from the resource, new name, link and
 * regexp mode.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.dependencies.DependencyLink;
import com.raldaro.toad.ui.refactoring.RefactoringOccurrence;
import com.raldaro.toad.ui.refactoring.changes.ChangesDispatcher;
import com.raldaro.toad.ui.refactoring.changes.RefactorRootChange;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class RefactoringTreeNodeBuilder {

	private static RefactoringTreeNodeBuilder self;

	/**
	 * Creates one shared builder on the first call and returns that same instance afterwards.
	 */
	public static RefactoringTreeNodeBuilder getInstance() {
		if (self == null) {
			self = new RefactoringTreeNodeBuilder();
		}

		return self;
	}

	public void createNodes(IChangeTreeNode mainTreeNode, Map<String, DependencyLink> foundDependenyLinks, IRenameable origResource, String newName,
			DependencyLink dl, boolean useRegExp) {
		
		
		RefactoringObject rObject = new RefactoringObject(origResource, newName, dl, useRegExp);
		
		Change renameModelChange = new RenameModelChange(origResource, rObject);
		mainTreeNode.setChange(renameModelChange);
		
		for (String key : foundDependenyLinks.keySet()) {
			
			DependencyLink link = foundDependenyLinks.get(key);
			
			if (link != null){
				
				rObject = new RefactoringObject(origResource, newName, link, useRegExp);
				
				ChangeTreeNode node = null;
				Change ch = null;
				// Offsets are sorted ascending so occurrence children follow text order. For
				// example, 310, 42 and 128 become 42, 128 and 310, yielding three children in that
				// order.
				List<Long> offsets = rObject.getNewOffsets();
				Collections.sort(offsets);
				
				if (offsets.size() > 1) {
					RefactoringOccurrence refOccur = new RefactoringOccurrence();
																	
					// The link-level object gets a blank occurrence before the dispatcher is asked
					// for the main change that the root wraps. If that change comes back null, the
					// link gets no node.
					rObject.setRefactoringOccurrence(refOccur);
					
					Change mainChange = ChangesDispatcher.getInstance().getProperChanges(rObject);
					
					
					if (mainChange != null) {
						ch = new RefactorRootChange("");
						((RefactorRootChange)ch).addMainChange(mainChange);
						node = new ChangeTreeNode(mainTreeNode);
						node.setChange(ch);
	
						for (Long offset : offsets) {
							
							ChangeTreeNode innerNode = new ChangeTreeNode(node);						
							// Each occurrence gets a fresh RefactoringObject. Its occurrence
							// copies the recognized flag found for that offset on the link-level
							// object, and its change is added both to the composite and to its own
							// child node.
							RefactoringObject ro = new RefactoringObject(origResource, newName, link, useRegExp);
							refOccur = new RefactoringOccurrence("", offset);
							
							boolean isRecognizedObject = rObject.getRefactoringOccurrence(offset).isRecognizedObject(); 
							
							refOccur.setRecognizedObject(isRecognizedObject);
							ro.setRefactoringOccurrence(refOccur);
							
							Change occurrenceChange = ChangesDispatcher.getInstance().getProperChanges(ro);
							((CompositeChange)ch).add(occurrenceChange);
							
							innerNode.setChange(occurrenceChange);
						}
					}
				} else if (offsets.size() == 1) {
					
					// This first dispatcher call only decides whether the link is handled. The
					// change actually stored is the one built after the exact occurrence is set.
					ch = ChangesDispatcher.getInstance().getProperChanges(rObject);
					
					if (ch != null) {
						
						RefactoringOccurrence refOccur = new RefactoringOccurrence("", offsets.get(0));
						
						boolean isRecognizedObject = rObject.getRefactoringOccurrence(offsets.get(0)).isRecognizedObject(); 
						
						refOccur.setRecognizedObject(isRecognizedObject);
						
						rObject.setRefactoringOccurrence(refOccur);
						
						ch = ChangesDispatcher.getInstance().getProperChanges(rObject);
						
						node = new ChangeTreeNode(mainTreeNode);
						node.setChange(ch);
						
					}
					
				}
			}
		}
	}

}
