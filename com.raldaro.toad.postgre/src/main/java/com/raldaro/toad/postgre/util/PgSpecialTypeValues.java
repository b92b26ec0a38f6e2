/*
 * Maps lowercased PostgreSQL type names to the resolver that decides whether a fetched value of
 * that type is special. Money, bit and time with time zone accept every value, while numeric
 * accepts only NaN. Date and the timestamp types accept the infinity values, and interval depends
 * on the model's output style. The table is built on the first lookup and is unmodifiable
 * afterwards.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.postgre.core.type.Bit;
import com.raldaro.toad.postgre.core.type.Date;
import com.raldaro.toad.postgre.core.type.Interval;
import com.raldaro.toad.postgre.core.type.Money;
import com.raldaro.toad.postgre.core.type.Numeric;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithoutTimeZone;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class PgSpecialTypeValues {

	/**
	 * Null until the first getResolver call builds it.
	 */
	private Map<String, ISpecialValuesResolver> valueMap;
	private final IDbModel rootModel;

	PgSpecialTypeValues(IDbModel rootModel) {
		super();
		this.rootModel = rootModel;
	}

	private Map<String, ISpecialValuesResolver> initMap() {
		Map<String, ISpecialValuesResolver> map = new HashMap<>();
		map.put(Money.getInstance().getName().toLowerCase(), ISpecialValuesResolver.DEFAULT_RESOLVER);
		
		map.put(Numeric.getInstance().getName().toLowerCase(), new NotANumberResolver());

		map.put(Bit.getInstance().getName().toLowerCase(), ISpecialValuesResolver.DEFAULT_RESOLVER);		
		
		
		// Interval is the only entry whose resolver needs the root model, which ties the table to
		// this instance.
		map.put(Interval.getInstance().getName().toLowerCase(), new IntervalSpecialValueResolver(rootModel));
		
		map.put(Date.getInstance().getName().toLowerCase(), ISpecialValuesResolver.INFINITY_RESOLVER);
		
		
		map.put(TimeWithTimeZone.getInstance().getName().toLowerCase(), ISpecialValuesResolver.DEFAULT_RESOLVER);		
		// Time and timestamp types are registered under both the type name and the driver-type
		// name, so metadata reporting either spelling finds the same resolver.
		map.put(TimeWithTimeZone.getInstance().getDriverTypeClassSimpleNameOrName().toLowerCase(), ISpecialValuesResolver.DEFAULT_RESOLVER);

		map.put(TimestampWithTimeZone.getInstance().getName().toLowerCase(), ISpecialValuesResolver.INFINITY_RESOLVER);		
		map.put(TimestampWithTimeZone.getInstance().getDriverTypeClassSimpleNameOrName().toLowerCase(), ISpecialValuesResolver.INFINITY_RESOLVER);				
		
		map.put(TimestampWithoutTimeZone.getInstance().getName().toLowerCase(), ISpecialValuesResolver.INFINITY_RESOLVER);
		map.put(TimestampWithoutTimeZone.getInstance().getDriverTypeClassSimpleNameOrName().toLowerCase(), ISpecialValuesResolver.INFINITY_RESOLVER);		

		return Collections.unmodifiableMap(map);
	}

	public ISpecialValuesResolver getResolver(String type) {
		if(valueMap == null) {
			valueMap = initMap();
		}
		// A null type gives no resolver, and so does any name missing from the table, such as
		// varchar.
		if(type == null) {
			return null;
		} else {
			// Lowercasing here matches the lowercased keys used when the table was built.
			return valueMap.get(type.toLowerCase());
		}
	}

}
