package commons.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.seedo.platform.dataobject.UserInfo;
import com.seedo.platform.utils.AppContextUtil;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.BeanIds;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Needs the users configured in the application context: zhangsan and lisi must log in with the
 * passwords used here, and zhangsan's real name must be 张三.
 */
public class SynchronizeUserSessionFilterTest {
    private static AuthenticationManager authenticationManager;

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh filter, but the
     * concurrent test runs both threads through this one instance.
     */
    private final SynchronizeUserSessionFilter filter = new SynchronizeUserSessionFilter();

    @BeforeClass
    public static void loadContext() {
        // The path is relative to the working directory, so these tests must run from the project
        // root.
        authenticationManager = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/applicationContext.xml")
                .getBean(BeanIds.AUTHENTICATION_MANAGER, AuthenticationManager.class);
    }

    @After
    public void clean() {
        // Both hold per-thread state, so clearing them stops a login or thread user from leaking
        // into the next test.
        SecurityContextHolder.clearContext();
        AppContextUtil.cleanUser();
    }

    private static void login(String username, String password) {
        // authenticate throws on wrong credentials, so a bad password fails the test here rather
        // than leaving no authentication.
        SecurityContextHolder.getContext().setAuthentication(
                authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(username, password)));
    }

    private MockFilterChain doFilter(MockHttpServletRequest request) throws Exception {
        // getRequest() on this chain stays null unless the filter passed the request on, so a
        // non-null value means the request was served.
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        return chain;
    }

    private static UserInfo sessionUser(MockHttpServletRequest request) {
        // getSession() creates a session when there is none, so null here means no user attribute,
        // not a missing session.
        return (UserInfo) request.getSession().getAttribute(SynchronizeUserSessionFilter.USER_INFO_KEY_IN_SESSION);
    }

    @Test
    public void firstRequestAfterLoginPutsUserFromUserServiceIntoSession() throws Exception {
        login("zhangsan", "zhangsan123");
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertNotNull(doFilter(request).getRequest());
        UserInfo uif = sessionUser(request);
        assertEquals("zhangsan", uif.getLoginId());
        assertEquals("张三", uif.getRealName());
        assertEquals(request.getRemoteAddr(), uif.getRemoteIp());
        assertTrue(uif.isAuthed());
        // Expects the very object the thread sees, not a copy.
        assertSame(uif, AppContextUtil.getUserInfo());
    }

    @Test
    public void withoutAuthenticationRequestIsServedAndThreadUserGoesIntoSessionNotAuthed() throws Exception {
        UserInfo uif = new UserInfo();
        uif.setLoginId("lisi");
        AppContextUtil.setUserInfo(uif);
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertNotNull(doFilter(request).getRequest());
        assertSame(uif, sessionUser(request));
        // The thread user must be stored as it is and must not be marked authed without an
        // authentication.
        assertFalse(uif.isAuthed());
    }

    @Test
    public void concurrentRequestsKeepEachUserInItsOwnSession() throws Exception {
        login("zhangsan", "zhangsan123");
        final MockHttpServletRequest other = new MockHttpServletRequest();
        MockHttpServletRequest request = new MockHttpServletRequest() {
            @Override
            public HttpSession getSession(boolean create) {
                // Only the first call before a session exists starts the other request, so the
                // filter is interrupted exactly once, mid-request.
                if (super.getSession(false) == null) {
                    // 另一用户的请求在此期间由同一过滤器处理
                    Thread t = new Thread(() -> {
                        try {
                            // This login only sets the new thread's security context, so the outer
                            // request still carries zhangsan.
                            SynchronizeUserSessionFilterTest.login("lisi", "lisi123");
                            doFilter(other);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    t.start();
                    try {
                        // The join makes the other request finish completely before the first one
                        // goes on.
                        t.join();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getSession(create);
            }
        };
        doFilter(request);
        // This fails if data from the interleaved request ends up in the other session.
        assertEquals("lisi", sessionUser(other).getLoginId());
        assertEquals("zhangsan", sessionUser(request).getLoginId());
    }

    @Test
    public void unknownLoginNameIsMarkedNotAuthenticated() throws Exception {
        // An already authenticated token for a name the user service does not know.
        Authentication auth = UsernamePasswordAuthenticationToken.authenticated("nobody", null,
                AuthorityUtils.createAuthorityList("ROLE_USER"));
        SecurityContextHolder.getContext().setAuthentication(auth);
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertNotNull(doFilter(request).getRequest());
        // Checks this same token, so the filter is expected to change it in place while still
        // serving the request.
        assertFalse(auth.isAuthenticated());
        assertNull(sessionUser(request));
    }

    @Test
    public void nextRequestFindsUnsignedLicenceRefused() throws Exception {
        login("lisi", "lisi123");
        MockHttpServletRequest first = new MockHttpServletRequest();
        doFilter(first);
        assertNotNull(sessionUser(first));
        MockHttpServletRequest next = new MockHttpServletRequest();
        // Sharing the session makes this a follow-up request of the first one.
        next.setSession(first.getSession());
        assertNotNull(doFilter(next).getRequest());
        assertNull(sessionUser(next));
        // getUserInfo gives an empty UserInfo when no thread user is set, so this passes whether
        // the user was removed or emptied.
        assertNull(AppContextUtil.getUserInfo().getLoginId());
    }

    @Test
    public void remoteIpComesFromUsableForwardedHeaderElseRemoteAddress() throws Exception {
        login("zhangsan", "zhangsan123");
        MockHttpServletRequest proxied = new MockHttpServletRequest();
        proxied.addHeader("X-Forwarded-For", "203.0.113.7");
        doFilter(proxied);
        assertEquals("203.0.113.7", sessionUser(proxied).getRemoteIp());
        MockHttpServletRequest unknown = new MockHttpServletRequest();
        // The value unknown carries no address and is expected to fall back to the remote address.
        unknown.addHeader("X-Forwarded-For", "unknown");
        doFilter(unknown);
        assertEquals(unknown.getRemoteAddr(), sessionUser(unknown).getRemoteIp());
        MockHttpServletRequest forwarded = new MockHttpServletRequest();
        // Only X-Forwarded-For is expected to be read. An address in a Forwarded header is
        // ignored.
        forwarded.addHeader("Forwarded", "for=198.51.100.9");
        doFilter(forwarded);
        assertEquals(forwarded.getRemoteAddr(), sessionUser(forwarded).getRemoteIp());
    }
}
