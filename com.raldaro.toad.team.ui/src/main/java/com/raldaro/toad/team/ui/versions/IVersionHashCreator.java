/*
 * Visitor that computes a content hash for a visited model object or dbo, read through getHash
 * after the visit. DEFAULT ignores visits and yields an empty hash; NOT_VERSIONED is a shared
 * marker string.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

public interface IVersionHashCreator extends IDboVisitor, ICObjectVisitor{
	public static final IVersionHashCreator DEFAULT = new IVersionHashCreator() {
		
		@Override
		public void visit(IObject object){
			
		}
		
		@Override
		public void visit(IDbo dbo){
			
		}
		
		@Override
		public String getHash() {
			return "";
		}
	};
	
	String NOT_VERSIONED="NOT_VERSIONED";
	
	public String getHash(); 
}
