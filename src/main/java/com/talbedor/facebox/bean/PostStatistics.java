/*
 * Vote and comment counts of a post, kept as strings. Unmarked feed rows show likeCount and
 * dislikeCount as they are; a tap then parses the shown text as an integer, so the counts need to
 * be decimal digits.
 */
package com.talbedor.facebox.bean;

public class PostStatistics {

	private String commentCount;
	private String dislikeCount;
	private String likeCount;
	private String postId;

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getDislikeCount() {
		return dislikeCount;
	}

	public void setDislikeCount(String dislikeCount) {
		this.dislikeCount = dislikeCount;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}
}
