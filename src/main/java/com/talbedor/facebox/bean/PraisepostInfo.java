/*
 * Body of a vote request: the post id and an isLike string, which HotPostFragment sets to "1" for
 * a like and "-1" for a dislike.
 */
package com.talbedor.facebox.bean;

public class PraisepostInfo {

	private String postId;
	private String isLike;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}
}
