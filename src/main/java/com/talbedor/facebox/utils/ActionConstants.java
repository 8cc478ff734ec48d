/*
 * Broadcast action strings shared by senders and receivers. A receiver's filter must use exactly
 * the string the sender's intent carries.
 */
package com.talbedor.facebox.utils;

/**
 * 广播的 action
 */
public final class ActionConstants {

	/**
	 * Sent by the roles grid when a generated role has been downloaded (extra "fullName"); the
	 * fitting room listens for it under the name ACTION_REPLACE_ROLE, so both are one action.
	 */
	public static final String ACTION_GENERATE_FINISHED = "com.talbedor.facebox.action.GENERATE_FINISHED";
	public static final String ACTION_REPLACE_ROLE = ACTION_GENERATE_FINISHED;
}
