/*
 * Loads the full definition of one PostgreSQL type and rebuilds a script body for it. doReload
 * picks one of three definition queries by the type's kind, and each fills type properties and
 * writes body text into a shared StringBuilder; a fourth query then reads the comment. Base types
 * get function names, storage details and an option list, composite types their attributes with
 * data types, and enum types their quoted labels.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgType;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class PgTypeObjectLoader extends SqlDbObjectLoader<PgType> {

	/**
	 * The composite and base query ids are protected, non-static and non-final, so a subclass can
	 * point them at other queries; the suffix of the base id also turns collation handling on.
	 */
	protected String PG_TYPE_DEF_COMP_QID = "PG_TYPE_DEFINITION_COMPOSITE";
	private static String PG_TYPE_DEF_ENUM_QID = "PG_TYPE_DEFINITION_ENUM";
	protected String PG_TYPE_DEF_BASE_QID = "PG_TYPE_DEFINITION_BASE";

	private static String PG_TYPE_DEF_QID = "PG_TYPE_DEFINITION";

	public PgTypeObjectLoader() {
	}

	@Override
	public boolean doReload(PgType dbObj, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
		Object[] params = { dbObj.getOid() };
		MetadataDataset rs;
		StringBuilder result = new StringBuilder();

		switch (dbObj.getTypType()) {
		case BASE:
			loadBaseType(dbObj, pool, params, result, watcher);
			break;
		case COMPOSITE:
			loadCompositeType(dbObj, pool, params, result, watcher);
			break;
		case ENUM:
			loadEnumType(dbObj, pool, params, result, watcher);
			break;
		default:
			break;
		}


		Executable metaQuery = new Executable(PgQueryLibrary.query(PG_TYPE_DEF_QID), params);
		rs = pool.fetchMetadata(metaQuery, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

		while(rs.next()) {
			watcher.checkProgress();

			dbObj.setComment(rs.getString("obj_description"));
		}

		return rs.getRowCount() > 0;
	}

	/**
	 * Treats whatever Str.isEmpty accepts and a lone "-" as absent, so such function columns are
	 * stored as "" and left out of the body.
	 */
	private boolean isEmpty(String str) {
		return (Str.isEmpty(str) || "-".equals(str));
	}

	private void loadBaseType(PgType dbObj, IExecutorPool pool, Object[] params, StringBuilder result,
			ProgressWatcher watcher) throws InterruptedException {
		MetadataDataset rs;

		rs = pool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_TYPE_DEF_BASE_QID), params),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

		// Every row overwrites the properties set by the previous one and appends another option
		// block to the body.
		while (rs.next()) {
			String value;

			dbObj.setInputFunction(isEmpty(rs.getString("typinput")) ? "" : rs.getString("typinput"));
			dbObj.setOutputFunction(isEmpty(rs.getString("typoutput")) ? "" : rs.getString("typoutput"));

			dbObj.setReceiveFunction(
					isEmpty(rs.getString("typreceive")) ? "" : rs.getString("typreceive"));
			dbObj.setSendFunction(isEmpty(rs.getString("typsend")) ? "" : rs.getString("typsend"));
			dbObj.setModInFunction(isEmpty(rs.getString("typmodin")) ? "" : rs.getString("typmodin"));
			dbObj.setModOutFunction(
					isEmpty(rs.getString("typmodout")) ? "" : rs.getString("typmodout"));
			dbObj.setAnalyzeFunction(
					isEmpty(rs.getString("typanalyze")) ? "" : rs.getString("typanalyze"));

			dbObj.setOwnerUserName(isEmpty(rs.getString("owner")) ? "" : rs.getString("owner"));

			dbObj.setInternalLength(rs.getString("typlen"));

			// The one-letter alignment code is replaced by its type name, e.g. 'd' becomes
			// "double"; an unknown letter is stored unchanged.
			value = rs.getString("typalign");
			if (!isEmpty(value)) {
				switch (value.charAt(0)) {
				case 'c':
					value = "char";
					break;
				case 'd':
					value = "double";
					break;
				case 'i':
					value = "int4";
					break;
				case 's':
					value = "int2";
					break;
				default:
					break;
				}
			}
			dbObj.setAlignment(value);

			dbObj.setPassedByValue(Boolean.valueOf(rs.getString("typbyval")));

			// The one-letter storage code is turned into a word the same way; an absent value is
			// stored as it came.
			value = rs.getString("typstorage");
			if (!isEmpty(value)) {
				switch (value.charAt(0)) {
				case 'e':
					value = "extended";
					break;
				case 'm':
					value = "main";
					break;
				case 'p':
					value = "plain";
					break;
				case 'x':
					value = "external";
					break;
				default:
					break;
				}
			}
			dbObj.setStorage(value);

			dbObj.setCategory(rs.getString("typcategory"));

			dbObj.setIsPreferred(Boolean.valueOf(rs.getString("typispreferred")));
			dbObj.setDefault(rs.getString("typdefault"));

			// An element oid of "0" is stored as an empty element.
			dbObj.setElement(rs.getString("typelem").equals("0") ? "" : rs.getString("typelem"));
			dbObj.setDelimiter(rs.getString("typdelim"));

			// Collation is read only when the base query id ends with "9_1".
			if (PG_TYPE_DEF_BASE_QID.endsWith("9_1")) {
				dbObj.setCollation(rs.getString("collname"));
			}

			// The body starts with "\n(" followed by INPUT and OUTPUT, which are always written;
			// each later option is prefixed with ",\n\t" and written only when present.
			result.append("\n(");
			result.append("\n\tINPUT=");
			result.append(rs.getString("typinput"));

			result.append(",\n\tOUTPUT=");
			result.append(rs.getString("typoutput"));

			value = rs.getString("typreceive");
			if (!isEmpty(value)) {
				result.append(",\n\tRECEIVE=");
				result.append(value);
			}

			value = rs.getString("typsend");
			if (!isEmpty(value)) {
				result.append(",\n\tSEND=");
				result.append(value);
			}

			value = rs.getString("typmodin");
			if (!isEmpty(value)) {
				result.append(",\n\tTYPMOD_IN=");
				result.append(value);
			}

			value = rs.getString("typmodout");
			if (!isEmpty(value)) {
				result.append(",\n\tTYPMOD_OUT=");
				result.append(value);
			}

			value = rs.getString("typanalyze");
			if (!isEmpty(value)) {
				result.append(",\n\tANALYZE=");
				result.append(value);
			}

			value = rs.getString("typlen");
			if (!isEmpty(value)) {
				result.append(",\n\tINTERNALLENGTH=");
				result.append(value);
			}

			value = rs.getString("typbyval");
			// Only the exact lowercase text "true" adds PASSEDBYVALUE, whereas the stored flag
			// above comes from Boolean.valueOf, which ignores case.
			if (!isEmpty(value) && "true".equals(value)) {
				result.append(",\n\tPASSEDBYVALUE");
			}

			value = rs.getString("typalign");
			// Alignment 'i' is left out because int4 is the default, so only the other codes
			// produce an ALIGNMENT option.
			if (!isEmpty(value) && value.charAt(0) != 'i') //int4 is by default 
			{
				switch (value.charAt(0)) {
				case 'c':
					value = "char";
					break;
				case 'd':
					value = "double";
					break;
				case 'i':
					value = "int4";
					break;
				case 's':
					value = "int2";
					break;
				default:
					break;
				}
				result.append(",\n\tALIGNMENT=");
				result.append(value);
			}

			value = rs.getString("typstorage");
			if (!isEmpty(value)) {
				switch (value.charAt(0)) {
				case 'e':
					value = "extended";
					break;
				case 'm':
					value = "main";
					break;
				case 'p':
					value = "plain";
					break;
				case 'x':
					value = "external";
					break;
				default:
					break;
				}
				result.append(",\n\tSTORAGE=");
				result.append(value);
			}

			value = rs.getString("typdefault");
			if (!isEmpty(value)) {
				result.append(",\n\tDEFAULT='");
				result.append(value);
				result.append("'");
			}

			value = rs.getString("typelem");
			// ELEMENT and DELIMITER are written together only for a positive element oid, e.g.
			// "25" gives ELEMENT=25 followed by the quoted delimiter.
			if (!isEmpty(value) && Long.parseLong(value) > 0) {
				result.append(",\n\tELEMENT=");
				result.append(value);

				value = rs.getString("typdelim");
				result.append(",\n\tDELIMITER='");
				result.append(value);
				result.append("'");
			}

			value = rs.getString("typcategory");
			// Category 'U' is left out; any other category is written in quotes.
			if (!isEmpty(value) && value.charAt(0) != 'U') {
				result.append(",\n\tCATEGORY='");
				result.append(value);
				result.append("'");
			}

			value = rs.getString("typispreferred");
			if (!isEmpty(value) && "true".equals(value)) {
				result.append(",\n\tPREFERRED=");
				result.append(value);
			}

			// COLLATABLE is added only under the same "9_1" query id and when typcollation reads
			// "true".
			if (PG_TYPE_DEF_BASE_QID.endsWith("9_1")) {

				value = rs.getString("typcollation");
				if (!isEmpty(value) && "true".equals(value)) {
					result.append(",\n\tCOLLATABLE=true");
				}
			}
		}

		dbObj.setBody(result.toString());
	}

	private void loadCompositeType(PgType dbObj, IExecutorPool pool, Object[] params, StringBuilder result,
			ProgressWatcher watcher) throws InterruptedException {
		MetadataDataset rs;
		rs = pool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_TYPE_DEF_COMP_QID), params),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

		while (rs.next()) {
			dbObj.setOwnerUserName(isEmpty(rs.getString("owner")) ? "" : rs.getString("owner"));

			// The first attribute gets "\n\t" and later ones ",\n\t", giving one attribute per
			// line with commas, e.g. "\n\tid integer,\n\tname text".
			result.append(rs.getCurrentRowIndex() > 0 ? ",\n\t" : "\n\t");

			// Attribute names go through the type's text helper to get their script form, while
			// the format_type text is appended as returned.
			result.append(dbObj.getTextHelper().makeScriptName(rs.getString("name")));

			result.append(" ");
			result.append(rs.getString("format_type"));

			String schema = rs.getString("nspname");
			String field = rs.getString("collname");
			// A COLLATE clause, written as schema.name, is added only when both the collation
			// schema and the collation name are non-empty.
			if (!Str.isEmpty(schema) && !Str.isEmpty(field)) {
				result.append(" COLLATE ");
				result.append(schema);
				result.append(".");
				result.append(field);
			}

		}

		dbObj.setBody(result.toString());
	}

	private void loadEnumType(PgType dbObj, IExecutorPool pool, Object[] params, StringBuilder result,
			ProgressWatcher watcher) throws InterruptedException {
		MetadataDataset rs;
		rs = pool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_TYPE_DEF_ENUM_QID), params),
				ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
		while (rs.next()) {
			// The owner is set from every row, so the last row's value remains.
			dbObj.setOwnerUserName(isEmpty(rs.getString("owner")) ? "" : rs.getString("owner"));
			// Labels are separated like composite attributes and each is wrapped in single quotes,
			// e.g. "\n\t'a',\n\t'b'".
			result.append(rs.getCurrentRowIndex() > 0 ? ",\n\t'" : "\n\t'");
			result.append(rs.getString("name"));
			result.append("'");
		}

		dbObj.setBody(result.toString());

	}

}
