/*
 * Decrypts one encrypted video file into a fixed file in the app cache directory and returns that
 * file's path. The input path is scanned for a grade tag and then for a subject name; these choose
 * a base passphrase and a two-letter suffix, whose UTF-8 bytes are hashed with MD5 into a 16-byte
 * AES key. The file is then streamed through a decrypting AES/ECB/PKCS7Padding CipherInputStream
 * into the output.
 */
package com.torrolin.yenetaNet;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class VideoDecryptor {
    /**
     * pwd is the encrypted file's path, used both to pick the key and to open the input, and
     * context supplies the cache directory; every call writes to the same dec.mp4, overwriting the
     * result of any earlier call.
     */
    static String decryptVideo(String pwd, Context context, String nameformat) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        File path = Environment.getExternalStorageDirectory();
        File outputFile = context.getCacheDir();

        // The base password depends on the grade found in the file path
        String passwd;
        Log.d("error_test", "dec: pwd : " + pwd);
        // Paths with G10, G11 or G12 also contain G1, so they are excluded here; for example a
        // path with G11 skips this branch, matches none of G2 to G10, and reaches the G11 branch.
        if (pwd.contains("G1") && !pwd.contains("G10") && !pwd.contains("G11") && !pwd.contains("G12")) {
            passwd = "P41ldsM7KGpAPmKj";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("G2")) {
            passwd = "nazM88P1Il3vaJJi";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("G3")) {
            passwd = "EPErWlYL57uruQas";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("G4")) {
            passwd = "Tgt1uAMzZY8tfAvP";
        } else if (pwd.contains("G5")) {
            passwd = "MJ6ipRQXjRwDuq1G";
        } else if (pwd.contains("G6")) {
            passwd = "PNGgv4ZT7ELZO7MR";
        } else if (pwd.contains("G7")) {
            passwd = "fmCop5XluOfL8uEd";
        } else if (pwd.contains("G8")) {
            passwd = "SaF7uZYU6rXPfpBU";
        } else if (pwd.contains("G9")) {
            passwd = "XPAtLM0TLHpmVajD";
        } else if (pwd.contains("G10")) {
            passwd = "cQrQ6rzAC8Ngubfl";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("G11")) {
            passwd = "E6A8GggMG229covt";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("G12")) {
            passwd = "baGRKWTtLY60CxQx";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("KG-3")) {
            passwd = "CJ7vtddunFBBwng4";
        } else if (pwd.contains("KG-2")) {
            passwd = "AndV9Bg1NdDx3QHa";
        } else if (pwd.contains("KG-1")) {
            passwd = "wbCRlbf14G4bkDPK";
        } else if (pwd.contains("ICT")) {
            passwd = "mUsFZqTxQo77MqnC";
        } else if (pwd.contains("Innovation")) {
            passwd = "rvn3ibajL6Y2aUbY";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else {
            // Used when no grade tag appears in the path.
            passwd = "zw#5ZCXjV%I*74$YUTzz";

        }

        // A subject suffix is appended to the base password
        if (pwd.contains("English")) {
            // Checks run in order and the first match wins, so a path naming both English and
            // Mathematics gets EN; a path with no listed subject adds no suffix.
            passwd += "EN";
        } else if (pwd.contains("Mathematics")) {
            passwd += "MA";
        } else if (pwd.contains("Environmental Science")) {
            passwd += "ES";
        } else if (pwd.contains("Integrated Science")) {
            passwd += "IS";
        } else if (pwd.contains("Worksheet")) {
            passwd += "WO";
            Log.d("error_test", "dec: pwd changed : " + pwd);
        } else if (pwd.contains("Social Studies")) {
            passwd += "SS";
        } else if (pwd.contains("Reference")) {
            passwd += "RE";
        } else if (pwd.contains("Biology")) {
            passwd += "BI";
        } else if (pwd.contains("Chemistry")) {
            passwd += "CH";
        } else if (pwd.contains("Physics")) {
            passwd += "PH";
        } else if (pwd.contains("Geography")) {
            passwd += "GE";
        } else if (pwd.contains("Economics")) {
            passwd += "EC";
        } else if (pwd.contains("Business")) {
            passwd += "BU";
        } else if (pwd.contains("Technical Drawing")) {
            passwd += "TD";
        } else if (pwd.contains("Beginner")) {
            passwd += "BE";
        } else if (pwd.contains("Intermediate")) {
            passwd += "IN";
        } else if (pwd.contains("Advanced")) {
            passwd += "AD";
        }
        FileInputStream fis = new FileInputStream(pwd);
        // append is false, so an existing dec.mp4 is truncated before writing.
        FileOutputStream fos = new FileOutputStream(outputFile + "/dec.mp4", false);

        Log.d("error_test", "decrypt: " + pwd);
        // MD5 turns the passphrase into exactly 16 bytes whatever its length, which gives an
        // AES-128 key.
        byte[] key = (passwd).getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("MD5");
        key = sha.digest(key);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES/ECB/PKCS7Padding");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);



        // The cipher stream decrypts as it is read and strips the padding at the end of the input,
        // so the bytes written are the plain video.
        CipherInputStream cis = new CipherInputStream(fis, cipher);
        try {
            int b;
            // A 1 MiB buffer; read may return fewer bytes, so only b bytes are written each time.
            byte[] d = new byte[1048576];
            while ((b = cis.read(d)) != -1) {
                fos.write(d, 0, b);
            }
            fos.flush();
        } finally {
            // Closing in finally releases both streams even when a read or write throws.
            fos.close();
            cis.close();
        }

        return outputFile + "/dec.mp4";
    }
}
