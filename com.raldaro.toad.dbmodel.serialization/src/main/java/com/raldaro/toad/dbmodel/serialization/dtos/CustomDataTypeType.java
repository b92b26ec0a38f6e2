/*
 * DTO with one slot for each custom data type kind: object, range, nested table, enum, set, array,
 * other, base and composite. The class itself sets no limit on how many slots are filled. With the
 * NON_NULL inclusion that JsonSerializer sets, unset slots are left out of written JSON, so output
 * carries only the kinds that were set. On reading, keys absent from the JSON leave their slots
 * null.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class CustomDataTypeType extends AbstractDto {

	private ObjectDataType objectType;
	private RangeDataType rangeType;
	private NestedTableDataType nestedTableType;
	private EnumDataType enumType;
	private SetDataType setType;
	private ArrayDataType arrayType;
	private OtherDataType otherType;
	private BaseDataType baseType;
	private CompositeDataType compositeType;

	public ObjectDataType getObjectType() {
		return objectType;
	}

	public void setObjectType(ObjectDataType objectType) {
		this.objectType = objectType;
	}

	public RangeDataType getRangeType() {
		return rangeType;
	}

	public void setRangeType(RangeDataType rangeType) {
		this.rangeType = rangeType;
	}

	public NestedTableDataType getNestedTableType() {
		return nestedTableType;
	}

	public void setNestedTableType(NestedTableDataType nestedTableType) {
		this.nestedTableType = nestedTableType;
	}

	public EnumDataType getEnumType() {
		return enumType;
	}

	public void setEnumType(EnumDataType enumType) {
		this.enumType = enumType;
	}

	public SetDataType getSetType() {
		return setType;
	}

	public void setSetType(SetDataType setType) {
		this.setType = setType;
	}

	public ArrayDataType getArrayType() {
		return arrayType;
	}

	public void setArrayType(ArrayDataType arrayType) {
		this.arrayType = arrayType;
	}

	public OtherDataType getOtherType() {
		return otherType;
	}

	public void setOtherType(OtherDataType otherType) {
		this.otherType = otherType;
	}

	public BaseDataType getBaseType() {
		return baseType;
	}

	public void setBaseType(BaseDataType baseType) {
		this.baseType = baseType;
	}

	public CompositeDataType getCompositeType() {
		return compositeType;
	}

	public void setCompositeType(CompositeDataType compositeType) {
		this.compositeType = compositeType;
	}

}
