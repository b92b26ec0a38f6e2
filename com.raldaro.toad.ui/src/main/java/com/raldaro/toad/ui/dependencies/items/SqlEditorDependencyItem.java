/*
 * Wraps an open SQL editor as a dependency item, keeping the editor, the database object, the
 * parsed token and the named region given at construction. Its name comes from the editor title
 * and its connector from the database object, while its uses and used-by lists are always empty,
 * so the item has no dependencies of its own to expand.
 */
package com.raldaro.toad.ui.dependencies.items;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IUsedByLink;
import com.raldaro.toad.model.IUsesLink;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.NamedRegion;
import com.raldaro.toad.ui.dependencies.IDependencyItem;
import com.raldaro.toad.ui.editor.ISourceEditor;

public class SqlEditorDependencyItem implements IDependencyItem
{
	private final ISourceEditor editor;
	private final IDbo model;
	private final IToken token;
	private final NamedRegion region;

	public SqlEditorDependencyItem(ISourceEditor editor, IDbo model, NamedRegion region, IToken token)
	{
		this.editor = editor;
		this.model = model;
		this.region = region;
		this.token = token;
	}

	public NamedRegion getRegion()
	{
		return region;
	}

	public IToken getToken()
	{
		return token;
	}

	@Override
	public IDboCollection<IUsesLink> getUses()
	{
		// A new empty collection is returned on each call; nothing is computed from the token or
		// region.
		return DboCollection.empty();
	}

	@Override
	public IDboCollection<IUsedByLink> getUsedBy()
	{
		return DboCollection.empty();
	}

	@Override
	public IConnector getConnector()
	{
		// Delegates to the stored object, so a null model passed to the constructor fails here
		// with a NullPointerException.
		return model.getConnector();
	}

	@Override
	public IDbo getDbo()
	{
		return model;
	}

	@Override
	public String getScopeName()
	{
		return "";
	}

	@Override
	public String getName()
	{
		return editor.getTitle();
	}

	@Override
	public String getTypeName()
	{
		return "SQL Editor";
	}

	public ISourceEditor getEditor()
	{
		return editor;
	}

}
