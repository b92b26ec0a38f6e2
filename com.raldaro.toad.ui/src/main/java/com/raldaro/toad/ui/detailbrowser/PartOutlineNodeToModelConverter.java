/*
 * Data-binding converter from an outline node back to its model object. Only PartTreeNode inputs
 * are handled and anything else gives null.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.ui.detailbrowser.outline.OutlineNode;
import com.raldaro.toad.ui.detailbrowser.outline.PartDboOutlineNode;
import com.raldaro.toad.ui.detailbrowser.outline.PartTreeNode;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.core.databinding.conversion.Converter;

public final class PartOutlineNodeToModelConverter extends Converter
{
	public PartOutlineNodeToModelConverter()
	{
		super(OutlineNode.class, Object.class);
	}

	@Override
	public Object convert(Object fromObject)
	{
		return OptionalInstance.of(fromObject, PartTreeNode.class).map(this::getValue).orElseGet(() -> null);
	}

	private Object getValue(PartTreeNode node)
	{
		// The node's part is marked selected as a side effect, even when the result below is null.
		node.setPartSelected();
		// Returns the node's value only when it is also a PartDboOutlineNode, and null otherwise.
		return OptionalInstance.of(node, PartDboOutlineNode.class).map(this::getValue).orElseGet(() -> null);
	}

	private Object getValue(PartDboOutlineNode node)
	{
		return node.getValue();
	}
}
