/*
 * File and stream helpers: a null-tolerant bulk close, a buffered file copy, and reading a raw
 * resource as UTF-8 text. Both the copy and the raw-resource reader release their streams through
 * close in a finally block.
 */
package com.dramerix.app.zheguanjia.util;

import com.dramerix.app.zheguanjia.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class StreamUtils {

    /**
     * Null or empty varargs return at once, and null entries are skipped; an IOException from one
     * stream is printed and the rest are still closed.
     */
    public static void close(Closeable... closeables) {
        if (null == closeables || closeables.length <= 0) {
            return;
        }
        for (Closeable cb : closeables) {
            try {
                if (null == cb) {
                    continue;
                }
                cb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyFile(File src, File dst) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        File pFile =dst.getParentFile();
        if (!pFile.exists()){
            // Fails before any stream is opened if the parent folders cannot be created.
            if (!pFile.mkdirs()) return false;
        }
        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(src));
            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(dst));
            // 缓冲数组
            byte[] b = new byte[1024 * 4];
            int len;
            // Copies in 4 KB chunks until read returns -1 at end of file, writing only the len
            // bytes actually read.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
            // The finally block closes both streams before true is returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(inBuff, outBuff);
        }
        // Reached only after an IOException; dst may be left partly written.
        return false;
    }


    /**
     * 读取raw文件夹下的文件内容
     *
     * @param resId
     * @return
     */
    public static String getStringInRaw(int resId) {
        //得到资源中的Raw资源流
        InputStream is = AppContext.getInstance().getResources().openRawResource(resId);
        //转换成字符流(文件中中文汉字是根据utf-8的字节码存储)
        InputStreamReader isr = null;
        try {
            //转化成utf-8的码表
            isr = new InputStreamReader(is, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String line;
        StringBuffer sb = new StringBuffer("");
        try {
            while ((line = br.readLine()) != null) {
                // Each line gets "\n" added, so CRLF endings become LF and the text always ends
                // with a newline; an empty resource gives "".
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing br also closes the reader and stream beneath it.
            close(br, is);
        }
        return sb.toString();
    }
}
