/*
 * Marks serializable cache items, each reporting a data type string.
 */
package com.peltelix.stickerswhatsapp.cache;

import java.io.Serializable;

public interface DataCarrier extends Serializable {
    String getDataType();
}
