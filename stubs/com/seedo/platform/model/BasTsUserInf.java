// 代替品（stand-in）：平台的用户详情实体，只含本项目调用的成员。
package com.seedo.platform.model;

public class BasTsUserInf {
    private String realname;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
