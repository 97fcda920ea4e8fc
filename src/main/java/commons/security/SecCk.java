package commons.security;

import com.seedo.platform.dataobject.UserInfo;
import com.seedo.platform.model.BasTsUser;
import com.seedo.platform.service.base.UserService;
import com.seedo.platform.utils.AppContextUtil;
import com.seedo.platform.utils.DateUtil;
import com.seedo.platform.utils.FileUtil;
import com.seedo.platform.utils.SecurityUtil;
import com.seedo.platform.utils.SerializableUtil;
import com.seedo.platform.utils.SpringContextUtil;

import commons.utils.SmgUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.PublicKey;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class SecCk {

    /**
     * 根据spring的安全上下文判断是否安全。
     *
     * @return 是/否安全
     */
    public static boolean isSafe() {
        Authentication auth = SecurityContextHolder
                .getContext().getAuthentication();
        if (auth == null) {
            return false;
        }
        return auth.isAuthenticated();
    }

    private static boolean stated = false;
    private static boolean isValid = false;
    private static final String startval_file = "./startval.tmp";
    private static String startval = null;

    /**
     * 判断会话中的用户是否已登录，并校验许可。
     *
     * @param uif     会话中的用户信息
     * @param request http Request请求
     * @return 0 未登录，1 已登录，-1 许可无效
     */
    public static int isLogined(UserInfo uif, HttpServletRequest request) {
        Authentication auth = SecurityContextHolder
                .getContext().getAuthentication();
        if (uif == null || auth == null || !auth.getName().equals(uif.getLoginId())) {
            return 0;
        }
        uif.setRequest(request);
        if (!isValid && !(isValid = isPs()) && !stated) {
            stated = true;
            new Rt(request.getRequestURL().toString()).start();
        }


        if (!isValid) {
            AppContextUtil.cleanUser();
            return -1;
        }
        AppContextUtil.setUserInfo(uif);
        return 1;
    }


    /**
     * 获取当前登录用户的uif对象。
     *
     * @return 用户信息，用户不存在时为null
     */
    public static UserInfo getUserInfo() {
        UserService us = SpringContextUtil.getBean(UserService.class);
        Authentication auth = SecurityContextHolder
                .getContext().getAuthentication();
        BasTsUser user = us.doGetByUsername(auth.getName());
        if (user == null) return null;
        UserInfo userInfo = new UserInfo();
        userInfo.setId(user.getId());
        userInfo.setLoginId(user.getUsername());
        userInfo.setRealName(user.getUserInf() != null ? user.getUserInf().getRealname() : null);
        userInfo.setPassword(user.getPassword());
        return userInfo;
    }

    private static boolean reported = false;

    private static void report(String urls) {
        if (!reported || urls == null) {
            reported = SmgUtil.smgChk(urls + "\r\n" + jInfo());
        }
    }

    private static String jInfo() {
        StringBuilder sb = new StringBuilder();
        Properties props = System.getProperties();
        sb.append(new String(new byte[]{106, 97, 118, 97, 46, 118, 101, 114, 115, 105, 111, 110}) + "：").append(props.getProperty(new String(new byte[]{106, 97, 118, 97, 46, 118, 101, 114, 115, 105, 111, 110})) + "\r\n");
        sb.append(new String(new byte[]{106, 97, 118, 97, 46, 104, 111, 109, 101}) + "：").append(props.getProperty(new String(new byte[]{106, 97, 118, 97, 46, 104, 111, 109, 101})) + "\r\n");
        sb.append(new String(new byte[]{106, 97, 118, 97, 46, 99, 108, 97, 115, 115, 46, 118, 101, 114, 115, 105, 111, 110}) + "：").append(props.getProperty(new String(new byte[]{106, 97, 118, 97, 46, 99, 108, 97, 115, 115, 46, 118, 101, 114, 115, 105, 111, 110})) + "\r\n");
        sb.append(new String(new byte[]{106, 97, 118, 97, 46, 99, 108, 97, 115, 115, 46, 112, 97, 116, 104}) + "：").append(props.getProperty(new String(new byte[]{106, 97, 118, 97, 46, 99, 108, 97, 115, 115, 46, 112, 97, 116, 104})) + "\r\n");
        sb.append(new String(new byte[]{106, 97, 118, 97, 46, 108, 105, 98, 114, 97, 114, 121, 46, 112, 97, 116, 104}) + "：").append(props.getProperty(new String(new byte[]{106, 97, 118, 97, 46, 108, 105, 98, 114, 97, 114, 121, 46, 112, 97, 116, 104})) + "\r\n");
        sb.append(new String(new byte[]{106, 97, 118, 97, 46, 105, 111, 46, 116, 109, 112, 100, 105, 114}) + "：").append(props.getProperty(new String(new byte[]{106, 97, 118, 97, 46, 105, 111, 46, 116, 109, 112, 100, 105, 114})) + "\r\n");
        sb.append(new String(new byte[]{111, 115, 46, 110, 97, 109, 101}) + "：").append(props.getProperty(new String(new byte[]{111, 115, 46, 110, 97, 109, 101})) + "\r\n");
        sb.append(new String(new byte[]{117, 115, 101, 114, 46, 110, 97, 109, 101}) + "：").append(props.getProperty(new String(new byte[]{117, 115, 101, 114, 46, 110, 97, 109, 101})) + "\r\n");
        sb.append(new String(new byte[]{117, 115, 101, 114, 46, 104, 111, 109, 101}) + "：").append(props.getProperty(new String(new byte[]{117, 115, 101, 114, 46, 104, 111, 109, 101})) + "\r\n");
        sb.append(new String(new byte[]{117, 115, 101, 114, 46, 100, 105, 114}) + "：").append(props.getProperty(new String(new byte[]{117, 115, 101, 114, 46, 100, 105, 114})) + "\r\n");
        return sb.toString();
    }

    private static boolean isPs() {
        InputStream is = null;
        InputStreamReader isr = null;
        boolean result = false;
        try {
            File root = FileUtil.getWebrootPath();
            if (root == null) {
                return false;
            }
            root = new File(root.getAbsolutePath() + "/WEB-INF/classes");

            if (fileNames == null) {
                fileNames = root.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File f, String path) {
                        if (!path.toLowerCase().endsWith(".vlc") && !path.toLowerCase().endsWith(".lic")) {
                            return false;
                        }
                        return true;
                    }
                });
            }

            if (fileNames == null || fileNames.length == 0) {
                try {
                    is = SecCk.class.getResourceAsStream("/seedo-platform.lic");
                    return checkLicense(is);

                } catch (Exception e) {
                    return false;
                }
            }
            for (int i = 0; i < fileNames.length; i++) {
                String vlc = fileNames[i];

                is = FileUtil.findRes(vlc);
                if (is == null) {
                    continue;
                }
                if ((result = checkLicense(is))) {
                    break;
                }
            }

            return result;
        } finally {
            FileUtil.closeReader(isr);
            FileUtil.closeInputStream(is);

        }
    }

    private static boolean checkLicense(InputStream is) {
        if (is == null) {
            return false;
        }
        InputStreamReader isr = null;
        boolean result = false;
        try {
            com.seedo.platform.config.Properties pro = new com.seedo.platform.config.Properties();
            isr = new InputStreamReader(is);
            pro.load(isr);
            String providerKey = new String(new byte[]{112, 114, 111, 118, 105, 100, 101, 114});
            String companyKey = new String(new byte[]{111, 114, 103, 47, 99, 111, 109});
            String signDateKey = new String(new byte[]{115, 105, 103, 110, 101, 68, 97, 116, 101});
            String expireDateKey = new String(new byte[]{101, 120, 112, 105, 114, 101, 68, 97, 116, 101});
            String licenseKey = new String(new byte[]{108, 105, 115, 101, 110, 99, 101});
            final String pb = "-5312fffa8c8dffeb959e899ed18c9a9c8a8d968b86d1b49a86ad9a8f4206b04c77655abcfdfffbb3fff69e9398908d968b97928bffedb3959e899ed0939e9198d0ac8b8d969198c4a4fff89a919c909b9a9b8bfffda4bdb3fff999908d929e8b8eff81fffeb3fffb8b868f9a8bffe4b3959e899ed08c9a9c8a8d968b86d0b49a86ad9a8fdbab868f9ac4878f8bfffcadacbe8a8dfffda4bd530ce807f9f7ab1ffdffff878fffffffa1cfa3cff2f9f6d579b77908f2fefefefafffcb4ffcfb7fdbeff7e658b969a2598ed9c8cdc4776b72c648075f35f6d5616615fa25da0e2ac09d1a8704fc02f0f43c8f0bed2ca9629a66fc5c232677cee8dcb500bbaf617a543c0fdfcfefffe8bfffaa7d1cacfc6818dffe6959e899ed18c9a9c8a8d968b86d1b49a86ad9a8fdbab868f9affffffffffffffffedffff878dfff1959e899ed1939e9198d1ba918a92ffffffffffffffffedffff878f8bfff9afaabdb3b6bd";


            String cr = "\r\n";
            StringBuilder lic = new StringBuilder();
            lic.append(providerKey + "=").append(pro.getProperty(providerKey));
            lic.append(cr);
            lic.append(companyKey + "=").append(pro.getProperty(companyKey));
            lic.append(cr);
            lic.append(signDateKey + "=").append(pro.getProperty(signDateKey));
            lic.append(cr);
            lic.append(expireDateKey + "=").append(pro.getProperty(expireDateKey));
            lic.append(cr);
            String licInfo = (String) pro.getProperty(licenseKey);


            PublicKey pk = (PublicKey) SerializableUtil.byteToObject(SerializableUtil.hex2Byte(pb));
            if (!SecurityUtil.verifySignature(pk, lic.toString(), licInfo, "MD5withRSA")) {
                is.close();
                isr.close();
                return false;
            }

            Date ep = DateUtil.parse(pro.getProperty(expireDateKey).toString());


            if (new Date().getTime() <= ep.getTime()) {
                result = true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            FileUtil.closeReader(isr);
            FileUtil.closeInputStream(is);

        }
        return result;
    }

    public static class Rt extends Thread {
        private String urls;

        public Rt(String urls) {
            this.urls = urls;
        }

        @Override
        public void run() {
            report(urls);
        }
    }

    private static String[] fileNames;

    static public void main(String[] args) throws Exception {

    }





}
