/*
 * Shows a preview of the code from an ICodeProvider in a source viewer inside a dialog tray, with
 * a toolbar button that copies the preview text to the clipboard. createContents builds a header,
 * a separator and the viewer, and fills the viewer once with the provider's code. After that, each
 * change event of the observable returned by getViewerTextObservable calls update. While the tray
 * is active and the viewer exists, update reschedules a system job 250 ms ahead, and that job
 * re-reads the code and sets it on the viewer. setConnector stores the new connector and passes it
 * to the viewer if it has already been built.
 */
package com.raldaro.toad.ui.trays;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.ICodeProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.ICodePreviewDialog;

import java.util.Optional;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class CodePreviewTray extends DialogTray implements ICodePreviewDialog {

  /**
   * Passed as the second argument of both viewer.setText calls in this class.
   */
  private static final boolean    FORMAT         = true;
  private IConnector       connector;
  /**
   * Starts false, so no refresh is scheduled until setActive(true) is called.
   */
  private boolean                 active;
  private final ICodeProvider     codeProvider;

  protected final class CopyToClipboardSelectionAdapter extends SelectionAdapter {

    private final ITextViewer srcViewer;

    public CopyToClipboardSelectionAdapter(ITextViewer srcViewer) {
      this.srcViewer = srcViewer;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      // Copies the whole document of the viewer, not a selection; an empty document leaves the
      // clipboard untouched.
      String text = srcViewer.getDocument().get();
      if (text != null && text.length() > 0) {
        // The clipboard is created for each click and disposed right after its contents are set,
        // releasing its native resource.
        Clipboard cb = new Clipboard(Display.getCurrent());
        cb.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
        cb.dispose();
      }
    }
  }

  private final class ObservableValueChangedistener implements IValueChangeListener {

    @Override
    public void handleValueChange(ValueChangeEvent event) {
      update();
    }
  }

  class UpdateObservableJob extends Job {

    UpdateObservableJob() {
      super("Update preview observable");
      // A system job is hidden from the standard progress views.
      setSystem(true);
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
      updateCodePreview();
      return Status.OK_STATUS;
    }
  }

  /**
   * One job instance is reused, so cancel followed by schedule in update restarts a single pending
   * refresh instead of queuing several.
   */
  private final UpdateObservableJob updateJob = new UpdateObservableJob();
  protected ITeeSourceViewer                viewer;
  /**
   * Used as a change trigger; this class registers a listener on it but never reads its value.
   */
  private final IObservableValue<Object>     viewerSourceTextObservable = WritableValue.withValueType(Object.class);

  public CodePreviewTray(IConnector connector, ICodeProvider codeProvider) {
    super();
    this.connector = connector;
    this.codeProvider = codeProvider;
    viewerSourceTextObservable.addValueChangeListener(new ObservableValueChangedistener());
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = 0;
    container.setLayout(layout);
    container.setLayoutData(new GridData());
    createTrayContent(container);
    return container;
  }

  protected void createTrayContent(Composite container) {
    Composite header = new Composite(container, SWT.NONE);
    GridLayout headerLayout = new GridLayout(2, false);
    headerLayout.marginHeight = 0;
    header.setLayout(headerLayout);
    header.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

    Label label = new Label(header, SWT.NONE);
    label.setText(getCodePreviewLabel());
    ToolBar toolBar = new ToolBar(header, SWT.NONE);
    toolBar.setLayoutData(new GridData());
    toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false));
    ToolItem copy = new ToolItem(toolBar, SWT.PUSH);
    copy.setImage(ImageAdapter.COPY.getImage());
    copy.setToolTipText("Copy to Clipboard");

    LabelFactory.createHorizontalSeparator(container);
    // A null connector is replaced by the EmptyConnector instance, so the viewer is always created
    // with a connector.
    IConnector resolvedConnector = Optional.ofNullable(connector).orElseGet(EmptyConnector::getInstance);
    viewer = UIRegistry.createSourceViewer(container, resolvedConnector, false, false, false);

    TextViewerSupport.enhance(viewer);
    // The viewer fills the remaining space, with a width hint of 300 pixels and the default
    // height.
    GridDataFactory.fillDefaults().grab(true, true).hint(300, -1).applyTo(viewer.getControl());

    // The ${cursor} placeholder is removed before display, so "SELECT ${cursor} FROM t" shows as
    // "SELECT  FROM t".
    viewer.setText(codeProvider.getCode().replace("${cursor}", ""), FORMAT);
    copy.addSelectionListener(new CopyToClipboardSelectionAdapter(viewer));
  }

  protected String getCodePreviewLabel() {
    return "Code Preview:";
  }

  @Override
  public IObservableValue<Object> getViewerTextObservable() {
    return viewerSourceTextObservable;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public void update() {
    // Before createContents runs, viewer is null and change events are ignored.
    if (active && viewer != null) {
      updateJob.cancel();
      // Each call restarts the 250 ms delay: three changes 100 ms apart give a single refresh 250
      // ms after the last one.
      updateJob.schedule(250);
    }
  }

  @Override
  public ITeeSourceViewer getViewer() {
    return viewer;
  }

  protected void updateCodePreview() {
    // Strips the placeholder the same way as the first fill, so refreshed text matches the initial
    // text.
    String code = codeProvider.getCode().replace("${cursor}", "");
    viewer.setText(code, FORMAT);
  }

  @Override
  public void setConnector(IConnector newConnector) {
    this.connector = newConnector;
    // Without a viewer the connector is only stored, and createTrayContent picks it up when the
    // viewer is created.
    if (viewer != null) {
      viewer.setConnector(newConnector);
    }
  }

}
