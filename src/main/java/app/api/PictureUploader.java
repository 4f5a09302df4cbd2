package app.api;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.Md5Utils;

import java.io.File;

import app.util5.AppUtils;
import app.util5.S3Uploader;
import app.travel.util.AppContextHelper;

/**
 * Uploads one picture to the bucket only when no object with the derived key is already stored
 * there.
 */
public final class PictureUploader extends BaseTask {
  public final Context context;
  public final String fileName;
  public final UploadStatusListener listener;
  public final int pictureId;
  public final String salt;
  public final int shardIndex;

  public PictureUploader(int pictureId, int shardIndex, String fileName, String salt, Context context, UploadStatusListener listener) {
    this.pictureId = pictureId;
    this.shardIndex = shardIndex;
    this.fileName = fileName;
    this.salt = salt;
    this.context = context;
    this.listener = listener;
  }

  // Receives the result of doInBackground(): completes at once if the object is already stored, otherwise uploads the local file.
  @Override
  public final void onPostExecute(Object object) {
    // A null or false result from doInBackground falls through to the upload. -1 is passed because no transfer
    // is started here.
    if(AppUtils.unboxBoolean((Boolean) object)) {
      listener.onStateChanged(-1, TransferState.COMPLETED);
    } else {
      String fileName = this.fileName;
      String salt = this.salt;
      Context context = this.context;
      int pictureId = this.pictureId;
      // Ids and shards count from 1. Zero or negative values end the call without notifying the
      // listener.
      if(pictureId >= 1) {
        int shardIndex = this.shardIndex;
        if(shardIndex >= 1) {
          try {
            if (!AppUtils.isNullOrEmpty(fileName)) {
              String key = TravelApi.buildPicturePath(fileName, pictureId, shardIndex, salt);
              ObjectMetadata metadata = new ObjectMetadata();
              metadata.setContentType("image/jpeg");

              TransferUtility transferUtility = S3Uploader.getTransferUtility(context);
              File file = new File(AppContextHelper.getInstance(context).voyageDir(shardIndex) +"/"+fileName);
              // A missing local file starts no transfer and sends no callback.
              if (file.exists()) {
                // Content-MD5 is the base64 form of the raw 16-byte digest, not hex, so the store
                // can check the received body.
                String md5Hash = java.util.Base64.getEncoder().encodeToString(Md5Utils.computeMD5Hash(file));
                metadata.setContentMD5(md5Hash);
                transferUtility.upload("shard1.cdn.example", key, file, metadata, null, listener);
              }
            }
          } catch (Exception ex) {
            listener.onError(-1, ex);
            listener.onStateChanged(-1, TransferState.FAILED);
          }
        }
      }
    }
  }

  // Checks whether the object for this picture is already stored in the bucket.
  @Override
  public final Object doInBackground() {
    String fileName = this.fileName;
    String salt = this.salt;
    int pictureId = this.pictureId;
    // Built from the same fields as in onPostExecute, so the check and the upload use the same key.
    String key = TravelApi.buildPicturePath(fileName, pictureId, this.shardIndex, salt);

    Context context = this.context;
    boolean exists = false;
    try {
      // Any error while checking counts as not stored, which leads to an upload.
      exists = S3Uploader.getS3Client(context).doesObjectExist("shard1.cdn.example", key);
    }catch (Exception ex)
    {}
    return exists;
  }
}
