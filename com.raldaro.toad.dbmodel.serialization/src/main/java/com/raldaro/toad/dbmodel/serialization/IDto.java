package com.raldaro.toad.dbmodel.serialization;

/**
 * We are unsing dto as data tansfer object to be serialized from JSON and with
 * the interanl database model.
 * 
 */
public interface IDto {

}
