/*
 * Data-binding converter from a database object to an outline node tied to the part given at
 * construction.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.detailbrowser.outline.DboOutlineNode;
import com.raldaro.toad.ui.detailbrowser.outline.OutlineNode;
import com.raldaro.toad.ui.detailbrowser.outline.PartDboOutlineNode;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public final class ModelToOutlineNodeConverter extends Converter
{
	private final MPart part;

	public ModelToOutlineNodeConverter(MPart part)
	{
		super(Object.class, OutlineNode.class);
		this.part = part;
	}

	@Override
	public Object convert(Object fromObject)
	{
		// The object is wrapped in a DboOutlineNode and then a PartDboOutlineNode; any input that
		// is not an IDbo fails the cast with ClassCastException.
		return new PartDboOutlineNode(new DboOutlineNode<>((IDbo)fromObject), part);
	}

}
