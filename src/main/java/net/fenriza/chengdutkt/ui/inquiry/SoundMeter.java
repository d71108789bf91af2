/*
 * Records microphone audio into an AMR narrowband file on external storage and reports the peak
 * level while recording. One MediaRecorder is held at a time: start creates it only when none
 * exists, stop releases and clears it, and getAmplitude reads it while it exists. A start call
 * during a recording is ignored, so a new file needs stop first.
 */
package net.fenriza.chengdutkt.ui.inquiry;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制：以 AMR 格式录到 SD 卡 chengdutkt 目录下的指定文件。
 */
public class SoundMeter {

    private MediaRecorder mRecorder;

    /**
     * @param name 文件名，录音保存为 /sdcard/chengdutkt/name
     */
    public void start(String name) {
        // Without mounted external storage nothing is recorded and the caller gets no error.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        if (mRecorder == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "chengdutkt");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mRecorder = new MediaRecorder();
            try {
                // MediaRecorder needs this order: source, output format, encoder, output file,
                // then prepare and start; a different order throws IllegalStateException.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(new File(dir, name).getAbsolutePath());
                mRecorder.prepare();
                mRecorder.start();
            } catch (IOException | RuntimeException e) {
                // 没有录音权限或麦克风被占用
                e.printStackTrace();
                // Releasing and nulling the recorder on failure lets a later start try again from
                // scratch.
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // 按下后立即松开时还没有录到数据，stop 会抛出异常
                e.printStackTrace();
            }
            // release runs even when stop threw, so the recorder is freed in both cases.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 上次调用以来的最大振幅（0~32767），未录音时为 0。
     */
    public double getAmplitude() {
        if (mRecorder != null) {
            return mRecorder.getMaxAmplitude();
        }
        return 0;
    }
}
