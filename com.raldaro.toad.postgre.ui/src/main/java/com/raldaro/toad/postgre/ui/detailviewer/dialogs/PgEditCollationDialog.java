/*
 * Lets the user edit a PostgreSQL collation's name, owner and comment, and turns only the changed
 * values into SQL. The DTO copies the three values from the collation once, when the dialog is
 * built. Bindings from the name text, owner combo and comment text write into the DTO, and
 * validators stop a blank name or an owner chosen while roles are still loading. When the roles
 * collection is not loaded yet, the dialog registers itself as a listener and refills the combo
 * when the collection fires an event. The dialog stops listening in close.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.generators.PgCollationSqlScriptGenerator;
import com.raldaro.toad.postgre.ui.script.PostgreRenameScriptVisitor;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.SinglePropertyEditExecutorDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.BeanObject;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edit Collation Dialog
 * Shows dialog to edit collation name, owner and comment
 *
 */
public class PgEditCollationDialog extends SinglePropertyEditExecutorDialog implements ICollectionListener {
    
    /**
     * Container for the changing configuration of the Collation
     *
     */
    protected class PgEditCollationDTO extends BeanObject {
        private String owner;
        private String name;
        private String comment;
        /**
         * Kept only so the dirty checks can compare the edited values against the collation's
         * current values.
         */
        private final PgCollation originalDbo;
        
        /**
         * @param dbo The reference dbo that the data is derived from.
         */
        public PgEditCollationDTO(PgCollation dbo) {
            // Values are copied once here, so the DTO does not follow later changes made to the
            // collation.
            originalDbo = dbo;
            owner = dbo.getOwnerUserName();
            name = dbo.getName();
            comment = dbo.getComment();
        }

        /**
         * @return <code>owner</code>
         */
        public String getOwner() {
            return owner;
        }

        /**
         * @param owner
         *            the owner to set
         */
        public void setOwner(String owner) {
            String oldOwner = this.owner;
            this.owner = owner;
            // The property names fired by these setters must match the strings used in
            // initDataBindings, which binds by name.
            firePropertyChange("owner", oldOwner, owner);
        }

        /**
         * @return <code>name</code>
         */
        public String getName() {
            return name;
        }

        /**
         * @param name
         *            the name to set
         */
        public void setName(String name) {
            String oldName = this.name;
            this.name = name;
            firePropertyChange("name", oldName, name);
        }

        /**
         * @return <code>comment</code>
         */
        public String getComment() {
            return comment;
        }

        /**
         * @param comment
         *            the comment to set
         */
        public void setComment(String comment) {
            String oldComment = this.comment;
            this.comment = comment;
            firePropertyChange("comment", oldComment, comment);
        }
        
        /**
         * Used by getScript and reloadDbModel; a name left as "c1" when the collation is "c1"
         * gives false, so no rename is emitted.
         */
        private boolean isNameDirty(){
            return !this.name.equals(originalDbo.getName());
        }

        private boolean isCommentDirty(){
            return !this.comment.equals(originalDbo.getComment());
        }

        private boolean isOwnerDirty(){
            return !this.owner.equals(originalDbo.getOwnerUserName());
        }
    }

    /**
     * Fails for blank input with a message built from the field label, so new
     * EmptyValidator("Name") reports "Name cannot be empty".
     */
    private class EmptyValidator implements IValidator{
        private final String field;
        
        private EmptyValidator(String field){
            this.field = field;
        }
        
        @Override
        public IStatus validate(Object value) {
            if(Str.isBlank(value.toString())){
                return ValidationStatus.error(String.format("%s cannot be empty", field));
            }
            return Status.OK_STATUS;
        }
        
    }
    
    /**
     * Ignores the value and checks only whether the combo is enabled, so the disabled "Loading..."
     * placeholder can never be accepted as an owner.
     */
    private class DisabledCmbValidator implements IValidator{

        @Override
        public IStatus validate(Object value) {
            if(ownerCmb.getCombo().getEnabled() == false){
                return ValidationStatus.error("Roles not yet loaded");
            }
            return Status.OK_STATUS;
        }
        
    }
    
    private final PgEditCollationDTO dto;
    private final PgCollation collation;
    private Text nameTxt;
    private ComboViewer ownerCmb;
    private Text commentTxt;
    /**
     * Source of the owner choices, and the collection this dialog listens to until it is loaded.
     */
    private final IDboCollection<PgRole> usersCollection;
    
    /**
     * The dbo must be a PgCollation because of the cast. The DTO is created here so it exists
     * before any binding needs it.
     */
    public PgEditCollationDialog(Shell parentShell, IDbo dbo, IDboCollection<PgRole> usersCollection) {
        super(parentShell, dbo);
        this.collation = (PgCollation)dbo;
        this.dto = new PgEditCollationDTO(collation);
        this.usersCollection = usersCollection;
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(area, SWT.NONE);
        // Two columns pair each label with its editor in the rows added below.
        GridLayoutFactory.swtDefaults().numColumns(2).applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

        LabelFactory.createLabel(composite, "Name:");
        nameTxt = new Text(composite, SWT.BORDER);
        GridDataFactory.fillDefaults().applyTo(nameTxt);

        LabelFactory.createLabel(composite, "Owner:");
        ownerCmb = new ComboViewer(composite, SWT.BORDER | SWT.READ_ONLY);
        ownerCmb.setLabelProvider(new LabelProvider() {
            @Override
            public Image getImage(Object element) {
                return ImageAdapter.USER.getImage();
            }
        });
        ownerCmb.setContentProvider(ArrayContentProvider.getInstance());
        // Runs after the content provider is set, because setInput needs the provider.
        setComboInput();
        GridDataFactory.fillDefaults().applyTo(ownerCmb.getCombo());
        
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).applyTo(LabelFactory.createLabel(composite, "Comment:"));
        commentTxt = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        // The comment box stretches to fill spare space and stays at least 50 pixels tall; -1
        // keeps the default minimum width.
        GridDataFactory.fillDefaults().grab(true, true).minSize(-1, 50).applyTo(commentTxt);
        
        parent.layout();
        // Bindings are created last, after every widget they reference exists.
        initDataBindings();
        return area;
    }

    /**
     * Fills the owner combo. It runs once when the dialog area is built and again on each
     * collection event.
     */
    private void setComboInput() {
        if(usersCollection.isLoaded()){
            ownerCmb.getCombo().setEnabled(true);
            // Role names are sorted with String.compareTo, which is case-sensitive, so "Zed" sorts
            // before "alice".
            ownerCmb.setInput(usersCollection.getModels().stream().map(PgRole::getName).sorted(String::compareTo).collect(Collectors.toList()));
            // Selection works by name because the combo's input elements are the role-name
            // strings.
            ownerCmb.setSelection(new StructuredSelection(collation.getOwnerUserName()));
        } else {
            // Placeholder entry until the roles collection has been loaded
            ownerCmb.setInput(new String[]{"Loading..."});
            ownerCmb.getCombo().setEnabled(false);
            ownerCmb.getCombo().select(0);
            // The listener is added each time this branch runs while the collection is still
            // unloaded. close removes it.
            usersCollection.addListener(this);
        }
    }
    
    private void initDataBindings() {
        UpdateValueStrategy nameStrategy = new UpdateValueStrategy();
        // An after-convert validator that fails stops the value from reaching the DTO, so a blank
        // name never replaces the stored one.
        nameStrategy.setAfterConvertValidator(new EmptyValidator("Name"));
        UpdateValueStrategy ownerStrategy = new UpdateValueStrategy();
        ownerStrategy.setAfterConvertValidator(new DisabledCmbValidator());

        DataBindingFactory.bindTextModify(getBindingContext(), nameTxt, dto, "name", nameStrategy, null);
        // The comment binding has no validator, so an empty comment is accepted and removes the
        // comment.
        DataBindingFactory.bindTextModify(getBindingContext(), commentTxt, dto, "comment", new UpdateValueStrategy(), null);
        // The owner is bound through the combo control's text, so the DTO receives the selected
        // role name.
        DataBindingFactory.bindText(getBindingContext(), ownerCmb.getControl(), dto, "owner", ownerStrategy, null);
    }
    
    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Returns the three observables the base dialog watches: modify events on both text fields
        // and the combo's single selection. A new editable field would need to be added here.
        return Arrays.asList(WidgetProperties.text(SWT.Modify).observe(nameTxt), WidgetProperties.text(SWT.Modify).observe(commentTxt),
                ViewerProperties.singleSelection().observe(ownerCmb));
    }

    @Override
    public String getDefaultTitle() {
        return "Edit Collation Properties";
    }

    @Override
    public String getDefaultMessage() {
        return "Set collation properties";
    }

    @Override
    public String getWindowTitle() {
        return "Edit Collation Properties";
    }

    @Override
    protected SqlScript getScript() {
        // Owner, comment and rename statements are appended in that order, each only when dirty,
        // so an empty script means nothing changed. The rename comes last because the earlier
        // statements are built from the collation under its current name.
        SqlScript script = new SqlScript();
        if(dto.isOwnerDirty()){
            // The owner script is built from the unchanged collation and the new owner name held
            // in the DTO.
            script.append(PgCollationSqlScriptGenerator.getAlterOwnerScript(collation, dto.owner));
        }
        if(dto.isCommentDirty()){
            script.append(UIRegistry.getScriptCreator(dbo).comment(dbo, dto.comment));
        }
        if(dto.isNameDirty()){
            // The visitor takes the new name, and the collation's accept lets the visitor build
            // the rename statement.
            PostgreRenameScriptVisitor visitor = new PostgreRenameScriptVisitor(dto.name);
            collation.accept(visitor);
            script.append(visitor.getScript());
        }
        
        return script;
    }

    @Override
    public boolean close() {
       // Unregistering first stops later collection events from refilling a combo whose dialog is
       // closing.
       usersCollection.removeListener(this);
       return super.close();
    }

    @Override
    public void handleEvent(CollectionEvent event) {
        // Any collection event re-runs setComboInput. Once the collection reports it is loaded,
        // the combo is enabled, filled and set to the current owner.
        setComboInput();
    }

    @Override
    protected void reloadDbModel() {
        // Only a changed name is written into the model before the base reload runs; owner and
        // comment are not set here.
        if(dto.isNameDirty()){
            ((PgCollation)dbo).setName(dto.getName());
        }
        
        super.reloadDbModel();
    }
}
