// 代替品（stand-in）：平台的 AppContextUtil，请求线程的用户信息。
package com.seedo.platform.utils;

import com.seedo.platform.dataobject.UserInfo;

public class AppContextUtil {
    private static final ThreadLocal<UserInfo> USER = new ThreadLocal<UserInfo>();

    /**
     * 当前线程的用户信息，没有时返回空的用户信息（不为null）。
     */
    public static UserInfo getUserInfo() {
        UserInfo uif = USER.get();
        return uif != null ? uif : new UserInfo();
    }

    public static void setUserInfo(UserInfo uif) {
        USER.set(uif);
    }

    public static void cleanUser() {
        USER.remove();
    }
}
