/*
 * Limits a worksheet to one running job by delegating to a SingleJobComponentController shared
 * through the injection context. It mirrors job state in the part icon's progress indicator and in
 * the worksheet toolbar enablement. postConstruct must run before scheduleJob or jobFinished, and
 * jobFinished stops the progress that an accepted scheduleJob started.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.execution.SingleJobComponentController;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.jobs.PartIconProgressIndicatorListener;
import com.raldaro.toad.ui.progress.ProgressIndicatorHelper;

import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.UIEvents;

@SuppressWarnings("restriction")
class WorksheetSingleJobComponent implements ISingleJobComponent {

  @Inject
  private IEventBroker eventBroker;

  @Inject
  private IEclipseContext context;

  private SingleJobComponentController singleJobController;

  private final ProgressIndicatorHelper progressIndicator;

  public WorksheetSingleJobComponent(MPart worksheetPart) {
    progressIndicator = new ProgressIndicatorHelper(new PartIconProgressIndicatorListener(worksheetPart));
  }

  @SuppressWarnings("unused")
  @PostConstruct
  public void postConstruct(MPart worksheetPart) {
    // A controller already visible in the context is reused, so components sharing that context
    // share one job limit.
    if (!context.containsKey(SingleJobComponentController.class)) {
      // create the controller once and share it through the context
      context.set(SingleJobComponentController.class, ContextInjectionFactory.make(SingleJobComponentController.class,
                                                                                  context));
    }
    this.singleJobController = context.get(SingleJobComponentController.class);

    // Registers this component so others in the context can schedule jobs through it.
    context.set(ISingleJobComponent.class, this);
  }

  public void jobFinished() {
    // The controller is told first, so the toolbar re-evaluation posted next sees no running job.
    singleJobController.jobFinished();
    eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                     new ModelIdPrefixSelector("com.raldaro.toad.ui.worksheet.handledtoolitem"));

    progressIndicator.stopProgress();
  }

  public boolean scheduleJob(Job job) {
    // Only an accepted job refreshes the toolbar and starts the progress indicator; a refused one
    // returns false with no side effects here.
    if (singleJobController.shouldScheduleJob(job)) {
      // request toolbar enablement update
      eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                       new ModelIdPrefixSelector("com.raldaro.toad.ui.worksheet.handledtoolitem"));
      progressIndicator.startProgress();
      return true;
    }
    return false;
  }

  @Override
  public Optional<Job> getRunningJob() {
    return singleJobController.getRunningJob();
  }

  @Override
  public boolean hasRunningJob() {
    return singleJobController.hasRunningJob();
  }
}
