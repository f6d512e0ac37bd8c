/*
 * Lazily created singleton that holds the subject array, two lesson lists and the chat manager,
 * shared by every caller of getIns.
 */
package com.example.master.logic;

import com.example.master.bean.Level;
import com.example.master.bean.Sort;

import org.jivesoftware.smack.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the course picker (subjects and lessons) and the chat manager. Getters
 * return the live objects, not copies.
 */
public class CommonLogic {

	/**
	 * Set on the first getIns call and kept for the life of the process.
	 */
	private static CommonLogic ins;
	/**
	 * Subjects of the course picker. Starts empty and clearSort empties it again, so getSort never
	 * returns null.
	 */
	private Sort[] sort = new Sort[0];
	/**
	 * Every lesson of every subject.
	 */
	private List<Level> level = new ArrayList<Level>();
	/**
	 * The lessons of the selected subject, shown by LevelAdapter.
	 */
	private List<Level> level1 = new ArrayList<Level>();
	/**
	 * Null until MyService has logged in to the chat server.
	 */
	private ChatManager mChatManager;

	public static CommonLogic getIns() {
		if (ins == null) {
			ins = new CommonLogic();
		}
		return ins;
	}

	public Sort[] getSort() {
		return sort;
	}

	/**
	 * Stores the array as given; passing null breaks the rule that getSort never returns null.
	 */
	public void setSort(Sort[] sort) {
		this.sort = sort;
	}

	/**
	 * Replaces the array rather than clearing it, so a caller still holding the old array keeps
	 * its contents.
	 */
	public void clearSort() {
		sort = new Sort[0];
	}

	public List<Level> getLevel() {
		return level;
	}

	public void clearLevel() {
		// Clears in place, so every holder of the list returned by getLevel sees it empty too.
		level.clear();
	}

	public List<Level> getLevel1() {
		return level1;
	}

	public void clearLevel1() {
		// Also clears in place, so an adapter built on getLevel1 shows no rows after its next
		// notifyDataSetChanged.
		level1.clear();
	}

	public ChatManager getmChatManager() {
		return mChatManager;
	}

	public void setmChatManager(ChatManager mChatManager) {
		this.mChatManager = mChatManager;
	}
}
