// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMElem).
package com.tencent.imsdk;

/**
 * One part of a message; the subclass gives its type.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
