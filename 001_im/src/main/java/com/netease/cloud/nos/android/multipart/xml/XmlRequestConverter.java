/*
 * Builds the body of a complete-multipart-upload request: a CompleteMultipartUpload root with one
 * Part per entry, each holding its PartNumber and ETag.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.core.UploadPartETag;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XmlRequestConverter {

    public static byte[] convertToXmlBytes(List<UploadPartETag> eTagList) {
        XmlWriter xml = new XmlWriter();

        xml.start("CompleteMultipartUpload");
        // A null list still yields an empty root element.
        if (eTagList != null) {
            // Sorts the caller's list in place by ascending part number, so parts 3, 1, 2 are
            // written as 1, 2, 3; Collections.sort is stable, so equal numbers keep their order.
            Collections.sort(eTagList, new Comparator<UploadPartETag>() {
                @Override
                public int compare(UploadPartETag lhs, UploadPartETag rhs) {
                    if (lhs.getPartNum() < rhs.getPartNum()) {
                        return -1;
                    } else if (lhs.getPartNum() > rhs.getPartNum()) {
                        return 1;
                    }
                    return 0;
                }
            });
            for (UploadPartETag eTag : eTagList) {
                xml.start("Part");
                xml.start("PartNumber").value(Integer.toString(eTag.getPartNum())).end();
                xml.start("ETag").value(eTag.getETag()).end();
                xml.end();
            }
        }
        xml.end();
        return xml.getBytes();
    }
}
