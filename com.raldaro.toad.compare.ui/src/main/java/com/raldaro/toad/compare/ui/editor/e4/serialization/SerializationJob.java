/*
 * Background job that serializes a schema compare input and stores the result in the compare
 * part's persisted state under the key "input". Serialization failures are only logged, and the
 * job reports OK status either way, so a failure never shows as a job error.
 */
package com.raldaro.toad.compare.ui.editor.e4.serialization;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.util.functions.Try;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class SerializationJob extends Job {

  private final SchemaCompareEditorInput input;
  private final MPart comparePart;
  
  public SerializationJob(SchemaCompareEditorInput input, MPart comparePart) {
    // This job name is the label shown for it in progress views.
    super("Serializing compare...");
    this.input = input;
    this.comparePart = comparePart;
  }
  
  @Override
  protected IStatus run(IProgressMonitor monitor) {
    Try.ofFailable(()-> SchemaCompareSerializationHelper.serializeInputForPersistedState(input))
    .onSuccess(serializedInput -> comparePart.getPersistedState().put("input", serializedInput))
    .onFailure(exception -> Logger.getLogger(getClass()).error(exception));
    return Status.OK_STATUS;
  }

}
