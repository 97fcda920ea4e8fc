// 代替品（stand-in）：平台类 UserInfo 的简化替代，只含本项目调用的成员。
package com.seedo.platform.dataobject;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class UserInfo implements Serializable {
    private String id;
    private String loginId;
    private String realName;
    private String password;
    private String remoteIp;
    private String sessionId;
    private boolean authed;
    private long lastAccessedTime;
    private int maxInactiveInterval;
    private transient HttpServletRequest request;

    public String getLoginId() {
        return loginId;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public void setLastAccessedTime(long lastAccessedTime) {
        this.lastAccessedTime = lastAccessedTime;
    }

    public void setMaxInactiveInterval(int maxInactiveInterval) {
        this.maxInactiveInterval = maxInactiveInterval;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }
}
