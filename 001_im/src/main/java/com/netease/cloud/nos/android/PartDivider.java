/*
 * Picks the part size for a multipart upload from the file size, with a tiered default.
 */
package com.netease.cloud.nos.android;

public interface PartDivider {
    // 计算分片大小，注意：分片总数不能超过10000
    long calculatePartSize(long fileSize);

    final static PartDivider defaultPartDivider = new PartDivider() {
        @Override
        public long calculatePartSize(long fileSize) {
            if (fileSize > 5 * 1024 * 1024) {
                // Above 5 MiB a part is at least 5 MiB, growing only past 5 MiB × 10000 bytes.
                return (long)Math.max(Math.ceil(fileSize / 10000.0), 5.0 * 1024 * 1024);
            } else if (fileSize > 2 * 1024 * 1024) {
                return 1024 * 1024;
            }
            return 512 * 1024;
        }
    };
}
