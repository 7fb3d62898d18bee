/*
 * Shadows that let the real tab code run under Robolectric. The two empty shadows add no
 * implementations, so real TabHost and TabSpec methods run. TabActivities keeps one started
 * activity per tab id.
 */
package com.lordator.ganbing728;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

/**
 * The host's part of tabs whose content is an activity: TabHost runs its real code (Robolectric's own shadow only
 * records the tabs), and LocalActivityManager, which needs a real ActivityThread, starts the tab's activity in
 * Robolectric and hands its window to the tab.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * Each tab id keeps its own activity, so switching back to a tab reuses it and getActivity
		 * can return it.
		 */
		private final Map<String, Activity> activities = new HashMap<String, Activity>();

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity activity = activities.get(id);
			if (activity == null) {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				// A new activity runs through create, start, postCreate with no saved state, and
				// resume, all once. Later calls with the same id return the window of that same
				// activity.
				activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
				activities.put(id, activity);
			}
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}
	}
}
