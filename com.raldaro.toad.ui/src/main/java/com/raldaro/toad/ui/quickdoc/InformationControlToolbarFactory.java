/*
 * Fills a hover's toolbar with actions for one database object, picking them through the visitor
 * method that matches the object's kind. Every visit adds an open-declaration action, but only
 * when the registry has an open strategy for the object. The visits for plain objects, routines,
 * synonyms and trigger functions also add a show-script action when the object's database factory
 * supports it. Executable routines also get a run action, and synonyms get an action that opens
 * the object they point to. The open, script and run actions close the information control, and
 * any nested control it holds, once they run.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IMethodVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.actions.OpenDeclarationAction;
import com.raldaro.toad.ui.actions.OpenSynonymObject;
import com.raldaro.toad.ui.actions.RunAction;
import com.raldaro.toad.ui.actions.ShowScriptAction;
import com.raldaro.toad.ui.actions.ToadextAction;
import com.raldaro.toad.ui.detailbrowser.DetailObject;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

import java.util.Optional;

import org.eclipse.jface.action.ToolBarManager;

public class InformationControlToolbarFactory implements IDboVisitor,
				ITriggerFunctionVisitor, IRoutineVisitor, IMethodVisitor,
				ISynonymVisitor, IColumnVisitor {

	/**
	 * Receives the actions in the order the visit methods add them.
	 */
	private final ToolBarManager tbm;
	/**
	 * The control that dispose closes after an action runs.
	 */
	private final DbModelInformationControl dbModelInformationControl;

	public InformationControlToolbarFactory(ToolBarManager tbm,
			DbModelInformationControl dbModelInformationControl) {
		this.tbm = tbm;
		this.dbModelInformationControl = dbModelInformationControl;
	}

	private void addOpenAction(IDbo dbo){
		// Optional.ofNullable turns a null strategy into an empty Optional, so objects the
		// registry cannot open get no open action.
		Optional<IOpenStrategy> strategy = Optional.ofNullable(UIRegistry.getOpenStrategy(new DetailObject(dbo)));
		strategy.ifPresent(s -> {
			final OpenDeclarationAction action = new OpenDeclarationAction(dbo);
			// After the action runs, dispose closes the hover and its nested control.
			action.addActionExecutionListener(this::dispose);
			tbm.add(action);
		});
	}

	/**
	 * Disposes the nested control returned by getDbModelInformationControl first, when there is
	 * one, and then the outer control.
	 */
	private void dispose() {
		dbModelInformationControl.getDbModelInformationControl().ifPresent(d -> d.dispose());
		dbModelInformationControl.dispose();
	}

	private void addShowScriptAction(IDbo dbo){
		// The factory is looked up per object, so the script action appears only for database
		// systems whose UI factory supports showing scripts.
		if(DatabaseSystemUIFactories.getFactory(dbo).supportsShowScript()){
			ToadextAction action = new ShowScriptAction(dbo);
			action.addActionExecutionListener(this::dispose);
			tbm.add(action);
		}
	}

	@Override
	public void visit(IColumn column) {
		// Columns get only the open action, never a script action.
		addOpenAction(column);
	}

	@Override
	public void visit(IDbo dbo) {
		addOpenAction(dbo);
		addShowScriptAction(dbo);
	}

	@Override
	public void visit(IMethod method) {
		// Methods, like columns, get only the open action.
		addOpenAction(method);
	}

	@Override
	public void visit(IRoutine routine) {
		addOpenAction(routine);
		addShowScriptAction(routine);
		// Only routines that are also IDboExecutable get a run action; other routines keep just
		// open and script.
		if (routine instanceof IDboExecutable) {
			RunAction action = new RunAction((IDboExecutable)routine);
			action.addActionExecutionListener(this::dispose);
			tbm.add(action);
		}
	}

	@Override
	public void visit(ISynonym synonym) {
		addOpenAction(synonym);
		addShowScriptAction(synonym);
		// This action gets no dispose listener, so the hover stays open after it runs.
		tbm.add(new OpenSynonymObject(synonym));
	}

	@Override
	public void visit(ITriggerFunction triggerFunction) {
		addOpenAction(triggerFunction);
		addShowScriptAction(triggerFunction);
	}

}
