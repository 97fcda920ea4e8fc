// 代替品（stand-in）：平台的 FileUtil，只含本项目调用的成员。
package com.seedo.platform.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;

public class FileUtil {

    /**
     * Web根目录：类路径根目录（WEB-INF/classes）往上两级，没有时为null。
     */
    public static File getWebrootPath() {
        URL url = FileUtil.class.getClassLoader().getResource("");
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        File parent = new File(URI.create(url.toString())).getParentFile();
        return parent == null ? null : parent.getParentFile();
    }

    public static InputStream findRes(String name) {
        return FileUtil.class.getClassLoader().getResourceAsStream(name);
    }

    public static void closeReader(Reader reader) {
        close(reader);
    }

    public static void closeInputStream(InputStream is) {
        close(is);
    }

    private static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // 静默关闭
        }
    }
}
