/*
 * Finds SQL hyperlinks under the mouse by scanning the document's "_sql_hyperlink" position
 * category for a TPosition that contains the region's offset. detectHyperlinks picks the first
 * such position and passes it to getHyperlink. getHyperlink builds links from the token's category
 * and attributes: one DefinitionHyperlink per declaration, and a ModelDefinitionHyperlink when a
 * model definition is attached. Null is returned whenever no link applies.
 */
package com.raldaro.toad.ui.hyperlinks;

import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.parser.api.TPosition;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 * This detector will find the hyperlink based on the given region and text viewer
 *
 *
 */
public class SqlHyperlinkDetector extends AbstractHyperlinkDetector {

	/**
	 * @see org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector#detectHyperlinks(org.eclipse.jface.text.ITextViewer,
	 *      org.eclipse.jface.text.IRegion, boolean)
	 */
	@Override
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks) {
		// Only ITeeSourceViewer is handled, because the links need its connector and its range
		// indication.
		if (!(textViewer instanceof ITeeSourceViewer)) {
			return null;
		}
		// Starts empty so that a missing position category is logged and then falls through to
		// returning null.
		Position[] positions = {};
		try {
			positions = textViewer.getDocument().getPositions("_sql_hyperlink");
		} catch (BadPositionCategoryException e) {
			Logger.getLogger(getClass()).error(e);
		}
		// The first position containing the offset wins, so any later overlapping positions are
		// ignored.
		for (Position position : positions) {
			if (position instanceof TPosition && position.includes(region.getOffset())) {
				return getHyperlink((ITeeSourceViewer)textViewer, (TPosition)position);
			}
		}
		return null;
	}

	/**
	 * Token attributes come back untyped, so the casts to the collection and model types are
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	private IHyperlink[] getHyperlink(ITeeSourceViewer textViewer, TPosition position) {
		List<IHyperlink> hyperlinks = new ArrayList<>();
		switch (position.getToken().getCategory()) {

			case ALIAS: {
				// an alias links to its declarations and also to a model definition, if any
				Collection<IPositionInfo> defs = (Collection<IPositionInfo>)position.getToken().getAttribute("declaration-of");
				// An absent attribute is null; each declaration gets its own link, so two
				// declarations yield two DefinitionHyperlinks.
				if (Objects.nonNull(defs)) {
					defs.forEach(d -> hyperlinks.add(new DefinitionHyperlink(position, d, textViewer)));
				}
			}
			//$FALL-THROUGH$
			case IDENTIFIER: {
				ModelDefinition md = (ModelDefinition)position.getToken().getAttribute("model-definition");
				if (Objects.nonNull(md)) {
					hyperlinks.add(new ModelDefinitionHyperlink(position, textViewer.getConnector(), md));
				}
				break;
			}

			case VARIABLE: {
				Collection<IPositionInfo> defs = (Collection<IPositionInfo>)position.getToken().getAttribute("declaration-of");
				if (Objects.nonNull(defs)) {
					defs.forEach(d -> hyperlinks.add(new DefinitionHyperlink(position, d, textViewer)));
				}
				break;
			}

			default:
				break;
		}
		// An empty list becomes null, so the caller shows no link rather than receiving an empty
		// array.
		return hyperlinks.isEmpty() ? null : CollectionUtil.collectionToArray(hyperlinks, IHyperlink.class);
	}
}
