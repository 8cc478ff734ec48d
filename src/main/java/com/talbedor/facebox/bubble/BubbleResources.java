/*
 * Holds index-matched lookup tables of bubble assets and has no behavior of its own. codes and
 * names share a 35-entry index. phrases, numbers, thumbnails and positions share a 28-entry index.
 * expressionIcons and contentImages share an 8-entry index.
 */
package com.talbedor.facebox.bubble;

import com.talbedor.facebox.R;

public final class BubbleResources
{
	/**
	 * Ten A codes, fourteen L codes and eleven S codes make 35 entries, the same count as names,
	 * so index i of one lines up with index i of the other.
	 */
	public static final String[] codes = { "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9","A10", "L1", "L2", "L3", "L4", "L5", "L6", "L7", "L8", "L9", "L10", "L11", "L12", "L13", "L14","S1", "S2", "S3", "S4", "S5", "S6", "S7", "S8", "S9", "S10", "S11" };
	public static final String[] names = { "\u5c3c\u739b", "\u5929\u4e86\u565c", "\u9707\u60ca", "\u6293\u72c2", "\u76b1\u7709", "\u6dd8\u6c14", "\u4f60TM\u9017\u6211", "\u65e0\u5948", "\u6211\u53bb", "\u6211\u60f3\u9759\u9759", "\u5f97\u745f", "\u7728\u773c", "\u81ea\u4fe1", "\u5fc3\u60c5\u597d", "\u5472\u7259", "\u4e0d\u5c51", "\u85d0\u89c6", "\u543c\u543c", "\u563f\u563f", "\u7ea6\u5417", "\u5f00\u5fc3", "\u7b11die", "\u723d\u6b6a\u6b6a", "\u7b11cry", "\u6253\u8138", "\u5fc3\u585e", "\u7eb3\u5c3c", "\u597d\u56f0", "\u6851\u5fc3", "\u5fae\u7b11", "\u5acc\u5f03", "\u4f10\u5f00\u5fc3", "\u5367\u69fd", "\u4e48\u4e48\u54d2", "\u4e0d\u9519\u54e6" };
	public static final String[] phrases = { "\u6709\u4e8b\u5417", "\u98a4\u6296\u5427", "\u4e0d\u77e5\u9053\u554a", "\u66b4\u8d70\u4e2d", "\u9003\u8dd1", "\u597d\u6015\u6015", "\u524d\u9014\u672a\u535c", "\u5fc3\u597d\u7d2f", "\u597d\u5fc3\u585e", "\u5c31\u662f\u81ea\u4fe1", "\u5356\u4e2a\u840c", "\u4e0d\u7ea6", "\u52a8\u611f\u8d85\u4eba", "\u6084\u6084\u8bdd", "\u6293\u72c2", "\u6709\u94b1\u4efb\u6027", "\u4f1a\u5de5\u592b\u54e6", "\u4f60\u8d70\u5f00", "\u602a\u6211\u54af", "\u6765\u8ffd\u6211\u5440", "\u8e29\u5230\u7fd4", "\u5fd8\u5403\u836f\u4e86", "\u88ab\u6247\u8138", "\u653e\u6211\u8d70", "\u840c\u840c\u54d2", "\u6709\u4eba\u6295\u7fd4", "\u597d\u68d2\u8036", "\u606d\u559c\u53d1\u8d22" };
	/**
	 * numbers holds "1" to "28" in order, so entry i is the text of i + 1 for each of the 28
	 * phrase, thumbnail and position slots.
	 */
	public static String[] numbers = { "1", "2", "3", "4", "5", "6", "7","8", "9", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27","28" };
	public static final int[] thumbnails = { R.drawable.a1, R.drawable.a2,R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14,R.drawable.a15, R.drawable.a16, R.drawable.a17, R.drawable.a18,R.drawable.a19, R.drawable.a20, R.drawable.a21, R.drawable.a22,R.drawable.a23, R.drawable.a24, R.drawable.a25, R.drawable.a26,R.drawable.a27, R.drawable.a28 };
	/**
	 * Each entry is one string of three comma-separated decimals, such as "-0.7,5.5,40.0", so
	 * callers must split it on commas and parse the parts themselves.
	 */
	public static final String[] positions = { "0.0,6.68,50.0","0.0,6.2,50.0", "-0.5,6.84,50.0", "-0.7,5.5,40.0", "-0.7,5.5,40.0","-0.5,5.5,42.0", "-0.5,6.7,48.0", "-0.5,6.5,48.0", "-1.5,4.8,35.0","-0.5,7.0,50.0", "0.5,7.0,50.0", "-0.3,7.0,50.0", "-1.3,6.0,50.0",	"-0.74,6.3,45.0", "-0.5,6.5,45.0", "0.0,6.8,50.0", "0.0,6.8,50.0","0.0,7.0,50.0", "-0.0,7.0,50.0", "0.0,6.5,50.0", "0.0,7.5,50.0","-0.5,6.0,40.0", "-0.5,6.8,50.0", "0.5,6.5,45.0", "-0.5,6.8,50.0","-0.4,5.0,35.0", "-1.0,7.0,52.0", "0.0,7.0,50.0" };
	public static final int[] expressionIcons = { R.drawable.qipao_none,

	R.drawable.icon_pp1, R.drawable.icon_pp2, R.drawable.icon_pp3, R.drawable.icon_pp4,
	
	R.drawable.icon_pp5, R.drawable.icon_pp6, R.drawable.icon_pp7 };

	/**
	 * Index 0 holds 0, which is never a valid resource ID, and pairs with the none icon at
	 * expressionIcons[0]; each index k from 1 to 7 pairs icon_ppk with qipaok_content.
	 */
	public static final int[] contentImages = { 0, R.drawable.qipao1_content,

	R.drawable.qipao2_content, R.drawable.qipao3_content,
	
	R.drawable.qipao4_content, R.drawable.qipao5_content,
	
	R.drawable.qipao6_content, R.drawable.qipao7_content };
}
