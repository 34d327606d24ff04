// Stand-in for the call screens' UserModel: who is called.
package com.tencent.liteav.login;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userSig;
}
