/*
 * Checks a server for a newer audio engine config and delivers its decrypted text through
 * IAudioEngineConfigCallBack, using an empty string to report failure. checkVersion sends the MD5
 * stored in shared preferences, and the reply either reuses the local file, reports failure, or
 * supplies a new MD5 and download directory. Unzipping, downloading and decrypting are handed to
 * AudioEngineConfigDowload, whose callback this class implements and forwards. The callback must
 * be set before checkVersion for results to be delivered.
 */
package renmelio.core.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tb.conf.api.app.XMLRestClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 音频引擎配置管理器
 */

public class AudioEngineConfig implements AudioEngineConfigDowload.IAudioEngineConfigDowloadCallBack {

    private static final int PREFERENCE_MODE = Context.MODE_PRIVATE;
    private static final String PREFERENCE_NAME = "SDK_SETTINGS";
    /**
     * Preference key holding the MD5 last returned by the server.
     */
    private static final String SDK_NODE_MDT = "sdk_node_md5";

    private static final String NODE_MD5="md5";
    private static final String NODE_DATA_URL="directory";

    /**
     * Creates the downloader and registers this object as its callback, so download and unzip
     * results pass through IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile.
     */
    public AudioEngineConfig(Context context){
        mContext=context;
        configDowload = new AudioEngineConfigDowload(context);
        configDowload.setAudioEngineConfigDowloadCallBack(this);
    }

    public void checkVersion(String site){
        String node_md5 = GetMD5(mContext);
        File audioConfig = new File(configDowload.getAudioConfigDocumentPath());
        // Without the local file the stored hash is not sent, so the query goes out with an empty
        // md5 parameter.
        if (!audioConfig.exists()) {
            node_md5="";
            LOG.debug("checkVersion,audioConfig File not exit");
        }else{
            LOG.debug("checkVersion,audioConfig File exit");
        }
        String szHttpUrl=site;
        if(!szHttpUrl.startsWith("http://")&&!szHttpUrl.startsWith("https://")) {
            szHttpUrl = "http://"+szHttpUrl;
        }
        // Builds site/voeconf/mobile.php?md5=hash; the hash is inserted as is, without URL
        // encoding.
        String urlSite = String.format(Locale.getDefault(),"%s/voeconf/mobile.php?md5=%s",szHttpUrl,node_md5);
        XMLRestClient.get(urlSite, 2000, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String Ret = new String(bytes);
                LOG.debug("checkVersion,onSuccess  ");
                // A body of exactly 1 unzips the file already on disk instead of downloading.
                if (Ret.equals("1")) {
                    configDowload.upZipFileFromExitDocument();
                }else if (Ret.equals("Unable to open file!")){
                    LOG.debug("checkVersion   Unable to open file!");
                    if(configCallBack!=null){
                        configCallBack.IAudioEngineConfigCallBack_AcquireAudioEngineConfig("");
                    }
                } else {
                    // Any other body is parsed as JSON: the md5 key is saved and the directory key
                    // starts a download; a JSON object with neither key triggers no callback.
                    try {
                        JSONObject jsonObj = new JSONObject(Ret);
                        Iterator<?> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (key.equals(NODE_MD5)) {
                                // Saved as soon as it is read, before the download runs, so the
                                // stored hash does not depend on the download succeeding.
                                SaveMD5(mContext, jsonObj.getString(key));
                                continue;
                            }
                            if (key.equals(NODE_DATA_URL)) {
                                String downUrl = jsonObj.getString(key);
                                _downloadData(mContext, downUrl);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LOG.error("checkVersion JSONException: "+e.toString());
                        if(configCallBack!=null){
                            configCallBack.IAudioEngineConfigCallBack_AcquireAudioEngineConfig("");
                        }
                    }
                }
            }

            // Network failures report an empty string, the same as the server's error body.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LOG.debug("checkVersion,onFailure  "+throwable.getMessage());
                if(configCallBack!=null){
                    configCallBack.IAudioEngineConfigCallBack_AcquireAudioEngineConfig("");
                }
            }
        });
    }

    /**
     * The context is not used; the download goes to the path fixed in the downloader.
     */
    private void _downloadData(Context context, String url) {
        configDowload.downLoadAudioConfig(url);
    }



    @Override
    public void IAudioEngineConfigDowloadCallBack_getTextFromDownLoadFile(String text) {
        LOG.debug("getTextFromDownLoadFile, text length is: "+text.length());
        if(configCallBack!=null){
            configCallBack.IAudioEngineConfigCallBack_AcquireAudioEngineConfig(text);
        }
    }

    public final void SaveMD5(Context context, String md5) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        // commit writes synchronously on the calling thread.
        settings.edit().putString(SDK_NODE_MDT, md5).commit();
    }

    /**
     * Returns an empty string when no hash has been saved yet.
     */
    public final String GetMD5(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, PREFERENCE_MODE);
        return settings.getString(SDK_NODE_MDT, "");
    }

    private Context mContext = null;
    private AudioEngineConfigDowload configDowload = null;
    private Logger LOG = LoggerFactory.getLogger(AudioEngineConfig.class);

    /**
     * Stays null until setAudioEngineConfigCallBack is called; results arriving earlier are
     * dropped.
     */
    private IAudioEngineConfigCallBack configCallBack = null;

    public void setAudioEngineConfigCallBack(IAudioEngineConfigCallBack listener){
        configCallBack = listener;
    }

    public interface IAudioEngineConfigCallBack
    {
        void IAudioEngineConfigCallBack_AcquireAudioEngineConfig(String text);
    }
}
