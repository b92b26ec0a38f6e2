/*
 * Rename processor that builds a tree of changes for renaming a model object rather than an LTK
 * change: the condition checks and createChange return null, and no participants are loaded.
 * getTreeNode fills a root node first from the database object links found under the given
 * dependency link. Then, if asked, it adds nodes from every registered IRefactoringExtension.
 * setNewName must be called before getTreeNode, since the new name stays empty until then.
 */
package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.ui.dependencies.DependencyLink;
import com.raldaro.toad.ui.dependencies.items.DboDependencyItem;
import com.raldaro.toad.ui.refactoring.wizard.IChangeTreeNode;
import com.raldaro.toad.ui.refactoring.wizard.RefactoringTreeNodeBuilder;
import com.raldaro.toad.ui.refactoring.wizard.RootChangeTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;

public class ModelRenameProcessor extends RenameProcessor {
	/**
	 * The dependency link whose children hold the objects that refer to the renamed resource.
	 */
	DependencyLink dl;
	IRenameable origResource;
	private String 	oldName 	= "";
	private String 	newName 	= "";
	private boolean useRegExp   = false;

	/**
	 * Only the child links of dl whose item is a DboDependencyItem, captured once in the
	 * constructor.
	 */
	private Collection<DependencyLink> dboLinks;

	public ModelRenameProcessor(DependencyLink dl, String oldName, IRenameable res, boolean useRegExp) {
		this.dl = dl;
		this.oldName = oldName;
		this.origResource = res;
		this.useRegExp = useRegExp;

		dboLinks = dl.getChildLinks().stream().filter(item -> item.getDependencyItem() instanceof DboDependencyItem).collect(Collectors.toList());
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}


	public String getOldName() {
		return oldName;
	}


	@Override
	public Object[] getElements() {
		return new Object[]{this.origResource};
	}

	
	@Override
	public String getIdentifier() {
		return "com.raldaro.refactor.processor.rename_model";
	}

	@Override
	public String getProcessorName() {
		return "Rename model processor";
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return true;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		return null;
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context)	throws CoreException, OperationCanceledException {
		return null;
	}


	/**
	 * Database object nodes are always added; extension nodes only when searchForDependencies is
	 * true.
	 */
	public IChangeTreeNode getTreeNode(boolean searchForDependencies) {	
		IChangeTreeNode mainTreeNode = new RootChangeTreeNode(origResource);
		searchInDatabaseObjects(mainTreeNode);
		
		if (searchForDependencies) {
		    searchInAdditionalResources(mainTreeNode);    
        }

		return mainTreeNode;
	}


	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return null;
	}

	/**
	 * Keys each link by its object's scope name, a dot and the object's text, keeping the first
	 * link per key; for example, two links both named HR.EMP give one entry. Each link's child
	 * links are cleared first, which changes the shared DependencyLink objects. The map is a
	 * HashMap, so the builder gets the links in no fixed order.
	 */
	private void searchInDatabaseObjects(IChangeTreeNode mainTreeNode) {
		Map<String, DependencyLink> foundDependenyLinks = new HashMap<String, DependencyLink>();
		for (DependencyLink link : dboLinks) {
			link.getChildLinks().clear();

			String linkName =
					link.getDependencyItem().getDbo().getScopeName() +
					"." + 
					link.getDependencyItem().getDbo().toString();

			// Only add links with unique name
			if (!foundDependenyLinks.containsKey(linkName)) {
				foundDependenyLinks.put(linkName, link);
			}
		}

		RefactoringTreeNodeBuilder.getInstance()
				.createNodes(mainTreeNode, foundDependenyLinks, origResource, newName, dl, useRegExp);
	}

	private void searchInAdditionalResources(IChangeTreeNode mainTreeNode) {
		IConnector cn = origResource.getConnector();
		ITextHelper textHelper = cn.getTextHelper();
		ModelName modelName = cn.createModelName(textHelper.makeQuoted(newName));
		// If the connector parses the quoted new name into more than one token, the first token's
		// script name, a dot and the new name's script name are joined. Otherwise the new name's
		// script name alone is used.
		String newModelName = modelName.getTokens().size() > 1 ? textHelper.makeScriptName(modelName.getFirstTokenName()) + "." + textHelper.makeScriptName(newName) : textHelper.makeScriptName(newName);

		List<IRefactoringExtension> extensions = IRefactoringExtension.RefactoringExtensionHelper.getExtensions();
		for (IRefactoringExtension extension : extensions) {
			// Extensions get all child links of dl, not just the database object ones kept in
			// dboLinks.
			extension.addRenameChanges(origResource, mainTreeNode, dl.getChildLinks(), newModelName, useRegExp);
		}
	}


	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) throws CoreException {
		List<RefactoringParticipant> list = new ArrayList<RefactoringParticipant>();
		return list.toArray(new RefactoringParticipant[list.size()]);
	}


	

}
