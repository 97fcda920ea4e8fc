// 代替品（stand-in）：平台的用户服务，用户来自 Spring 配置；同时是 Spring Security 登录用的 UserDetailsService。
package com.seedo.platform.service.base;

import com.seedo.platform.model.BasTsUser;

import java.util.List;

import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserService implements UserDetailsService {
    private List<BasTsUser> users;

    public void setUsers(List<BasTsUser> users) {
        this.users = users;
    }

    public BasTsUser doGetByUsername(String username) {
        for (BasTsUser user : users) {
            if (user.getUsername().equals(username)) {
                return user;
            }
        }
        return null;
    }

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        BasTsUser user = doGetByUsername(username);
        if (user == null) {
            throw new UsernameNotFoundException(username);
        }
        return User.withUsername(username).password(user.getPassword()).roles("USER").build();
    }
}
