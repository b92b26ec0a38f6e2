/*
 * Hover for an object known only by its model definition, resolved lazily through the connector's
 * model finder. The first request for information starts a background lookup and shows a loading
 * message. When the model is found it is loaded if needed and modelChanged redraws the hover; when
 * it is not found, the UI thread resets the text, now a not-found message. searchDone is set only
 * when a lookup finishes, and it decides between those two messages while model is null.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.functions.ObjectConditionResolver;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;

public class ModelDefinitionInformationControl extends DbModelInformationControl {

	/**
	 * Runs off the UI thread and writes the model and searchDone fields that getInformation reads.
	 */
	private final class LoadModelRunnable implements Runnable {
		@Override
		public void run() {
			// An empty result becomes a null model, which getInformation treats as not found once
			// searchDone is set.
			model = connector.getModelFinder().find(modelDefinition, true).orElse(null);
			searchDone = true;
			if(model == null) {
				// setInformation must run on the UI thread; because searchDone is already true,
				// getInformation now returns the not-found message.
				E4Services.getUISynchronize().syncExec(() -> setInformation(getInformation()));
			}
			else {
				// Loads the model only when it is not loaded yet, then redraws through
				// modelChanged.
				ObjectConditionResolver.of(model, ILoadable::isLoaded).ifFalse(m -> m.load(LoadType.LOAD));
				modelChanged(null);
			}
		}
	}

	private boolean searchDone = false;
	final IConnector connector;
	final ModelDefinition modelDefinition;

	public ModelDefinitionInformationControl(Shell parent, IConnector connector, ModelDefinition modelDefinition) {
		super(parent,(ToolBarManager) null, null);
		this.modelDefinition = modelDefinition;
		this.connector = connector;
	}

	public ModelDefinitionInformationControl(Shell parent, IConnector connector, String tooltipAffordanceString, ModelDefinition modelDefinition) {
		super(parent, tooltipAffordanceString, null);
		this.modelDefinition = modelDefinition;
		this.connector = connector;
	}

	public ModelDefinitionInformationControl(Shell parent, IConnector connector, ToolBarManager tbm, ModelDefinition modelDefinition) {
		super(parent, tbm, null);
		this.modelDefinition = modelDefinition;
		this.connector = connector;
	}

	@Override
	protected String getInformation(){
		if(model == null){
			// Each call made before the first lookup finishes starts another lookup thread.
			if (!searchDone){
				new Thread(new LoadModelRunnable()).start();
				return "Loading object...";
			}
			return "Object not found in the database.";
		}
		return super.getInformation();
	}

	@Override
	public IInformationControlCreator getInformationPresenterControlCreator() {
		return parent -> {
			ToolBarManager tbm = new ToolBarManager();
			addModelActions(tbm);
			// If a lookup already found the model, the presenter is a plain
			// DbModelInformationControl for it; otherwise it is another definition control that
			// repeats the lookup. Either way the result is kept in dbModelInformationControl.
			dbModelInformationControl = model == null ? new ModelDefinitionInformationControl(parent, connector, tbm, modelDefinition) : new DbModelInformationControl(parent, tbm, model);
			return dbModelInformationControl;
		};
	}

}
