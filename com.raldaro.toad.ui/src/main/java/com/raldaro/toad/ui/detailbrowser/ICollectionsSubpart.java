/*
 * Marks detail browser sub-parts that expose a collection of database objects.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.model.IDboCollection;

public interface ICollectionsSubpart extends IDetailBrowserSubpartPart
{
	public IDboCollection getCollection();
}
