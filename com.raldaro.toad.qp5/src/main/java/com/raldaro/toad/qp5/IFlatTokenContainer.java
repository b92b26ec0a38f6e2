/*
 * Token container that can also return the chunk it belongs to.
 */
package com.raldaro.toad.qp5;

public interface IFlatTokenContainer extends ITokenContainer {

  IChunkInfo getChunkInfo();

}
