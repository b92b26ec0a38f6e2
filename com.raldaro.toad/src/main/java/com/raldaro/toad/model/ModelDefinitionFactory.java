package com.raldaro.toad.model;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.IUserVisitor;
import com.raldaro.toad.qp5.model.ModelDefinition;

import java.util.function.Function;

/**
 * This factory supports creating ModelDefinition objects from 
 * IDbo or IOwnerable objects. ModelDefinition objects can be used to identify wanted IDbo or IOwnerable
 * by connector model repository.
 * 
 * It could be used also for searching for an object to eliminate need to create own "go through parents
 * approach", when searching for an object.
 */
public class ModelDefinitionFactory
        implements IDboVisitor, ISchemaVisitor, IDatabaseVisitor, IUserVisitor, IServerVisitor, IDbModelVisitor, IOwnerableVisitor {

    // definition that is result of creation process
    ModelDefinition definition;

    // provides name used in model definition
    private final Function<IDbo, String> nameProvider; 
    
    /** Static method for creation of ModelDefinition from IOwner object
     * 
     * @param owner source object
     * @return created ModelDefinition
     */
    public static ModelDefinition create(IOwner owner) {
        // The owner's container holds only the parent's name and type, so the chain stops two
        // levels deep and goes no further up.
        ModelDefinition containerDefinition = new ModelDefinition(owner.getParentName(), owner.getParentType());
        return new ModelDefinition(owner.getName(), owner.getType(), containerDefinition);
    }

    /**
     * Static method for creation of ModelDefinition from IDbo object
     * 
     * @param dbo           source object
     * @return created ModelDefinition
     */
    public static ModelDefinition create( IDbo dbo ) {
        if (dbo == null) {
            // A null dbo gives an empty UNDEFINED definition, never null, so callers need no null
            // check.
            return new ModelDefinition("", ModelType.UNDEFINED);
        }
        ModelDefinitionFactory factory = new ModelDefinitionFactory();
        // accept dispatches to the matching visit overload, which leaves the result in definition.
        dbo.accept(factory);
        return factory.definition;
    }
    
    // default factory, uses DboNameFactory as name provider
    private ModelDefinitionFactory() {
        this(DboNameFactory::createModelFinder);
    }
    
    /**
     * Main constructor with uniqNameProvider injection.
     */
    ModelDefinitionFactory(Function<IDbo, String> uniqueNameProvider) {
        nameProvider = uniqueNameProvider;
    }

    /**
     * visit method for creation of object definition. The parent definition
     * is created first and used as container of this one
     */
    @Override
    public void visit(IDbo dbo) {
        // in each IDbo creation of parent must be done
        dbo.getParent().accept(this);
        // Runs after the parent's visit, so definition still holds the parent result and becomes
        // the container here. Example: table T in schema S yields T inside S.
        definition = new ModelDefinition(nameProvider.apply(dbo), dbo.getType(), definition);
    }

    /**
     * visit method for creation of database definition. Only name and type are
     * set, since IDatabase has no parent
     */
    @Override
    public void visit(IDatabase database) {
        definition = new ModelDefinition(nameProvider.apply(database), database.getType());
    }

    /**
     * visit method for IDbModel. No definition is created for IDbModel
     */
    @Override
    public void visit(IDbModel dbModel) {
        // An IDbModel is the root, so a child directly below it gets a null container.
        definition = null;
    }

    /**
     * visit method for creation of IOwnerable definition. Parent of IOwnerable
     * is its owner, so creation must be done from that definition
     */
    @Override
    public void visit( IOwnerable ownerableObject) {
        // The container comes from the static create(IOwner), not from the name provider, so only
        // the object's own name goes through nameProvider.
        definition = new ModelDefinition(nameProvider.apply(ownerableObject), ownerableObject.getType() , create(ownerableObject.getOwner()));
    }

    /**
     * visit method for creation of schema definition. Only name and type are
     * set, since ISchema has no parent
     */
    @Override
    public void visit( ISchema dbo) {
        // ISchema, IUser and IServer end the parent walk, so their definitions have no container.
        definition = new ModelDefinition(nameProvider.apply(dbo), dbo.getType());
    }
    
    @Override
    public void visit(IUser dbo) {
        definition = new ModelDefinition(nameProvider.apply(dbo), dbo.getType());
    }
    
    @Override
    public void visit(IServer dbo) {
        definition = new ModelDefinition(nameProvider.apply(dbo), dbo.getType());
    }

}
