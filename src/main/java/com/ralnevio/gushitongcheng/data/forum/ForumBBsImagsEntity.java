/*
 * Serializable holder for one forum image entry: pic and thbpic strings, a title, a count and four
 * float fields.
 */
package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

public class ForumBBsImagsEntity implements Serializable {

	public float th;
	public int count;
	public String pic;
	public float w;
	public float h;
	public float tw;
	public String title;
	public String thbpic;
}
