/*
 * Binds shopping-cart items into rows that show the product image, name, current price,
 * struck-through real price, formatted attributes and quantity. A row's checked state is not kept
 * on the cart item. It lives in the LitePal table of AllCheckProduct records keyed by cartId: each
 * bind queries that table, and each checkbox tap inserts or deletes the record before notifying
 * the listener. Add and reduce taps only forward the row position to ShopCartChangeListener. The
 * caller is expected to change the quantity and hand the adapter a new list through setCartItems.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleFilterClickEvent;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 填充购物车商品的适配器
 */
public class ShopCartRecyclerViewAdapter extends RecyclerView.Adapter<ShopCartRecyclerViewAdapter.ViewHolder> {
	private Context context;
	private List<NewOneShopCart> cartItems;
	/**
	 * Receives every user action from the rows; it is dereferenced without a null check, so
	 * setChangeListener has to be called before any add, reduce or checkbox tap.
	 */
	ShopCartChangeListener listener;

	public ShopCartRecyclerViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list as the row source and redraws every row, so the listener can push
	 * updated quantities back through here.
	 */
	public void setCartItems(List<NewOneShopCart> cartItems) {
		this.cartItems = cartItems;
		notifyDataSetChanged();
	}

	public void setChangeListener(ShopCartChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_shop_cart, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Appends a fixed query suffix to the product image URL, shows the placeholder until the
		// load finishes, and lets Glide show a 0.1-scale thumbnail first.
		Glide.with(context).load(cartItems.get(position).getProdImg() + "?imageView2/1/w/150/h/150").crossFade().placeholder(R.mipmap
				.icon_not_loading_image).thumbnail(0.1f).into(holder.icon);
		holder.nameText.setText(String.valueOf(cartItems.get(position).getProdName()));
		holder.priceNowText.setText("￥" + String.valueOf(cartItems.get(position).getPriceNow()));
		// setFlags replaces the paint's flags, so anti-aliasing is set again together with the
		// strike-through; doing it on each bind keeps recycled rows consistent.
		holder.priceRealText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.priceRealText.setText("￥" + String.valueOf(cartItems.get(position).getPriceReal()));
		// Empty attributes set an empty text explicitly, so a recycled row cannot keep the
		// previous item's description.
		if (UtilString.isEmpty(cartItems.get(position).getProdAttributes())) {
			holder.descText.setText("");
		} else {
			holder.descText.setText(StringUtils.formatAttributes(
					String.valueOf(cartItems.get(position).getProdAttributes())));
		}

		// A stored AllCheckProduct with this row's cartId means the row is selected; no record
		// means unselected.
		final AllCheckProduct allCheckProduct = DataSupport.where(
				"cartId=?", String.valueOf(cartItems.get(position).getCartId())).findFirst(AllCheckProduct.class);

		if (allCheckProduct != null) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// With prodNum 3 the minus button and "3" are visible; with 0 both become INVISIBLE, which
		// keeps their layout space, so only adding is possible.
		if (cartItems.get(position).getProdNum() > 0) {
			holder.reduceButton.setVisibility(View.VISIBLE);
			holder.numText.setVisibility(View.VISIBLE);
			holder.numText.setText(String.valueOf(cartItems.get(position).getProdNum()));
		} else {
			holder.reduceButton.setVisibility(View.INVISIBLE);
			holder.numText.setVisibility(View.INVISIBLE);
			holder.numText.setText(String.valueOf(cartItems.get(position).getProdNum()));
		}

		// OnDoubleFilterClickEvent wraps the click, and the subclass handles it in onDoubleClick;
		// the bound position is passed on unchanged.
		holder.addButton.setOnClickListener(new OnDoubleFilterClickEvent() {
			@Override
			public void onDoubleClick(View v) {
				listener.onAdd(position);
			}
		});

		holder.reduceButton.setOnClickListener(new OnDoubleFilterClickEvent() {
			@Override
			public void onDoubleClick(View v) {
				listener.onReduce(position);
			}
		});

		// An OnClickListener is used rather than a checked-change listener, so the setChecked
		// calls made while binding do not trigger a database write.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, isChecked already returns the new state. Checking
				// copies the ids, current price, quantity and bus user id into a record.
				// saveIfNotExist leaves an existing record for the same cartId in place rather
				// than adding a duplicate.
				if (holder.checkBox.isChecked()) {
					AllCheckProduct checkProduct = new AllCheckProduct();
					cartItems.get(position).getCartId();
					checkProduct.setCartId(cartItems.get(position).getCartId());
					checkProduct.setProdId(cartItems.get(position).getProdId());
					checkProduct.setPriceNow(cartItems.get(position).getPriceNow());
					checkProduct.setProdNum(cartItems.get(position).getProdNum());
					checkProduct.setUserId(cartItems.get(position).getBusUserId());
					checkProduct.saveIfNotExist(
							"cartId=?",
							String.valueOf(cartItems.get(position).getCartId()));
					// The listener runs after the database write, so it sees the updated
					// selection.
					listener.onItemChecked(position);
				} else {
					// Unchecking removes every record with this cartId, which makes the next bind
					// show the row unchecked.
					DataSupport.deleteAll(AllCheckProduct.class,
							"cartId=?",
							String.valueOf(cartItems.get(position).getCartId()));
					listener.onItemUnchecked(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return UtilList.getCount(cartItems);
	}

	/**
	 * Looks up each child view once per inflated row, so binding only sets values on cached
	 * references.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		CheckBox checkBox;
		ImageView icon;
		ImageView reduceButton;
		ImageView addButton;
		TextView nameText;
		TextView descText;
		TextView priceNowText;
		TextView priceRealText;
		TextView numText;
		ImageView divider;

		public ViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.shop_cart_item_check);
			icon = (ImageView) itemView.findViewById(R.id.shop_cart_item_icon);
			reduceButton = (ImageView) itemView.findViewById(R.id.shop_cart_item_reduce);
			addButton = (ImageView) itemView.findViewById(R.id.shop_cart_item_add);
			nameText = (TextView) itemView.findViewById(R.id.shop_cart_item_name);
			descText = (TextView) itemView.findViewById(R.id.shop_cart_item_des);
			priceNowText = (TextView) itemView.findViewById(R.id.shop_cart_item_price_now);
			priceRealText = (TextView) itemView.findViewById(R.id.shop_cart_item_price_real);
			numText = (TextView) itemView.findViewById(R.id.shop_cart_item_num);
		}
	}

	/**
	 * Every callback carries the adapter position of the row that raised it.
	 */
	public interface ShopCartChangeListener {
		void onAdd(int position);

		void onReduce(int position);

		void onItemRemoved(int position);

		void onItemChecked(int position);

		void onItemUnchecked(int position);
	}
}
