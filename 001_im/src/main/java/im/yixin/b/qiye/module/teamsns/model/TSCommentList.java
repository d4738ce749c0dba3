/*
 * Comments on a feed, split into likes (smiles) and text comments.
 */
package im.yixin.b.qiye.module.teamsns.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表
 */
public class TSCommentList implements Serializable {

	private static final long serialVersionUID = 7031128186693620320L;

	private ArrayList<TSSmile> smiles;
	private ArrayList<TSComment> texts;

	public ArrayList<TSSmile> getSmiles() {
		return smiles;
	}

	public ArrayList<TSComment> getTexts() {
		// Creates and stores an empty list on first access, so getTexts never returns null, while
		// getSmiles can, and TSFeed checks for that.
		if (texts == null) {
			texts = new ArrayList<TSComment>();
		}
		return texts;
	}

	public void setSmiles(ArrayList<TSSmile> smiles) {
		this.smiles = smiles;
	}

	public void setTexts(ArrayList<TSComment> texts) {
		this.texts = texts;
	}

}
