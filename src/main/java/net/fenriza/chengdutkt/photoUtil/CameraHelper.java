/*
 * Lets a host Activity take a photo with the camera or pick one from the gallery, and passes the
 * resulting file path to a listener. openCamera or openPicture starts an activity with this
 * helper's own request code. The host must forward its onActivityResult here; that call matches
 * the code, fills imagePaths and notifies the listener.
 */
package net.fenriza.chengdutkt.photoUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

    private Activity context;
    private ArrayList<String> imagePaths;
    /**
     * Counters shared by all instances. Camera codes count up from 1 and picture codes count down
     * from 255.
     */
    private static int REQUEST_CODE_CAMERA = 0;
    private static int REQUEST_CODE_PICTURE = 256 - REQUEST_CODE_CAMERA;
    private File photoFile;
    private static final String FILE_NAME_START = "temp_camera_";
    private OnGetNewPhotoListener listener;
    private int cameraRequestCode;
    private int pictureRequestCode;

    /**
     * Each helper claims its own pair of codes, so several helpers in one Activity can tell their
     * results apart. The first helper gets 1 and 255, the second gets 2 and 254.
     */
    public CameraHelper(Activity context) {
        this.context = context;
        imagePaths = new ArrayList<String>();

        REQUEST_CODE_CAMERA++;
        cameraRequestCode = REQUEST_CODE_CAMERA;
        REQUEST_CODE_PICTURE--;
        pictureRequestCode = REQUEST_CODE_PICTURE;
    }

    public void setOnGetNewPhotoListener(OnGetNewPhotoListener photoListener) {
        this.listener = photoListener;
    }

    /**
     * Clears the list on every call, so it holds only the latest result's path. Any exception
     * stops handling without notifying the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePaths != null) {
            imagePaths.clear();
        }
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == cameraRequestCode) {
                    // photoFile is set only by openCamera, so a camera result needs openCamera
                    // first on this same instance.
                    imagePaths.add(photoFile.getAbsolutePath());
                    if (listener != null) {
                        listener.onGetNewPhoto(this);
                    }
                }
                if (requestCode == pictureRequestCode) {
                    // The picker returns a content Uri; the path is read from the DATA column of
                    // the cursor's first row.
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA
                    };
                    Cursor c = context.getContentResolver()
                            .query(selectedImage, filePathColumns, null, null,
                                    null);
                    String picturePath;
                    try {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        picturePath = c.getString(columnIndex);
                    } finally {
                        c.close();
                    }

                    imagePaths.add(picturePath);

                    if (listener != null) {
                        listener.onGetNewPhoto(this);
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns the live list, which the next onActivityResult empties.
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void openCamera() {
        photoFile = ImageUtil.getOutputMediaFile(context, FILE_NAME_START + System.currentTimeMillis());
        Uri fileUri = ImageUtil.getOutputMediaFileUri(context, photoFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        context.startActivityForResult(intent, cameraRequestCode);
    }

    public void openPicture() {
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(picture, pictureRequestCode);
    }

    /**
     * Deletes files in the cache directory whose names start with FILE_NAME_START, the prefix
     * openCamera uses. It does nothing if the directory is null or is not a directory.
     */
    public static void cleanImageFile(Context context) {
        File f = StorageUtils.getCacheDirectory(context);
        if (f != null && f.isDirectory()) {
            for (File item : f.listFiles()) {
                if (item.getName().startsWith(FILE_NAME_START)) {
                    item.delete();
                }
            }
        }
    }


    public interface OnGetNewPhotoListener {
        public void onGetNewPhoto(CameraHelper cameraHelper);
    }
}
