/*
 * Fetches, unpacks and decrypts the audio engine config file, then passes the plain text to
 * IAudioEngineConfigDowloadCallBack. A fresh download, or the existing file at the document path,
 * is unzipped into the config folder; the last extracted file is read as Base64 text, decrypted
 * with AES and deleted. Failures report an empty string, except an I/O error while reading the
 * extracted file, which is rethrown as RuntimeException. The field mfileAudioConfigDecompression
 * carries the extracted file from upZipFile to readTextFromAssert.
 */
package renmelio.core.audio;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import tb.base.utils.FilesUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 远程下载并解压音频引擎单元
 */

public class AudioEngineConfigDowload {

    private String mszAudioConfigFolderPath = "";
    private String mszAudioConfigDocumentPath = "";
    /**
     * Set by upZipFile to each extracted file, so after unzipping it points at the last
     * non-directory entry; readTextFromAssert decrypts and deletes it.
     */
    private File mfileAudioConfigDecompression = null;
    /**
     * Its bytes are used directly as the AES key in readTextFromAssert.
     */
    private String mszKey = "AES_KEY_16_BYTES";

    private IAudioEngineConfigDowloadCallBack downLoadCallBack = null;
    private Logger LOG = LoggerFactory.getLogger(AudioEngineConfigDowload.class);

    public AudioEngineConfigDowload(Context context) {
        // External storage is used when writable, otherwise internal files; the data file path is
        // built from whichever folder is chosen.
        if (FilesUtils.isExternalStorageWritable()) {
            mszAudioConfigFolderPath = FilesUtils.getPrivateAlbumStorageFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "audioConfig");
        } else {
            mszAudioConfigFolderPath = FilesUtils.getInternalFilesDir(context, "Download/audioConfig");
        }
        mszAudioConfigDocumentPath = mszAudioConfigFolderPath + File.separator + "VoeConfig"+".data";
    }


    public void downLoadAudioConfig(String url) {
        File downloadFile = new File(mszAudioConfigDocumentPath);
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        _downloadAsyn(url);
    }

    private void _downloadAsyn(String relativeURLStringOrURI) {
        AudioEngineHttpDowload httpDowload = new AudioEngineHttpDowload();
        httpDowload.setAudioEngineHttpDowloadListener(new AudioEngineHttpDowload.IAudioEngineHttpDowload() {
            @Override
            public void onSuccess() {
                downLoadSuccess();
            }

            @Override
            public void onFailer(String strError) {
                LOG.error(" _downloadAsyn onFailure "+strError);
                if(downLoadCallBack!=null){
                    downLoadCallBack.IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile("");
                }
            }
        });
        // Arguments are the target folder and the URL; success leads to unzipping the file at the
        // document path, failure reports an empty string.
        httpDowload.execute(mszAudioConfigFolderPath, relativeURLStringOrURI);
    }

    public void upZipFileFromExitDocument() {
        downLoadSuccess();
    }

    private void downLoadSuccess(){
        // Stays -1 when unzipping throws, so only a completed unzip reaches readTextFromAssert;
        // the exception paths have already reported an empty string.
        int result = -1;
        File saveFile = new File(mszAudioConfigDocumentPath);
        try {
            result = upZipFile(saveFile,mszAudioConfigFolderPath);
        } catch (ZipException e) {
            e.printStackTrace();
            LOG.error(" downLoadSuccess  ZipException" + e.getMessage());
            if(downLoadCallBack!=null){
                downLoadCallBack.IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            LOG.error(" downLoadSuccess  IOException" + e.getMessage());
            if(downLoadCallBack!=null){
                downLoadCallBack.IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile("");
            }
        }
        if (result == 0 ){
            readTextFromAssert(mfileAudioConfigDecompression);
        }
    }

    private void readTextFromAssert(File file){
        String GetTextFromAssetFile = "";
        try {
            FileInputStream is = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String ret = new String(buffer);
            try {
                byte[] kbyte = mszKey.getBytes();
                Key k = new SecretKeySpec(kbyte, "AES");

                Cipher cipher = Cipher
                        .getInstance("AES/ECB/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, k);

                // The file content is treated as Base64 text, decoded, then decrypted with AES in
                // ECB mode with PKCS7 padding; the result is built with the platform default
                // charset.
                byte[] decordedValue = Base64.decode(ret, Base64.NO_WRAP);
                byte[] decValue = cipher.doFinal(decordedValue);
                GetTextFromAssetFile = new String(decValue);
            } catch (Exception e) {
                LOG.error(" readTextFromAssert Exception" + e.getMessage());
                e.printStackTrace();
            }finally {
                // The extracted file is deleted whether or not decryption worked; the zipped data
                // file is kept.
                if (mfileAudioConfigDecompression != null && mfileAudioConfigDecompression.exists()) {
                    mfileAudioConfigDecompression.delete();
                }
            }

            if(downLoadCallBack!=null){
                downLoadCallBack.IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile(GetTextFromAssetFile);
            }

        } catch (IOException e) {
            // An I/O error here escapes as RuntimeException and no callback is made.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns 0 once all entries are processed; every failure surfaces as an exception instead.
     */
    public int upZipFile(File zipFileName, String outPutPath) throws ZipException, IOException {
        ZipFile zfile = new ZipFile(zipFileName);
        try {
        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement(); // 获得每个zip包实体
            // Each name is checked before any path is built from it, so absolute names and names
            // with a .. part are rejected.
            checkEntryName(ze.getName());
            if (ze.isDirectory()) { // 判断是否为文件夹
                String dirstr = outPutPath + File.separator + ze.getName();
                // Directory names are re-read from ISO-8859-1 bytes as GB2312 before the folder is
                // created; file paths skip this step.
                String dirtemp = new String(dirstr.getBytes("8859_1"), "GB2312");
                File f = new File(dirtemp); // 获得文件
                f.mkdir(); // 创建文件夹
            } else {
                OutputStream os = null;
                InputStream is = null;
                try {

                mfileAudioConfigDecompression = getRealFileName(outPutPath, ze.getName());

                if (mfileAudioConfigDecompression.exists()) {
                    mfileAudioConfigDecompression.delete();
                }
                os = new BufferedOutputStream(new FileOutputStream(
                        mfileAudioConfigDecompression));
                // 从压缩包中读取文件

                is = new BufferedInputStream(zfile.getInputStream(ze));
                int readLen = 0;
                // Copies in 1024-byte chunks until read returns -1.
                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                    // 写出文件
                    os.write(buf, 0, readLen);
                }
                } finally {
                    // 关流顺序，先打开的后关闭
                    try {
                        // Input is closed first, and the inner finally still closes output if that
                        // close throws.
                        if (is != null) is.close();
                    } finally {
                        if (os != null) os.close();
                    }
                }
            }
        }
        } finally {
            zfile.close();
        }
        return 0;
    }

    /**
     * Rejects names starting with / or \ and any path part equal to ..; for example a/../b splits
     * into a, .., b and throws, while a/..b passes.
     */
    private static void checkEntryName(String name) throws ZipException {
        if (name.startsWith("/") || name.startsWith("\\")) {
            throw new ZipException("Invalid zip entry name: " + name);
        }
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                throw new ZipException("Invalid zip entry name: " + name);
            }
        }
    }

    /**
     * Splits only on /, creating each parent folder; for example base D and name x/y.dat give
     * folder D/x/ and file D/x/y.dat, while a name with no / resolves directly under base.
     */
    private File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = baseDir + File.separator;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = substr + dirs[i] + "/";
                ret = new File(substr);
                if (!ret.exists())
                    ret.mkdirs();
            }
            ret = new File(substr, dirs[dirs.length - 1]);
            return ret;
        } else
            ret = new File(ret, absFileName);
        return ret;
    }

    /**
     * Returns the text after the last /, or the whole path when there is none.
     */
    private String getFileName(String path) {
        String subString = "";
        int index = path.lastIndexOf("/");
        if (index >= 0) {
            subString = path.substring(index + 1, path.length());
        } else
            subString = path;
        return subString;
    }

    public String getAudioConfigDocumentPath() {
        return mszAudioConfigDocumentPath;
    }

    public void setAudioEngineConfigDowloadCallBack(IAudioEngineConfigDowloadCallBack listener){
        downLoadCallBack = listener;
    }

    /**
     * Receives an empty string when the download, unzip or decryption fails.
     */
    public interface IAudioEngineConfigDowloadCallBack
    {
        void IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile(String text);
    }
}
