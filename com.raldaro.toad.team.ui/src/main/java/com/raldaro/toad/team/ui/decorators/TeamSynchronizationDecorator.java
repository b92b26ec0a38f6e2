/*
 * Adds version-control images and suffixes to explorer node labels. decorate first checks, through
 * IsMappedToRepositoryVisitor, whether the node's model is mapped to a repository. If it is,
 * decorate sends the node's folder structure to DecorationVisitor, which picks the decoration by
 * kind. Label folders get a group state image. Containers also get a mapped image and a
 * repository-address suffix. Single objects get an image and a suffix built from their
 * ModelVersion. Plain folder structures defer to the type of their model.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.client.VcsOption;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IsMappedToRepositoryVisitor;
import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;
import com.raldaro.toad.util.LocaleDateFormatter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class TeamSynchronizationDecorator implements ILightweightLabelDecorator {

   /**
    * Does a two-step dispatch, first on the folder structure and then on the model, for one
    * decorate call; decoration and node are held for that call only.
    */
   private class DecorationVisitor implements
         IFolderStructureVisitor,
         ILabelFolderStructureVisitor,
         IDboVisitor,
         IDboContainerVisitor {
      
      private final IDecoration decoration;
      private final IModelNode modelNode;

      public DecorationVisitor(IDecoration decoration, IModelNode modelNode) {
         this.decoration = decoration;
         this.modelNode = modelNode;
      }
      
      @Override
      public void visit(ILabelFolderStructure labelFolderStructure) {
         // The group state is computed by NodeVersionState wrapped in OnlyLoadedNode, evaluated on
         // this same node.
         new GroupStateImageDecorator(
               new OnlyLoadedNode(new NodeVersionState()).getState(modelNode)).decorate(decoration);
      }
      
      @Override
      public void visit(IFolderStructure folderStructure) {
         // Re-dispatches on the node's model, so visit(IDbo) or visit(IDboContainer) chooses the
         // decoration.
         modelNode.getModel().accept(this);
      }

      public void visit(IDboContainer dboContainer) {
         GroupStateImageDecorator groupVersion = new GroupStateImageDecorator(
               new OnlyLoadedNode(new NodeVersionState()).getState(modelNode));
         MappedContainerImageDecorator mappedImage = new MappedContainerImageDecorator(dboContainer);
         ContainerSuffixDecorator suffixDecorator = new ContainerSuffixDecorator(
               new RepositoryConfiguration(dboContainer).get(VcsOption.REPOSITORY_ADDRESS));
         
         // All three decorators write to the same decoration: the group image, then the mapped
         // image, then the address suffix.
         final CompositeDecorator mappedVersion = new CompositeDecorator(groupVersion,mappedImage, suffixDecorator);
         mappedVersion.decorate(decoration);
      }
      
      @Override
      public void visit(IDbo dbo) {
         // Looks up the versions for the object's VcsId, keyed by the object's VersionId, which is
         // built with the factory for its database system.
         final ModelVersion version = ModelVersions.create(VcsId.fromDbo(dbo))
               .get(VersionId.fromDbo(dbo, getFactory(dbo)).getId());
         
         final IVcsDecorator versionImage = new ObjectVersionImageDecorator(version.getState());
         final IVcsDecorator versionSuffix = new VersionSuffixDecorator(version, LocaleDateFormatter.getInstance());
         final CompositeDecorator mappedVersion = new CompositeDecorator(versionImage, versionSuffix);
         mappedVersion.decorate(decoration);
      }
   }

   /**
    * The factory comes from the registry singleton and is keyed by the database system of the
    * object's connector platform.
    */
   private IDatabaseSpecificFactory getFactory(IDbo dbo) {
      return DatabaseSpecificsRegistry.getInstance().getFactory(
            dbo.getConnector().getPlatform().getDatabaseSystem());
   }

   /**
    * Expects element to be a ModelNode, because it is cast without a check.
    */
   public void decorate(Object element, IDecoration decoration) {
      IsMappedToRepositoryVisitor visitor = new IsMappedToRepositoryVisitor();
      ((ModelNode) element).getModel().accept(visitor);
      // Nodes whose model is not mapped to a repository get no decoration at all.
      if (visitor.isConfigured()){
         ((ModelNode) element).getFolderStructure().accept(
               new DecorationVisitor(decoration, (ModelNode) element));
      }
   }

   @Override
   public void dispose() {
      // nothing to do here
   }

   @Override
   public void addListener(ILabelProviderListener listener) {
      // nothing to do here yet
   }

   @Override
   public boolean isLabelProperty(Object element, String property) {
      // No property change is reported as affecting the label.
      return false;
   }

   @Override
   public void removeListener(ILabelProviderListener listener) {
      // nothing to do here yet
   }
}
