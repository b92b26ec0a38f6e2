/*
 * Labels ModelType elements in JFace viewers with the type's display name and an icon chosen for
 * each type. Other elements fall back to LabelProvider's defaults: toString text, or an empty
 * string for null, and no image. The switch picks an ImageAdapter constant, and one getImage call
 * at the end turns it into the image.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ModelTypeLabelProvider extends LabelProvider {

	/**
	 * getDisplayName is used for types instead of the enum constant's toString.
	 */
	@Override
	public String getText(Object element) {
		if (element instanceof ModelType) {
			return ((ModelType) element).getDisplayName();
		} else {
			// LabelProvider returns the element's toString, or an empty string for null.
			return super.getText(element);
		}
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ModelType) {
			return getImageAdapter(element);
		} else {
			// LabelProvider returns null here, so elements that are not types show no icon.
			return super.getImage(element);
		}
	}

	/**
	 * Only called after getImage's instanceof check, so the cast in the switch cannot fail.
	 */
	private Image getImageAdapter(Object element) {
		IImageAdapter result;
		switch ((ModelType) element) {
		case AGGREGATE:
			result = ImageAdapter.AGGREGATE;
			break;
		case DATABASE:
			result = ImageAdapter.DATABASE;
			break;
		case DOMAIN:
			result = ImageAdapter.DOMAIN;
			break;
        case PACKAGE:
            result = ImageAdapter.PACKAGE;
            break;
        case PACKAGE_SPEC:
            result = ImageAdapter.PACKAGE_SPEC;
            break;
        case PACKAGE_BODY:
            result = ImageAdapter.PACKAGE_BODY;
            break;
        case PROCEDURE:
            result = ImageAdapter.PROCEDURE;
            break;
        case FUNCTION:
            result = ImageAdapter.FUNCTION;
            break;
        case TRIGGER_FUNCTION:
            result = ImageAdapter.TRIGGER_FUNCTION;
            break;
        case TYPE:
            result = ImageAdapter.TYPE;
            break;
        // Type bodies reuse the TYPE icon; there is no separate body image.
        case TYPE_BODY:
            result = ImageAdapter.TYPE;
            break;
		case SEQUENCE:
			result = ImageAdapter.SEQUENCE;
			break;
        case SYNONYM:
            result = ImageAdapter.SYNONYM;
            break;
		case TABLE:
			result = ImageAdapter.TABLE;
			break;
		case VIEW:
			result = ImageAdapter.VIEW;
			break;
        case MATERIALIZED_VIEW:
            result = ImageAdapter.MATERIALIZED_VIEW;
            break;
		case COLUMN:
			result = ImageAdapter.COLUMN;
			break;
        // Sub-columns reuse the ordinary COLUMN icon.
        case SUB_COLUMN:
            result = ImageAdapter.COLUMN;
            break;
		case CONSTRAINT:
			result = ImageAdapter.CONSTRAINT;
			break;
		case COLLATION:
			result = ImageAdapter.COLLATION;
			break;
		case TRIGGER:
			result = ImageAdapter.TRIGGER;
			break;
		case TABLESPACE:
			result = ImageAdapter.TABLESPACE;
			break;
		case INDEX:
			result = ImageAdapter.INDEX;
			break;
		case ROLE:
			result = ImageAdapter.ROLE;
			break;
        case RULE:
            result = ImageAdapter.RULE;
            break;
		case SCHEMA:
			result = ImageAdapter.SCHEMA;
			break;
		case USER:
			result = ImageAdapter.USER;
			break;
		case ALIAS:
			result = ImageAdapter.ALIAS;
			break;
		case PRIVILEGE:
			result = ImageAdapter.PRIVILEGE;
			break;
		case EVENT:
			result = ImageAdapter.EVENT;
			break;
        case CURSOR:
            result = ImageAdapter.CURSOR;
            break;
        case SERVER:
            result = ImageAdapter.SERVER;
            break;
        case VARIABLE:
            result = ImageAdapter.VARIABLE;
            break;
        case FOREIGN_TABLE:
            result = ImageAdapter.FOREIGN_TABLE;
            break;
		// Any ModelType without its own case gets EMPTY_16, so result is never left unassigned and
		// getImage below always has an adapter.
		default:
			result = ImageAdapter.EMPTY_16;
			break;
		}
		return result.getImage();
	}
}
