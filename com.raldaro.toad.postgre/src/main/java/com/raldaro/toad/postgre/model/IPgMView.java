package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IMaterializedView;

/**
 * Materialized view, treated as both a Postgres view and a materialized view.
 */
public interface IPgMView extends IPgView, IMaterializedView{

	// all the relevant operations are inherited from IPgView and
	// IMaterializedView. So no need to declare any method here.

}
