/*
 * onCreate loads the subjects once into the subjects field and lists them through
 * SubjectListAdapter, showing an empty view when there are none. The static helpers take the
 * activity explicitly, and showRowMenu looks up the subject by list position before handing it to
 * SubjectMenuItemListener. A banner ad is loaded only with a network connection and without
 * buyRemoveAd; otherwise its area is hidden. onDestroy releases the ad view.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import yundzhihui.sse.apk.R;

/**
 * The subject list screen: every subject of the selected timetable with its number of sessions.
 * A row's menu edits the subject (the result carries its id as extra "subjectId", and MainActivity
 * opens the edit dialog) or deletes it after a confirmation.
 */
public class SubjectListActivity extends AppCompatActivity {

	/**
	 * The activity itself, kept as a Context for the helpers below.
	 */
	Context context = this;

	/**
	 * Starts empty and is replaced in onCreate; showRowMenu indexes it by list position, so
	 * positions must match its order.
	 */
	List<Subject> subjects = new ArrayList<Subject>();
	SubjectListAdapter subjectAdapter;

	AdView adView;
	RelativeLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TimetableUtils.applyTheme(context, this);
		setContentView(R.layout.activity_subject_list);

		subjects = loadSubjects();
		subjectAdapter = new SubjectListAdapter(this, context, R.layout.subject_list_row);

		ListView listView = (ListView) findViewById(R.id.lvSubject);
		listView.setEmptyView(findViewById(R.id.emptyView));
		listView.setAdapter(subjectAdapter);

		// With no connection, or with buyRemoveAd set, the ad area is hidden at once and no ad
		// view is created.
		if (TimetableUtils.isNetworkConnected(context) && !AppSettings.buyRemoveAd) {
			loadAd();
		} else {
			hideAd();
		}
	}

	/**
	 * The subjects of the selected timetable; none when there is no selected timetable.
	 */
	List<Subject> loadSubjects() {
		Timetable timetable = MainActivity.loadSelectedTimetable(context);
		// Example: when no timetable is selected the list is empty, and the ListView shows its
		// empty view.
		if (timetable == null) {
			return new ArrayList<Subject>();
		}
		TimetableDbHelper db = new TimetableDbHelper(context);
		List<Subject> list = db.getSubjectsByTimetable(timetable.id);
		db.close();
		return list;
	}

	/**
	 * Row menu (edit, delete) for the subject at position, anchored on the tapped view.
	 */
	static void showRowMenu(SubjectListActivity activity, View view, int position) {
		PopupMenu popup = new PopupMenu(activity, view);
		popup.getMenu().add(Menu.NONE, R.id.action_edit, 0, R.string.edit);
		popup.getMenu().add(Menu.NONE, R.id.action_delete, 1, R.string.delete);
		// The listener is bound to the subject at this position when the menu opens.
		popup.setOnMenuItemClickListener(new SubjectMenuItemListener(activity, activity.subjects.get(position)));
		popup.show();
	}

	/**
	 * Hands the subject back to the main screen, which opens its edit dialog.
	 */
	static void editSubject(SubjectListActivity activity, Subject subject) {
		Intent intent = new Intent();
		// Only the id is put in the result, so the receiving screen has to look the subject up by
		// it.
		intent.putExtra("subjectId", subject.id);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Asks first; DeleteSubjectConfirmListener deletes, reloads the list and sets RESULT_OK.
	 */
	static void deleteSubject(SubjectListActivity activity, Subject subject) {
		String title = activity.getString(R.string.confirm_delete_subject_title);
		String desc = activity.getString(R.string.confirm_delete_subject_desc);
		// Outside the default usage mode the dialog text speaks of tasks instead of subjects; the
		// confirm and cancel listeners are the same.
		if (!AppSettings.isUsageModeDefault()) {
			title = activity.getString(R.string.confirm_delete_task_title);
			desc = activity.getString(R.string.confirm_delete_task_desc);
		}
		TimetableUtils.showTwoButtonDialog(activity, title, desc, activity.getString(R.string.ok),
				activity.getString(R.string.cancel), new DeleteSubjectConfirmListener(activity, subject),
				new IgnoreSubjectListDialogListener(activity));
	}

	private void loadAd() {
		try {
			adView = new AdView(this);
			adView.setAdUnitId("");
			adView.setAdSize(AdSize.SMART_BANNER);

			adLayout = (RelativeLayout) findViewById(R.id.adRelativeLayout);
			adLayout.addView(adView);

			AdRequest.Builder builder = new AdRequest.Builder();
			// When ads are held back, the method returns after the ad view has been added to the
			// layout but before any listener is set or any request is sent.
			if (!ConsentHelper.isAdHeldBack()) {
				ConsentHelper.addConsentExtras(context, builder);
			} else {
				return;
			}
			adView.setAdListener(new SubjectAdListener(this));
			adView.loadAd(builder.build());
		} catch (Exception e) {
			// Any failure while setting up the ad is only logged, and the screen works without it.
			e.printStackTrace();
		}
	}

	/**
	 * Shows the banner once an ad has loaded (SubjectAdListener).
	 */
	void showAd(RelativeLayout layout) {
		// Nothing happens without a layout, and the ad view is shown only if loadAd created it.
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
			if (adView != null)
				adView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the banner area, when there is no ad or ads were removed.
	 */
	void hideAd() {
		// The layout is looked up again instead of using adLayout, which is set only once loadAd
		// has run.
		RelativeLayout adRL = (RelativeLayout) findViewById(R.id.adRelativeLayout);
		if (adRL != null)
			adRL.setVisibility(View.GONE);
		if (adView != null)
			adView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// adView is null unless loadAd created it.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
