package info.selmevia.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import yundzhihui.sse.apk.R;

/**
 * Lists the activity's products, each row with a buy button.
 */
final class ProductAdapter extends ArrayAdapter<CourseInfo> {

	private int rowLayoutId;
	UpgradeActivity activity;
	Context context;

	public ProductAdapter(UpgradeActivity activity, Context context, int rowLayoutId) {
		// Both the super call and rowLayoutId always use product_list_row, whatever layout id is
		// passed in.
		super(context, R.layout.product_list_row, activity.products);
		this.activity = activity;
		this.context = context;
		this.rowLayoutId = R.layout.product_list_row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder vh;

		// --- use recycled view if possible ---
		if (convertView == null) {
			convertView = View.inflate(getContext(), rowLayoutId, null);
			vh = new ProductViewHolder(convertView);
			convertView.setTag(vh);
		}
		else {
			vh = (ProductViewHolder) convertView.getTag();
		}

		// IMPORTANT: The rest of the method must populate the row views
		// with the data corresponding to the element at the "position"
		// parameter. DO NOT do anything just based on "if convertView == null",
		// since the object is reused.
		CourseInfo product = activity.products.get(position);

		vh.nameView.setText(product.title);
		vh.descriptionView.setText(product.location);
		vh.buyButton.setText(product.note);
		// The tag carries the product, so BuyClickListener knows which item was tapped without
		// using the position.
		vh.buyButton.setTag(product);

		// Enabled state is set in both branches because a recycled row may still hold the previous
		// row's state.
		if (product.hidden) {
			// switch off the button
			vh.buyButton.setEnabled(false);
		}
		else {
			vh.buyButton.setEnabled(true);
		}

		// make buy button clickable
		vh.buyButton.setOnClickListener(new BuyClickListener(this));

		return convertView;
	}

	@Override
	public int getCount() {
		// A null product list shows as empty instead of throwing.
		if (activity.products == null) {
			return 0;
		}
		return activity.products.size();
	}
}
