// Stand-in for the IM SDK (com.netease.nimlib): the file store: uploads copy a file into the store directory on this machine and answer its file:// url; downloads copy from any url with progress.
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.NosServiceObserve;
import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

final class NosServiceImpl implements NosService, NosServiceObserve {
    interface Progress {
        void on(long done, long total);
    }

    /** Copies a local file into the store; progress goes to the observers of progressKind under key. Returns the file:// url, or null. */
    static String store(File file, String key, String progressKind) {
        File target = new File(LocalImServer.storageDir("nos"), UUID.randomUUID().toString().replace("-", "") + "_" + file.getName());
        try (InputStream in = new FileInputStream(file)) {
            write(in, file.length(), target, null, (done, total) -> LocalImServer.notify(progressKind,
                    LocalImServer.NOS_PROGRESS.equals(progressKind) ? new NosTransferProgress(key, done, total) : new AttachmentProgress(key, done, total)));
            return "file://" + target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies what url points at (file: or http:) to target; false when it fails or is aborted. */
    static boolean copy(String url, File target, ImFuture<?> future, Progress progress) {
        try {
            URLConnection connection = new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return write(in, connection.getContentLengthLong(), target, future, progress);
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean write(InputStream in, long total, File target, ImFuture<?> future, Progress progress) throws IOException {
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        long done = 0;
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (future != null && future.isAborted()) {
                    part.delete();
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                progress.on(done, total > 0 ? total : done);
            }
        }
        return part.renameTo(target);
    }

    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        // The copy and its progress and status notifications run on the calling thread before
        // upload returns, whereas the SDK uploads asynchronously; mimeType is ignored here.
        String url = store(file, file.getPath(), LocalImServer.NOS_PROGRESS);
        LocalImServer.notify(LocalImServer.NOS_STATUS, new NosTransferInfo(NosTransferInfo.TransferType.UPLOAD, url,
                url != null ? NosTransferStatus.transferred : NosTransferStatus.fail));
        return url != null ? ImFuture.success(url) : ImFuture.<String>failure(404);
    }

    @Override
    public AbortableFuture<Void> download(final String url, NosThumbParam thumbParam, final String pathToSave) {
        final ImFuture<Void> future = new ImFuture<>();
        LocalImServer.notify(LocalImServer.NOS_STATUS, new NosTransferInfo(NosTransferInfo.TransferType.DOWNLOAD, url, NosTransferStatus.transferring));
        LocalImServer.runTransfer(() -> {
            // thumbParam is ignored: the whole file is copied, whereas the SDK would fetch a
            // thumbnail of the size the parameter asks for.
            boolean ok = copy(url, new File(pathToSave), future,
                    (done, total) -> LocalImServer.notify(LocalImServer.NOS_PROGRESS, new NosTransferProgress(url, done, total)));
            LocalImServer.notify(LocalImServer.NOS_STATUS, new NosTransferInfo(NosTransferInfo.TransferType.DOWNLOAD, url,
                    ok ? NosTransferStatus.transferred : NosTransferStatus.fail));
            if (ok) {
                future.succeed(null);
            } else {
                future.fail(404);
            }
        });
        return future;
    }

    @Override
    public void observeNosTransferProgress(Observer<NosTransferProgress> observer, boolean register) {
        LocalImServer.register(LocalImServer.NOS_PROGRESS, observer, register);
    }

    @Override
    public void observeNosTransferStatus(Observer<NosTransferInfo> observer, boolean register) {
        LocalImServer.register(LocalImServer.NOS_STATUS, observer, register);
    }
}
