/*
 * Tests true only when an explorer node both uses the item folder structure and holds a container
 * as its model. The receiver must be a ModelNode, since it is cast directly.
 */
package com.raldaro.toad.team.ui.propertytesters;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.core.expressions.PropertyTester;

public class IsDboContainerPropertyTester extends PropertyTester {
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	boolean isItemStructure = ((ModelNode) receiver).getFolderStructure() instanceof ItemFolderStructure;
    	boolean isDboContainer = ((ModelNode) receiver).getModel() instanceof IDboContainer;
    	
    	if( isDboContainer && isItemStructure ) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
