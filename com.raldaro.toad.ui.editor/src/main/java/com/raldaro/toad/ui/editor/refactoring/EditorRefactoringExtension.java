/*
 * Builds rename changes for SQL editors that reference a renamed model object. Dependency links
 * whose item is not a SQL editor item are ignored. The rest are grouped by editor and then by
 * region, and each editor gets one text change covering the tokens of all its regions, wrapped as
 * a node under the main change node.
 */
package com.raldaro.toad.ui.editor.refactoring;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.NamedRegion;
import com.raldaro.toad.ui.dependencies.DependencyLink;
import com.raldaro.toad.ui.dependencies.items.SqlEditorDependencyItem;
import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.ui.refactoring.IRefactoringExtension;
import com.raldaro.toad.ui.refactoring.changes.ModelSqlEditorTextChange;
import com.raldaro.toad.ui.refactoring.changes.TextChangeTreeNodeWrapper;
import com.raldaro.toad.ui.refactoring.wizard.IChangeTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorRefactoringExtension implements IRefactoringExtension
{

	@Override
	public void addRenameChanges(IRenameable model, IChangeTreeNode mainNode,
	        Collection<DependencyLink> links, String newName, boolean useRegExp)
	{
		//--Tokens to rename, grouped by editor and region.
		Map<ISourceEditor,Map<NamedRegion,List<IToken>>> editorTokens = new HashMap<>();
		
		for (DependencyLink link: links) 
		{
		    if (!(link.getDependencyItem() instanceof SqlEditorDependencyItem)) 
		    {
				continue;
			}
		    
			SqlEditorDependencyItem sqlEditorDependencyItem = (SqlEditorDependencyItem) link
			        .getDependencyItem();
			//--It represents where to find the SQL to rename.
			ISourceEditor editor = sqlEditorDependencyItem.getEditor();
			
			// Links that share an editor (by equals and hashCode) fill one inner map, so each
			// editor gets a single change.
			if (!editorTokens.containsKey(editor)) 
			{
				editorTokens.put(editor, new HashMap<>());
			}
						
			Map<NamedRegion, List<IToken>> NamedRegionMap = editorTokens.get(editor);
			
			if (!NamedRegionMap.containsKey(sqlEditorDependencyItem.getRegion())) 
			{
				NamedRegionMap.put(sqlEditorDependencyItem.getRegion(), new ArrayList<IToken>());
			}
			
			// Nothing removes duplicate tokens. Example: links (A,R,t1), (A,R,t2) and (B,S,t3)
			// give A→{R:[t1,t2]} and B→{S:[t3]}, which yields two change nodes.
			NamedRegionMap.get(sqlEditorDependencyItem.getRegion()).add(
			        sqlEditorDependencyItem.getToken());
		}
		
		// HashMap iteration order is unspecified, so the order of the per-editor change nodes is
		// not fixed.
		for (ISourceEditor editor: editorTokens.keySet()) 
		{
			TextChangeTreeNodeWrapper wrapper = new TextChangeTreeNodeWrapper(mainNode, model, newName);
			wrapper.createTreeNodeWrapper(new ModelSqlEditorTextChange(editor, model, editorTokens.get(editor), newName, useRegExp));
		}
	}
}
