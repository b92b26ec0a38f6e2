/*
 * Visitor that derives an id string from a visited model object or dbo, read through getId after
 * the visit. The default ignores every visit and yields an empty id.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

public interface IObjectIdCreator extends IDboVisitor, ICObjectVisitor {
	
	public static final IObjectIdCreator DEFAULT = new IObjectIdCreator(){

		@Override
		public void visit(IObject object){}
		@Override
		public void visit(IDbo dbo){}

		@Override
		public String getId() {
			return "";
		}};
	
	
	public String getId();
}
