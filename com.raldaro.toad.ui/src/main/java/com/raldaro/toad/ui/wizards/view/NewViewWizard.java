package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.graphics.Image;

/**
 * New view wizard. The wizard's changes are kept in the wizard structure object.
 */
public abstract class NewViewWizard extends NewDbObjectWizard {

    private static final String NEW_VIEW = "New View"; //$NON-NLS-1$
    private TWizardPage propertiesPage;
    private NewViewDbStoragesPage dbStoragesPage;
    private NewViewJoinsPage joinsPage;
    private NewViewColumnsPage columnsPage;
    private NewViewColumnConditionsPage conditionsPage;
    private NewViewOrderByPage orderByPage;

    /**
     * Create the wizard.
     */
    public NewViewWizard() {
        // Finishing this wizard sets the after-wizard action to CREATE.
        this.afterWizardAction = AfterWizardAction.CREATE;
    }

    /**
     * Add all pages to wizard.
     */
    @Override
    public void addPages() {
        // Pages are added in this order: properties, storages, joins, columns, conditions, order
        // by. The getters return null until addPages has run.
        this.propertiesPage = createNewViewPropertiesPage(NEW_VIEW);
        addPage(this.propertiesPage);
        this.dbStoragesPage = createNewViewDbStoragesPage(NEW_VIEW);
        addPage(this.dbStoragesPage);
        this.joinsPage = createNewViewJoins(NEW_VIEW);
        addPage(this.joinsPage);
        this.columnsPage = createNewViewColumnsPage(NEW_VIEW);
        addPage(this.columnsPage);
        this.conditionsPage = createNewViewColumnConditionsPage(NEW_VIEW);
        addPage(this.conditionsPage);
        this.orderByPage = createNewViewQueryOrderBy(NEW_VIEW);
        addPage(this.orderByPage);
        // The structure is marked complete as soon as the pages exist. Finishing then depends on
        // each page's own isPageComplete check.
        this.wizardStructure.setIsInformationComplete(true);
    }

    /**
     * Constructs new {@link NewViewColumnConditionsPage} by object caption.
     * 
     * @param caption
     */
    private NewViewColumnConditionsPage createNewViewColumnConditionsPage(String caption) {
        return new NewViewColumnConditionsPage(caption);
    }

    /**
     * Constructs new {@link NewViewColumnsPage} by object caption.
     * 
     * @param caption
     */
    protected abstract NewViewColumnsPage createNewViewColumnsPage(String caption);

    /**
     * Constructs new {@link NewViewDbStoragesPage} by object caption.
     * 
     * @param caption
     */
    protected abstract NewViewDbStoragesPage createNewViewDbStoragesPage(String caption);

    /**
     * Constructs new {@link NewViewJoinsPage} by object caption.
     * 
     * @param caption
     */
    protected NewViewJoinsPage createNewViewJoins(String caption) {
        return new NewViewJoinsPage(caption);
    }

    /**
     * Constructs new {@link TWizardPage} by object caption.
     * 
     * @param propertiesCaption
     */
    abstract protected TWizardPage createNewViewPropertiesPage(String propertiesCaption);

    /**
     * Constructs new {@link NewViewOrderByPage} by object caption.
     * 
     * @param orderByCaption
     */
    private NewViewOrderByPage createNewViewQueryOrderBy(String orderByCaption) {
        return new NewViewOrderByPage(orderByCaption);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizard#createWizardStructure
     * ()
     */
    @Override
    protected NewSchemaBrowserDbObjectWizardStructure createWizardStructure() {
        return new NewSchemaBrowserDbObjectWizardStructure(this);
    }

    /**
     * @return caught columns page
     */
    public NewViewColumnsPage getColumnsPage() {
        return this.columnsPage;
    }

    /**
     * @return caught conditions page
     */
    public NewViewColumnConditionsPage getConditionsPage() {
        return conditionsPage;
    }

    /**
     * @return caught storage page
     */
    public NewViewDbStoragesPage getDbStoragesPage() {
        return this.dbStoragesPage;
    }

    /**
     * @return caught joins page
     */
    public NewViewJoinsPage getJoinsPage() {
        return this.joinsPage;
    }

    /**
     * @return caught order by page
     */
    public NewViewOrderByPage getOrderByPage() {
        return this.orderByPage;
    }

    /**
     * @return caught properties page
     */
    public TWizardPage getPropertiesPage() {
        return this.propertiesPage;
    }

    /**
     * Get the window title.
     */
    @Override
    public String getWindowTitle() {
        return NEW_VIEW;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizard#getWizardStructure
     * ()
     */
    @Override
    public NewSchemaBrowserDbObjectWizardStructure getWizardStructure() {
        // The cast is valid because createWizardStructure always builds a
        // NewSchemaBrowserDbObjectWizardStructure.
        return (NewSchemaBrowserDbObjectWizardStructure) super.getWizardStructure();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.raldaro.toad.ui.wizards.NewDbObjectWizard#getWizardImage()
     */
    @Override
    public Image getWizardImage() {
        return ImageAdapter.VIEW_NEW.getImage();
    }
}
