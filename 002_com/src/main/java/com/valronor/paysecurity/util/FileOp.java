package com.valronor.paysecurity.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes a whole text file (UTF-8).
 */
public class FileOp
{
    public static void writeFileExt(String path, String content, boolean append) throws IOException
    {
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file, append);
        try
        {
            out.write(content.getBytes("UTF-8"));
        }
        finally
        {
            out.close();
        }
    }

    public static String readFileExt(String path) throws IOException
    {
        FileInputStream in = new FileInputStream(path);
        try
        {
            byte[] bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length)
            {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0)
                    break;
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        }
        finally
        {
            in.close();
        }
    }
}
