/*
 * Builds a signed token from an app id, a secret id and a secret key. A plain text of key=value
 * fields, with issue time, expiry and a random number, is passed to HMACSHA1.getSignature. The
 * returned bytes, followed by the plain text bytes, are Base64-encoded.
 */
package com.bellalia.common.utils;

import java.util.Random;

public class YoutuSign {

    private static byte[] hashHmac(String plainText, String secretKey) {
        byte[] bytes = null;
        try {
            bytes = HMACSHA1.getSignature(plainText, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

	/*
	 * cur_time: 当前的时间戳
	 * secretId: 腾讯云youtufaceidentity的app访问号（由开发者提供）
	 * secretKey： 腾讯云youtufaceidentity的app访问密钥（由开发者提供）
	 */
	public static String getSign(String appid, String secretId, String secretKey) {
		// Times are in seconds; the token expires 600 seconds, ten minutes, after issue.
		long cur_time = System.currentTimeMillis() / 1000;
		long expired = cur_time + 600;
		String userId = "default";
        String plainText = 
                "a=" + appid + "&b=" + userId + "&k=" + secretId + "&e=" + expired + "&t="
                + cur_time + "&r=" + Math.abs(new Random().nextInt()) + "&u=0";
        byte[] bin = hashHmac(plainText, secretKey);
        // Layout is digest bytes first, then the plain text bytes, in the platform default
        // charset.
        byte[] allData = new byte[bin.length + plainText.getBytes().length];
        System.arraycopy(bin, 0, allData, 0, bin.length);
        System.arraycopy(plainText.getBytes(), 0, allData, bin.length, plainText.getBytes().length);
        String signBase64 = Base64Util.encode(allData);
		return signBase64;
	}
}
