/*
 * One feed post as HotPostFragment's adapter reads it: title, creator name and created time for
 * the row text, works image size for the row height, and the nested PostImage and PostStatistics
 * for the picture url and vote counts. postId goes into vote requests.
 */
package com.talbedor.facebox.bean;

public class PostInfo {

	private String createdTime;
	private String creatorId;
	private String postId;
	private String creatorName;
	private String worksImageFullName;
	private String postTitle;
	private String postImageFullName;
	/**
	 * Must hold a decimal integer: the feed adapter parses it with Integer.parseInt and multiplies
	 * it by 180 dp, so "2" gives 360 dp before the extra 26 dp.
	 */
	private String worksImageSize;
	/**
	 * The feed adapter calls getUrl on this without a null check, so a post shown in the list
	 * needs it set; the same holds for postStatistics.
	 */
	private PostImage postImage;
	private PostStatistics postStatistics;

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setWorksImageFullName(String worksImageFullName) {
		this.worksImageFullName = worksImageFullName;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public void setPostImageFullName(String postImageFullName) {
		this.postImageFullName = postImageFullName;
	}

	public String getWorksImageSize() {
		return worksImageSize;
	}

	public void setWorksImageSize(String worksImageSize) {
		this.worksImageSize = worksImageSize;
	}

	public PostImage getPostImage() {
		return postImage;
	}

	public void setPostImage(PostImage postImage) {
		this.postImage = postImage;
	}

	public PostStatistics getPostStatistics() {
		return postStatistics;
	}

	public void setPostStatistics(PostStatistics postStatistics) {
		this.postStatistics = postStatistics;
	}
}
