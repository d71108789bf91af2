/*
 * Downloads one URL on an AsyncTask worker thread, taking params[0] as the target directory and
 * params[1] as the URL, and reports the result to an optional listener that must be set before
 * execute. doInBackground deletes any existing file of the same name and streams the body in 1 KB
 * chunks. Its finally block then closes both streams and disconnects. The listener is therefore
 * called on the worker thread, not the UI thread.
 */
package renmelio.core.audio;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioEngineHttpDowload extends AsyncTask<String, Integer, String>
{
	private IAudioEngineHttpDowload audioEngineHttpDowload = null;
	@Override
	protected String doInBackground(String... params)
	{
		File saveFile = new File(params[0], getFileName(params[1]));
		if (saveFile.exists())
		{
			saveFile.delete();
		}
		OutputStream outputStream = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		boolean failed = false;
		try
		{
			URL url = new URL(params[1]);
			conn = (HttpURLConnection) url
					.openConnection();
			// Both timeouts are 2000 ms, so a stalled server surfaces as an exception and onFailer
			// is called.
			conn.setReadTimeout(2000);
			conn.setConnectTimeout(2000);
			inputStream = conn.getInputStream();
			saveFile.createNewFile();
			outputStream = new FileOutputStream(saveFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
			failed = true;
			if (audioEngineHttpDowload != null)
			{
				audioEngineHttpDowload	.onFailer(e.toString());
			}	
		}
		finally
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
					// onSuccess fires only when nothing failed earlier and the output stream
					// closes without error.
					if (!failed && audioEngineHttpDowload	!= null)
					{
						audioEngineHttpDowload	.onSuccess();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (audioEngineHttpDowload != null)
				{
					audioEngineHttpDowload	.onFailer(e.toString());
				}
			}
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return "";
	}

	private String getFileName(String downloadUrl)
	{
		String fileName = downloadUrl;
		int index = fileName.lastIndexOf("/");
		if (index >= 0)
		{
			fileName = fileName.substring(index + 1, fileName.length());
		}
		return fileName;
	}
	
		public void setAudioEngineHttpDowloadListener(IAudioEngineHttpDowload AudioEngineHttpDowload)
		{
			this.audioEngineHttpDowload = AudioEngineHttpDowload;
		}
		public interface IAudioEngineHttpDowload
		{
			public void onSuccess();
			
			public void onFailer(String errorInfo);
		}
}
