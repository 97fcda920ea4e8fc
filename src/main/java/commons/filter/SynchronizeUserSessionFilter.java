package commons.filter;

import com.seedo.platform.dataobject.UserInfo;
import com.seedo.platform.utils.AppContextUtil;

import commons.security.SecCk;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.context.SecurityContextHolder;

public class SynchronizeUserSessionFilter implements Filter {
    public static final String USER_INFO_KEY_IN_SESSION = "_USER_INFO_";

    @Override
    public void destroy() {

    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        if (!SecCk.isSafe()) {
            UserInfo uif = AppContextUtil.getUserInfo();
            if (uif.getLoginId() != null) {
                request.getSession().setAttribute(USER_INFO_KEY_IN_SESSION, uif);
                uif.setRemoteIp(getRemoteIp(request));
                uif.setAuthed(false);
                uif.setLastAccessedTime(request.getSession().getLastAccessedTime());
                uif.setMaxInactiveInterval(request.getSession().getMaxInactiveInterval());
                uif.setSessionId(request.getSession().getId());
            }
            filterChain.doFilter(request, response);
            return;
        }

        UserInfo uif = (UserInfo) request.getSession().getAttribute(USER_INFO_KEY_IN_SESSION);


        processLogin(SecCk.isLogined(uif, request), uif, request);

        filterChain.doFilter(request, response);
    }

    private void processLogin(int loginState, UserInfo uif, HttpServletRequest request) {
        if (loginState == 0) {
            uif = SecCk.getUserInfo();
            if (uif == null) {
                SecurityContextHolder.getContext().getAuthentication().setAuthenticated(false);
                return;
            }
            uif.setRemoteIp(getRemoteIp(request));
            request.getSession().setAttribute(USER_INFO_KEY_IN_SESSION, uif);
            AppContextUtil.setUserInfo(uif);
        }
        if (loginState < 0) {
            request.getSession().removeAttribute(USER_INFO_KEY_IN_SESSION);
        } else if (loginState > 0) {
            AppContextUtil.setUserInfo(uif);
        }
        uif.setAuthed(true);
        uif.setLastAccessedTime(request.getSession().getLastAccessedTime());
        uif.setMaxInactiveInterval(request.getSession().getMaxInactiveInterval());
        uif.setSessionId(request.getSession().getId());

    }

    @Override
    public void init(FilterConfig config) throws ServletException {

    }

    private String getRemoteIp(HttpServletRequest request) {
        Enumeration<String> headerNames = request.getHeaderNames();
        String ip = null;
        while (headerNames.hasMoreElements()) {
            String name = headerNames.nextElement();
            if ("x-forwarded-for".equals(name.toLowerCase())) {
                ip = request.getHeader(name);
                if (ip == null || ip.length() == 0 || ip.toLowerCase().indexOf("unknown") >= 0) {
                    continue;
                }
                break;
            }
            if ("proxy-client-ip".equals(name.toLowerCase())) {
                ip = request.getHeader(name);
                if (ip == null || ip.length() == 0 || ip.toLowerCase().indexOf("unknown") >= 0) {
                    continue;
                }
                break;
            }
            if ("wl-proxy-client-ip".equals(name.toLowerCase())) {
                ip = request.getHeader(name);
                if (ip == null || ip.length() == 0 || ip.toLowerCase().indexOf("unknown") >= 0) {
                    continue;
                }
                break;
            }

        }
        if (ip == null || ip.length() == 0 || ip.toLowerCase().indexOf("unknown") >= 0) {
            ip = request.getRemoteAddr();
        }
        return ip;
    }
}
