// Stand-in for the IM SDK (com.netease.nimlib): file upload and download to the file store.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

import java.io.File;

public interface NosService {
    AbortableFuture<String> upload(File file, String mimeType);

    AbortableFuture<Void> download(String url, NosThumbParam thumbParam, String pathToSave);
}
