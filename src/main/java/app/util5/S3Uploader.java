/*
 * Uploads files to an S3 bucket through lazily built static clients. getS3Client builds a Cognito
 * caching credentials provider, passing a value decrypted from three string resources as the
 * identity pool id. It wraps that provider in an AmazonS3Client for AppDefaults.region.
 * getTransferUtility builds on the same client. uploadFile skips the upload when the key already
 * exists, and otherwise sends the file with length and MD5 metadata.
 */
package app.util5;

import android.content.Context;

import com.alivetravel.app.R;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.util.Md5Utils;

import java.io.File;
import java.util.Base64;

import app.defaults.AppDefaults;

public abstract class S3Uploader {
    public static CognitoCachingCredentialsProvider credentialsProvider;
    public static TransferUtility transferUtility;
    public static AmazonS3Client s3Client;

    public static AmazonS3Client getS3Client(Context context) {
        // The provider and the client are built once and kept in static fields. The application
        // context is used so no activity is held by them.
        if(s3Client == null) {
            final Context applicationContext = context.getApplicationContext();
            if (credentialsProvider == null) {
                String accessToken = AppUtils.decryptResource(
                        R.string.s_id_po_sk,
                        R.string.s_id_po_em,
                        R.string.s_id_po_ss,
                        applicationContext);
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        applicationContext,
                        accessToken,
                        AppDefaults.region);
            }
            s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(AppDefaults.region));
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        if (transferUtility == null) {
            TransferNetworkLossHandler.getInstance(context);
            transferUtility = TransferUtility.builder()
                    .s3Client(getS3Client(context.getApplicationContext()))
                    .context(context)
                    .build();
        }
        return transferUtility;
    }

    public static boolean uploadFile(final String key, final File file, final CannedAccessControlList accessControlList, final Context context) {
        boolean success = false;
        boolean exists = false;
        try {
            // An existing object counts as success without uploading again. If the existence check
            // throws, the upload is attempted anyway.
            exists = getS3Client(context).doesObjectExist("shard1.cdn.example", key);
        } catch (Exception e) {
            exists = false;
        }
        if(exists) {
            return true;
        }
        try {
            ObjectMetadata meta = new ObjectMetadata();
            // The length and Base64 MD5 digest let S3 check the body it receives. A digest
            // mismatch makes putObject throw, which ends in false.
            meta.setContentLength(file.length());

            byte[] md5 = Md5Utils.computeMD5Hash(file);
            String s = Base64.getEncoder().encodeToString(md5);

            meta.setContentMD5(s);

            PutObjectRequest request = new PutObjectRequest("shard1.cdn.example", key, file).withMetadata(meta);

            // With a null list the request carries no canned ACL.
            if(accessControlList != null) {
                request.setCannedAcl(accessControlList);
            }

            PutObjectResult putObjectResult = getS3Client(context).putObject(request);

            // A non-null result means success, and any exception along the way returns false.
            success = (putObjectResult != null);

        } catch (Exception e) {
            success = false;
        }
        return success;
    }
}
