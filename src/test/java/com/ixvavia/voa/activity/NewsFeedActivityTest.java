package com.ixvavia.voa.activity;

import static org.junit.Assert.assertEquals;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.voa.AppTest;

import org.junit.Test;

import java.util.Arrays;

public class NewsFeedActivityTest extends AppTest {

	@Test
	public void startListsEachGroupInItsTabUnderTheFeedDate() {
		NewsFeedActivity activity = startFeed();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("Tuesday, 15 December 2026", bar.getSubtitle());
		assertEquals(3, bar.getTabCount());
		assertEquals(Arrays.asList("pakistan-1", "pakistan-2"), ids(activity));
		selectTab(activity, 1);
		assertEquals(Arrays.asList("world-1"), ids(activity));
		// Sports, like any other group, goes to the science tab.
		selectTab(activity, 2);
		assertEquals(Arrays.asList("sports-1", "science-1"), ids(activity));
	}
}
