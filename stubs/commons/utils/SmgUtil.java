// 代替品（stand-in）：向许可签发方提交报告，此处无法连接签发方，一律拒绝。
package commons.utils;

public class SmgUtil {

    public static boolean smgChk(String text) {
        return false;
    }
}
