package com.valronor.paysecurity.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes a small text file (UTF-8).
 */
public class FileOp {

    public static boolean writeFileExt(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes("UTF-8"));
        }
        return true;
    }

    public static String readFileExt(String path) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1;) {
                buf.write(b, 0, n);
            }
        }
        return buf.toString("UTF-8");
    }
}
