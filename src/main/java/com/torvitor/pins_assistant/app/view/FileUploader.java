package com.torvitor.pins_assistant.app.view;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torvitor.pins_assistant.App;
import com.torvitor.pins_assistant.app.utils.PinsLog;

public class FileUploader {

    /**
     * delete treats everything after the first occurrence of this marker as the object key.
     */
    public static final String URL_DOMAIN = "aliyuncs.com/";
    /**
     * signUrl skips past this separator to reach the "<bucket>.<endpoint>/<key>" part.
     */
    public static final String SCHEME_SYMBOL = "://";

    public static String upload(String key, String filePath) throws ClientException, ServiceException {
        String endpoint = "oss-cn-qingdao.aliyuncs.com";
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        OSSClient oss = new OSSClient(App.application, endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest("pins-app-resources", key, filePath);
        oss.putObject(put);
        // signUrl and delete parse this exact bucket.endpoint/key shape, so changing it here means
        // changing them too.
        String url = "https://" + "pins-app-resources" + "." + endpoint + "/" + key;
        return url;
    }

    /**
     * Same steps as upload, but with a different bucket and endpoint. delete always targets
     * "pins-app-resources", so it does not reach objects stored here.
     */
    public static String uploadVisitHistory(String key, String filePath) throws ClientException, ServiceException {
        String endpoint = "oss-cn-beijing.aliyuncs.com";
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        OSSClient oss = new OSSClient(App.application, endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest("pins-document", key, filePath);
        oss.putObject(put);
        String url = "https://" + "pins-document" + "." + endpoint + "/" + key;
        return url;
    }

    /**
     * Byte-array version of upload, with the same bucket, endpoint and URL shape.
     */
    public static String upload(String key, byte[] data) throws ClientException, ServiceException {
        String endpoint = "oss-cn-qingdao.aliyuncs.com";
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        OSSClient oss = new OSSClient(App.application, endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest("pins-app-resources", key, data);
        oss.putObject(put);
        String url = "https://" + "pins-app-resources" + "." + endpoint + "/" + key;
        return url;
    }

    public static String signUrl(String url){
        // url 形如 https://<bucket>.<endpoint>/<key>
        if(!url.startsWith("http")){
            return url;
        }
        String tempUrl = url.substring(url.indexOf(SCHEME_SYMBOL) + SCHEME_SYMBOL.length());
        // The bucket is cut at the first dot, so this parse relies on bucket names that contain no
        // dot.
        String bucket = tempUrl.substring(0, tempUrl.indexOf("."));
        // If no "/" follows the host, indexOf returns -1 and substring throws instead of
        // returning.
        String endpoint = tempUrl.substring(tempUrl.indexOf(".") + 1, tempUrl.indexOf("/"));
        String key = tempUrl.substring(tempUrl.indexOf("/") + 1);

        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        OSS client = new OSSClient(App.application, endpoint, credentialProvider);

        // 指定签名URL过期时间为12小时。
        long expirationInSeconds = 12 * 60 * 60;
        String signedUrl = null;
        // 生成签名URL。
        try {
            // 12 * 60 * 60 = 43200 seconds, so the link expires twelve hours after it is made.
            signedUrl = client.presignConstrainedObjectURL(bucket, key, expirationInSeconds);
        } catch (ClientException e) {
            PinsLog.e("OSS URL加签出错", e);
            return null;
        }

        return signedUrl;

    }

    public static String delete(String url){
        int domainEndIndex = url.indexOf(URL_DOMAIN);
        if(domainEndIndex >= 0){
            url = url.substring(domainEndIndex + URL_DOMAIN.length());
        }
        String endpoint = "oss-cn-qingdao.aliyuncs.com";
        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        OSSClient oss = new OSSClient(App.application, endpoint, credentialProvider);
        DeleteObjectRequest put = new DeleteObjectRequest("pins-app-resources", url);
        try {
            oss.deleteObject(put);
            return url;
        } catch (Exception e){
            PinsLog.e("OSS文件删除出错", e);
            return null;
        }
    }

}
