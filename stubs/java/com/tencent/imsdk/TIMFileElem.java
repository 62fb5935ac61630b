// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFileElem).
package com.tencent.imsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file message part. The file stays at its path on this device; getToFile copies it.
 */
public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Copies the file to the given path; the callback runs on the main thread. */
    public void getToFile(final String toPath, final TIMCallBack cb) {
        String error = null;
        try {
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(new File(toPath));
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            out.close();
        } catch (Exception e) {
            error = e.toString();
        }
        final String desc = error;
        TIMManager.post(new Runnable() {
            public void run() {
                if (desc == null) cb.onSuccess();
                else cb.onError(6004, desc);
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
