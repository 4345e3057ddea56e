/*
 * Holds the name, description and buy button views of one product row. ProductAdapter finds them
 * once per inflated row and reuses them when that row is recycled.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

final class ProductViewHolder {
	public TextView nameView;
	public TextView descriptionView;
	public Button buyButton;

	public ProductViewHolder(View v) {
		nameView = (TextView) v.findViewById(R.id.tvName);
		descriptionView = (TextView) v.findViewById(R.id.tvDescription);
		buyButton = (Button) v.findViewById(R.id.btnBuy);
	}
}
