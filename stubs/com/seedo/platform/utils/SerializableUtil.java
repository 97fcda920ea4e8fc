// 代替品（stand-in）：平台的 SerializableUtil，只含本项目调用的成员。
package com.seedo.platform.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;

public class SerializableUtil {

    /**
     * 十六进制（BigInteger 的写法，含符号）转为字节。
     */
    public static byte[] hex2Byte(String hex) {
        return new BigInteger(hex, 16).toByteArray();
    }

    public static Object byteToObject(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
