/*
 * Extracts every entry of a zip file into a target directory, creating folders as needed and
 * replacing existing files. Each entry path passes through resolveEntry, which throws IOException
 * for an entry whose canonical path lies outside the target directory; unzip stops at that entry,
 * and entries already extracted stay in place. The zip stream and each output stream are closed in
 * finally blocks.
 */
package com.dalvavo.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
        ZipEntry zipEntry;
        String szName = "";

        File f = new File(outPathString);
        if (!f.exists()) {
            f.mkdirs();
        }
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // strip the trailing separator of the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = resolveEntry(outPathString, szName);
                folder.mkdirs();
            } else {

                File file = resolveEntry(outPathString, szName);
                File parent_file = file.getParentFile();
                if(!parent_file.exists()) {
                    parent_file.mkdirs();
                }

                // An existing file is renamed to its path with the current milliseconds appended
                // and then deleted, so the entry is written to a new file.
                if(file.exists()) {
                    File temp_rename = new File(file.getAbsolutePath() + System.currentTimeMillis());
                    file.renameTo(temp_rename);
                    temp_rename.delete();
                }

                if(!file.exists()) {
                    file.createNewFile();
                }

                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                int len;
                // inZip.read returns -1 at the end of the current entry, not at the end of the
                // archive, so this loop copies exactly one entry.
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    private static File resolveEntry(String outPathString, String szName) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison; for
        // example, with the target /out, the entry ../x resolves to /x, which neither equals /out
        // nor starts with /out/, so it is rejected.
        String base = new File(outPathString + File.separator).getCanonicalPath();
        File target = new File(outPathString + File.separator + szName);
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling path such as /out2 from matching the prefix /out.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!targetPath.equals(base) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + szName);
        }
        return target;
    }
}
