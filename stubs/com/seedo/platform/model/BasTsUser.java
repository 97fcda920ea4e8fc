// 代替品（stand-in）：平台的用户实体 BasTsUser，只含本项目调用的成员。
package com.seedo.platform.model;

public class BasTsUser {
    private String id;
    private String username;
    private String password;
    private BasTsUserInf userInf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public BasTsUserInf getUserInf() {
        return userInf;
    }

    public void setUserInf(BasTsUserInf userInf) {
        this.userInf = userInf;
    }
}
