/*
 * Base for objects that carry privileges. Grants live in the object's detail, are looked up by a
 * role-and-privilege key, and are scripted only when the script has the grants option selected.
 * Subclasses declare which privilege types apply.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IGrantable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.detail.PgGrantableDetail;

public abstract class AbstractPgGrantableDBO extends AbstractPgOidObject implements IGrantable {

	protected AbstractPgGrantableDBO(IDbo parent, IDbStructDef structDef, String name, ModelType type, long oid) {
		super(parent, structDef, name, type, oid);
	}

	public PgGrant getGrant(PgRole role, GrantType privilege) {
		// The key joins the role name and the privilege name with '#', so a role named app and a
		// privilege named x give "app#x".
		return getGrants().get(role.getName() + '#' + privilege.getName());
	}

	public IDboCollection<PgGrant> getGrants() {
		return getDetail().getGrants();
	}

	public abstract GrantType[] getUsedPrivilegeTypes();

	@Override
	public void makeGrantScript(ISqlScript script) {
		if (script.isOptionSelected(SqlScriptOption.SqlScriptOptionType.GRANTS)) {
			// Grants are rendered using this object's model type.
			PgGrant.makeScript(getGrants(), script, this.getType());
		}
	}

	@Override
	public PgGrantableDetail getDetail() {
		return (PgGrantableDetail) super.getDetail();
	}
}
