/*
 * Shows the quick documentation of a database object in a browser-backed hover. The text is built
 * on demand: getInformation runs the object's resolver over the model and returns its doc, and
 * setVisible hides the control when that text is blank. The control listens for the model to
 * change, or for a lazily loading object to finish loading its collections. It then refreshes the
 * browser on the UI thread, but only while visible. Its presenter creator builds a second control
 * with a toolbar of model actions and records it for getDbModelInformationControl.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.DbModelEvent;
import com.raldaro.toad.core.IDbModelListener;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class DbModelInformationControl extends AbstractInformationControlWithBrowser implements IDbModelListener,
        LoadingCollectionsObject.ICollectionsLoadedListener {

    /**
     * Set only by the presenter creator, so the Optional is empty until then.
     */
    DbModelInformationControl dbModelInformationControl = null;
	public IDbo model;

    public Optional<DbModelInformationControl> getDbModelInformationControl() {
        return Optional.ofNullable(dbModelInformationControl);
    }

    public DbModelInformationControl(Shell parentShell, IDbo model) {
		super(parentShell, true);
		this.model = model;
        // The model is assigned and listened to before create runs, so building the content can
        // already read it.
        addModelListener(model);
        create();
	}

	public DbModelInformationControl(Shell parentShell, String statusFieldText, IDbo model) {
		super(parentShell, statusFieldText);
		this.model = model;
        addModelListener(model);
        create();
	}

	public DbModelInformationControl(Shell parentShell, ToolBarManager tbm, IDbo model) {
		super(parentShell, tbm);
		this.model = model;
        addModelListener(model);
        create();
	}

	protected void addModelActions(ToolBarManager tbm) {
		// With no model the toolbar stays empty.
		if (model != null) {
			final InformationControlToolbarFactory factory = new InformationControlToolbarFactory(tbm, this);
			model.accept(factory);
		}
	}

	private void addModelListener(IDbo model) {
        // Lazily loading objects are watched for collection loading instead of through their
        // DbModel.
        if (model instanceof LoadingCollectionsObject) {
            ((LoadingCollectionsObject) model).addCollectionsLoadedListener(this);
        } else if (model != null) {
            model.getDbModel().addDbModelListener(this);
        }
	}

    @Override
    public void collectionsLoaded(IDbo model) {
        if (model != null) {
            setModel(model);
            setModelInput(model);
        } else {
            // A null model after loading closes the hover, with the dispose posted to the UI
            // thread.
            E4Services.getUISynchronize().asyncExec(this::dispose);
        }
    }

    @Override
    protected void createContent(Composite parent) {
        addBrowserViewer(parent);
    }

	@Override
	public void dispose() {
		if (model != null) {
			model.getDbModel().removeDbModelListener(this);
		}
		if (model instanceof LoadingCollectionsObject) {
            ((LoadingCollectionsObject) model).removeCollectionLoadedListener(this);
        }
		super.dispose();
	}

	@Override
	public IInformationControlCreator getInformationPresenterControlCreator() {
        return parent -> {
            ToolBarManager tbm = new ToolBarManager();
            addModelActions(tbm);
            dbModelInformationControl = new DbModelInformationControl(parent, tbm, model);
            return dbModelInformationControl;
        };
	}

	@Override
    public boolean hasContents() {
		// Always reports content; setVisible instead decides visibility by whether the generated
		// text is blank.
		return true;
	}

	@Override
    public void modelChanged(DbModelEvent e) {
		if (model != null) {
			setModelInput(model);
		}
	}

	@Override
    public void setInformation(String information) {
		browserViewer.setInput(information);
	}

	public void setModel(IDbo model) {
		this.model = model;
		if (model != null) {
			// Removing before addModelListener adds it again keeps this control registered at most
			// once on that DbModel.
			model.getDbModel().removeDbModelListener(this);
		}
		addModelListener(model);
	}

	private void setModelInput(IDbo model) {
		E4Services.getUISynchronize().asyncExec(() -> {
			// isVisible is checked when the posted task runs, since the hover may have been hidden
			// after the task was posted.
			if (model != null && isVisible()) {
				browserViewer.setInput(getInformation());
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		// Hides on a blank doc even when asked to show, so an object with nothing to document
		// never pops up an empty hover.
		if (!visible || Str.isBlank(getInformation())) {
			super.setVisible(false);
		} else {
			super.setVisible(visible);
			if (visible) {
				// getInformation runs the resolver again here, so the browser gets freshly built
				// text.
				setInformation(getInformation());
			}
		}
	}

    protected String getInformation() {
        if (model == null) {
            return ""; //$NON-NLS-1$
        }

        IModelQuickDocResolver modelResolver = getResolver();
        // The model accepts the resolver as a visitor, filling it before getDoc is read.
        model.accept(modelResolver);
        return modelResolver.getDoc();
    }

    protected IModelQuickDocResolver getResolver() {
        // The resolver comes from the factory for the model's database system; subclasses override
        // this to decorate it.
        return DatabaseSystemUIFactories.getFactory(model).getQuickDocResolver();
    }
}
