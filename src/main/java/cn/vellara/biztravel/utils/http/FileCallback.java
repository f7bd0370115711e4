/*
 * Streams a response body into a file, reports progress, and delivers the finished file or any
 * error through the Handler. The target path comes from getFilePath, or from
 * FileUtils.getTempFile(url) when that returns an empty string, and any existing file at that path
 * is deleted first. onProgress runs on OkHttp's callback thread after each chunk, while
 * onResponse(Call, File, Response) and onFailure(Call, Exception) run on the Handler's thread.
 */
package cn.vellara.biztravel.utils.http;

import cn.vellara.biztravel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallback extends BaseCallback {

    @Override
    public void onFailure(final Call call, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cast selects the abstract onFailure(Call, Exception) overload; without it
                // the call would resolve to this same method and recurse.
                onFailure(call, (Exception) e);
            }
        });
    }

    private void onFailureInProgress(final Call call, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    /**
     * 获取文件路径，如果要指定下载路径，子类可以覆写这个方法
     * @param url 下载资源路径
     * @return 返回文件路径，如果是空字符串，则用FileUtils类的静态方法创建默认的临时文件路径
     */
    public String getFilePath(String url) {
        return "";
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        final String url = response.request().url().toString();
        String filePath = getFilePath(url);
        final File file;
        if (filePath.isEmpty()) {
            file = FileUtils.getTempFile(url);
        } else {
            file = new File(filePath);
        }
        // An earlier file at the path is removed so the download starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        boolean succeeded = false;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length, so the total passed to
            // onProgress may be unknown.
            final long total = response.body().contentLength();
            long sum = 0;
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final long finalSum = sum;
                // Called once per read of up to 2048 bytes; a 5000-byte body read in full buffers
                // reports 2048, 4096 and then 5000.
                onProgress(finalSum, total);
            }
            fos.flush();
            succeeded = true;
        } catch (Exception e) {
            // A read or write error posts onFailure, and succeeded stays false, so onResponse is
            // not posted.
            onFailureInProgress(call, e);
        } finally {
            // onResponse is posted only when the whole body was written.
            final File fileCopy = file;
            if (succeeded) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(call, fileCopy, response);
                    }
                });
            }
            // Close errors are reported as well, so a caller can receive onFailure after
            // onResponse has already been posted.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                onFailureInProgress(call, e);
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                onFailureInProgress(call, e);
            }
        }
    }

    public abstract void onResponse(Call call, File file, Response response);

    public void onProgress(long readLength, long totalLength) {
        //empty
    }

    public abstract void onFailure(Call call, Exception e);
}
