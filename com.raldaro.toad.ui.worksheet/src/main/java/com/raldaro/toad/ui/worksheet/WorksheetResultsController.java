/*
 * Controls the result area of a worksheet composite: it toggles visibility through a
 * "resultVisible" context value, flips the sash orientation for the chosen layout, and forwards
 * result input to the composite part. As a selection listener it keeps the statement results
 * currently selected in a results viewer. postConstruct must run before switchResultLayout, since
 * it looks up the sash there.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class WorksheetResultsController implements IResultController, ISelectionChangedListener {

  @Inject
  private EModelService modelService;

  @Inject
  private IEclipseContext context;

  private MPartSashContainer worksheetSash;

  private List<IStatementResult> selectedStatementResults = new ArrayList<>();

  private final WorksheetCompositePart worksheetCompositePart;

  public WorksheetResultsController(WorksheetCompositePart worksheetCompositePart) {
    this.worksheetCompositePart = worksheetCompositePart;
  }

  @PostConstruct
  public void postConstruct(MPart worksheetPart) {
    // The sash is found by model id inside the injected worksheet part.
    worksheetSash = (MPartSashContainer) modelService.find("com.raldaro.toad.worksheetcomposite.partsashcontainer",
                                                           worksheetPart);
  }

  @Override
  public void toggleResult(Boolean show) {
    context.set("resultVisible", show);
  }

  @Override
  public boolean isResultVisible() {
    // Requires "resultVisible" to have been set, for example by toggleResult; a missing value
    // fails when unboxed.
    return (Boolean) context.get("resultVisible");
  }

  @Override
  public void switchResultLayout(IResultController.EResultLayout layout) {
    // The vertical result layout maps to a horizontal sash, which arranges its children side by
    // side.
    worksheetSash.setHorizontal(EResultLayout.VERTICAL.equals(layout));
  }

  public IEclipseContext getContext() {
    return context;
  }

  public boolean isDisposed() {
    return worksheetCompositePart.isDisposed();
  }

public String getWhereFilterValue() {
	return "";
}

public List<SortColumn> getSortColumns() {
	return Collections.emptyList();
}

@Override
public List<IStatementResult>getSelectedResults() {
	// Returns a copy, so callers cannot change the stored selection.
	return new ArrayList<>(selectedStatementResults);
}

public void openedFilteringDialog() {
	final ClickStreamEventBuilder builder = new ClickStreamEventBuilder(
			ReactiveClickStreamEvent.WORKSHEET_GRID_FILTERING);
	EventBroker.getInstance().post(builder.build());
}


@Override
public void setResultInput(IResult input) {
	worksheetCompositePart.setResultInput(input);
}

public void selectionChanged(SelectionChangedEvent event) {
	final List<IStatementResult> newSelectedStatementResults = new ArrayList<>();

	// The cast requires a StructuredSelection whose elements are statement results.
	newSelectedStatementResults.addAll(((StructuredSelection) event.getSelection()).toList());

	// The list is replaced rather than changed in place, so copies handed out earlier stay as they
	// were.
	this.selectedStatementResults = newSelectedStatementResults;
}

}
