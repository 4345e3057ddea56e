/*
 * Holds the address and the context given at construction. It starts the viewer with that context,
 * not the clicked view's, and ignores the view argument.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click handler of an underlined link text (TimetableUtils.setUnderlineClick): opens the address
 * with ACTION_VIEW. An address nothing can open (such as an empty one) is printed and ignored.
 */
final class UnderlineClickListener implements View.OnClickListener {
	private String url;
	private Context context;

	UnderlineClickListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
