/*
 * Reports an upload result: success with a URL and optional detail, or an error.
 */
package com.netease.service

import com.alibaba.fastjson.JSONObject

interface NosUploadCallback {
    fun onSuccess(path: String, url: String, detail: JSONObject?)
    fun onError(errCode: Int, msg: String)
}
