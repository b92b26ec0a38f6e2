package com.raldaro.toad.ui.wizards.export.data.contentProvider;

import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;

/**
 * Tree content provider of the export wizard: children are the observable lists the factory makes
 * for each element, as in the JFace provider it extends.
 */
public class ObservableListTreeContentProvider extends org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider {

	/**
	 * Adds no behaviour: the factory makes each element's child list, and the advisor answers
	 * parent and has-children queries.
	 */
	public ObservableListTreeContentProvider(IObservableFactory listFactory, TreeStructureAdvisor structureAdvisor) {
		super(listFactory, structureAdvisor);
	}
}
