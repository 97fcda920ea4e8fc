// 代替品（stand-in）：平台的 SecurityUtil，只含本项目调用的成员。
package com.seedo.platform.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

public class SecurityUtil {

    /**
     * 用公钥校验文本（UTF-8）的签名，签名为 SerializableUtil.hex2Byte 的十六进制写法。
     */
    public static boolean verifySignature(PublicKey key, String text, String signature, String algorithm)
            throws GeneralSecurityException {
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(key);
        verifier.update(text.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(SerializableUtil.hex2Byte(signature));
    }
}
