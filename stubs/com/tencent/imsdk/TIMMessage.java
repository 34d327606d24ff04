// Stand-in for the IM SDK's V1 message.
package com.tencent.imsdk;

public class TIMMessage {
}
