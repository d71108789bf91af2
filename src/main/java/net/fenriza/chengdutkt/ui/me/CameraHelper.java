/*
 * Launches the system camera or image picker from an activity and turns the returned result into a
 * local file path. Each instance takes its own pair of request codes from two static counters, so
 * the host must forward every onActivityResult here and the helper ignores codes that are not its
 * own. openCamera must run before a camera result arrives, because it chooses the file the camera
 * writes into and that file's path is what gets reported. After a successful result the single
 * path is placed in imagePaths and the listener is called; cleanImageFile later deletes the
 * temporary camera files by their name prefix.
 */
package net.fenriza.chengdutkt.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fenriza.chengdutkt.photoUtil.ImageUtil;
import net.fenriza.chengdutkt.photoUtil.StorageUtils;

public class CameraHelper {

	/**
	 * Shared by openCamera, which names new files with it, and cleanImageFile, which deletes only
	 * files starting with it.
	 */
	private static final String FILE_NAME_START = "temp_camera_";

	/**
	 * Camera codes count up from 0 and picture codes count down from 256, so the first helper gets
	 * 1 and 255, the second 2 and 254. The two sequences meet at 128.
	 */
	private static int REQUEST_CODE_CAMERA = 0;
	private static int REQUEST_CODE_PICTURE = 256 - REQUEST_CODE_CAMERA;

	private Activity context;
	/**
	 * Fixed at construction; onActivityResult compares incoming codes against these two values.
	 */
	private int cameraRequestCode;
	private int pictureRequestCode;
	/**
	 * Set by openCamera and read when the camera result comes back.
	 */
	private File photoFile;
	/**
	 * Cleared at the start of every result, so after a successful result it holds exactly one
	 * path.
	 */
	private ArrayList<String> imagePaths;

	private OnGetNewPhotoListener listener;

	public interface OnGetNewPhotoListener {
		void onGetNewPhoto(CameraHelper helper);
	}

	public CameraHelper(Activity context) {
		this.context = context;
		imagePaths = new ArrayList<String>();
		cameraRequestCode = ++REQUEST_CODE_CAMERA;
		pictureRequestCode = --REQUEST_CODE_PICTURE;
	}

	public void setOnGetNewPhotoListener(OnGetNewPhotoListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches the request code to decide where the path comes from. The camera case reuses the
	 * file chosen in openCamera. The picture case reads the DATA column of the returned content
	 * URI. Any exception in either branch ends handling without calling the listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(imagePaths != null){
            imagePaths.clear();
        }
		// A cancelled or failed result leaves imagePaths empty and the listener uncalled.
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (requestCode == cameraRequestCode) { // 拍照返回
					imagePaths.add(photoFile.getAbsolutePath());
					if(listener != null) {
						listener.onGetNewPhoto(this);
					}
				}

				if (requestCode == pictureRequestCode) { // 选择图片返回
					Uri selectedImage = data.getData();

					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// Asks the content resolver for only the file-path column of the picked image
					// and reads the first row.
					Cursor cursor = context.getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String picturePath;
					try {
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						// Closing in finally releases the cursor even when reading the column
						// throws.
						cursor.close();
					}
					imagePaths.add(picturePath);
					if(listener != null) {
						listener.onGetNewPhoto(this);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns the live list, not a copy, so its contents are replaced by the next result.
	 */
	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void openCamera() {
		// The name is the prefix followed by the current time in milliseconds, which keeps
		// successive captures apart and matchable by cleanImageFile.
		photoFile = ImageUtil.getOutputMediaFile(context, FILE_NAME_START + System.currentTimeMillis());
		Uri fileUri = ImageUtil.getOutputMediaFileUri(context, photoFile);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the image into this URI, so the camera branch of
		// onActivityResult never reads the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		context.startActivityForResult(intent, cameraRequestCode);
	}

	public void openPicture() {
		Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(picture, pictureRequestCode);

	}

	/**
	 * Static so it can run without a helper instance; it returns early when the cache directory is
	 * absent or not a directory.
	 */
	public static void cleanImageFile(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		
		if(cacheDir == null || !cacheDir.isDirectory()) {
			return;
		}
		
		File[] cacheFiles = cacheDir.listFiles();
		for (File file : cacheFiles) {
			if (file.getName().startsWith(FILE_NAME_START)) {
				file.delete();
			}
		}
	}

}
