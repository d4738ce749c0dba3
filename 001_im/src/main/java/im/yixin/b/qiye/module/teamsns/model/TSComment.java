/*
 * Text comment on a feed, whose raw content is a JSON object with its display text under the
 * "text" key.
 */
package im.yixin.b.qiye.module.teamsns.model;

import com.alibaba.fastjson.JSON;

/**
 * 评论
 */
public class TSComment extends TSBaseFeed{

	private Long reply;// 回复哪个id
	private String content;
	private String text;

	public String getContent() {
		return content;
	}

	public String getText() {
		// Parsed once and cached, so setContent after the first call does not change the result;
		// any exception, such as from malformed content, caches an empty string.
		if (text == null) {
			try{
				text = JSON.parseObject(content).getString("text");
			}catch(Exception e) {
				text = "";
			}
		}
		return text;
	}

	public Long getReply() {
		return reply;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReply(Long reply) {
		this.reply = reply;
	}

}
