/*
 * Reacts to the end of a journal entry's transfer and, for video entries, chains a second upload
 * of the video file. Non-video entries are marked uploaded at once. Video entries are handed to an
 * UploadListener in mode 0, which marks the entry and resolves the same completer when the file
 * upload completes. When callbackEnabled is true, every error path resolves the completer with
 * success, so the waiting worker future does not stay pending.
 */
package app.ui.callback;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.Md5Utils;

import app.journal.ServerJournalEntry;

import app.database.TravelDatabase;
import app.poi2.JournalEntryQueries;
import app.travel.util.AppContextHelper;
import androidx.work.ListenableWorker;
import app.util5.S3Uploader;
import app.util5.SessionStore;

import java.io.File;
import java.util.Base64;
import java.util.Locale;

public final class VideoUploadListener implements TransferListener {
   public final ServerJournalEntry entry;
   public final TravelDatabase owner;
   /**
    * When false, no path here or in UploadListener sets the completer.
    */
   public final boolean callbackEnabled;
   public final CallbackToFutureAdapter.Completer completer;
   public final Context context;

   public VideoUploadListener(ServerJournalEntry entry, TravelDatabase owner, boolean callbackEnabled, CallbackToFutureAdapter.Completer completer, Context context) {
      this.entry = entry;
      this.owner = owner;
      this.callbackEnabled = callbackEnabled;
      this.completer = completer;
      this.context = context;
   }

   @Override
   public final void onError(int id, Exception exception) {
      // Errors resolve as success, so the worker gets no failure or retry result from this
      // listener.
      if (this.callbackEnabled) {
         ListenableWorker.Result result = ListenableWorker.Result.success();
         this.completer.set(result);
      }

   }

   @Override
   public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
   }

   @Override
   public final void onStateChanged(int id, TransferState state) {
      if (state != TransferState.COMPLETED) {
         return;
      }
      ServerJournalEntry entry = this.entry;
      // The type check ignores case, so "VIDEO" or "Video" also take the video branch.
      if ("video".equalsIgnoreCase(entry.entryType)) {
         // Video entries upload the video file next; UploadListener reports completion
         String videoFileName = entry.videoFileName;
         // Passing this as the source lets the second listener reach entry, owner, completer and
         // callbackEnabled.
         UploadListener videoListener = new UploadListener(this, 0);
         Context context = this.context;
         File file = new File(AppContextHelper.getInstance(context).getFilePath(videoFileName));

         // Any exception here is handled as a transfer error, so the completer is still
         // completed.
         try {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentLength(file.length());
            // S3's Content-MD5 header expects the Base64 form of the 128-bit digest, and computing
            // it reads the whole file once before the upload.
            metadata.setContentMD5(Base64.getEncoder().encodeToString(Md5Utils.computeMD5Hash(file)));
            // The whole key is lowercased with the default locale, so a file named Clip.MP4 is
            // stored under a key ending in clip.mp4.
            String key = "user_pictures/" + SessionStore.getShareId(context) + "/journal/videos/" + videoFileName;
            S3Uploader.getTransferUtility(context).upload("shard1.cdn.example", key.toLowerCase(Locale.getDefault()), file, metadata, null, videoListener);
         } catch (Exception e) {
            this.onError(id, e);
         }
      } else {
         // A non-video entry has no further transfer, so it is marked uploaded here and the
         // completer is resolved directly.
         JournalEntryQueries.markUploaded(entry.idLocal, this.owner);
         if (this.callbackEnabled) {
            ListenableWorker.Result result = ListenableWorker.Result.success();
            this.completer.set(result);
         }
      }

   }
}
