// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMElemType).
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, File, Location, Sound, Image, Video
}
