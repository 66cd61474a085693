/*
 * Binds a list of comments into rows that show the user name, the creation date, the avatar and
 * the content, and marks the last row with a finish label. Content is shown in one of three ways.
 * Text containing "src" is parsed as HTML whose image sources resolve to local emoji drawables
 * through EmojiUtils. Text that AndroidEmoji reports as emoji goes through an encode/decode pass
 * and then AndroidEmoji.ensure. Anything else is set as plain text. setComments replaces the list;
 * appendComments grows the current list in place.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyCommentBean;
import com.obdedor.JiaBianSupermarket.util.EmojiUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.List;

public class StudyCommentRecyclerViewAdapter extends RecyclerView.Adapter<StudyCommentRecyclerViewAdapter
		.ViewHolder> {
	private Context context;
	/**
	 * appendComments adds to this list object directly, so setComments must first have supplied a
	 * mutable list.
	 */
	private List<StudyCommentBean.DataBean.ResultsBean> comments;

	public StudyCommentRecyclerViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
				.recycleview_item_happy_study_comment, parent, false));
	}

	public void setComments(List<StudyCommentBean.DataBean.ResultsBean> comments) {
		UtilLog.debug("refresh");
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * A non-empty page is appended and all rows are redrawn. An empty page leaves the list as it
	 * is and only triggers a redraw.
	 */
	public void appendComments(List<StudyCommentBean.DataBean.ResultsBean> comments) {
		if (UtilList.isNotEmpty(comments)) {
			this.comments.addAll(comments);
			notifyDataSetChanged();
		} else {
			setComments(this.comments);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		StudyCommentBean.DataBean.ResultsBean bean = comments.get(position);
		holder.userNameText.setText(bean.getUserName());
		// createTime is formatted by UtilDate with a year, month and day pattern.
		holder.timeText.setText(UtilDate.formatDate(bean.getCreateTime(), "yyyy年MM月dd日"));
		String content = bean.getContent();
		// Any content that contains "src" is treated as HTML with image tags.
		if (content.contains("src")) {
			// Resolves the emoji images referenced in the comment HTML to local drawables
			Html.ImageGetter mImageGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					UtilLog.debug("source=" + source);
					// The segment after the first "/" is the emoji key; a source without "/" or
					// with an unknown key shows no emoji.
					String[] split = source.split("/");
					if (split.length < 2) {
						return null;
					}
					UtilLog.debug("split[1]=" + split[1]);
					Integer resId = EmojiUtils.getEmojiResId(split[1]);
					// A null id and an id of 0 both mean the key has no emoji resource.
					if (resId == null || resId == 0) {
						return null;
					}
					Drawable drawable = context.getResources().getDrawable(resId);
					// Html sizes the image by the drawable's bounds; these are 48 by 48 raw
					// pixels, not scaled by screen density.
					drawable.setBounds( 0, 0, 16 * 3, 16 * 3 );
					return drawable;
				}
			};

			// With a null tag handler, HTML tags that Html does not know are skipped.
			holder.contentText.setText(Html.fromHtml(content, mImageGetter, null));
		} else if (AndroidEmoji.isEmoji(content)) {
			String s = encodeUnicode(content);
			String s1 = decodeUnicode(s);
			holder.contentText.setText(AndroidEmoji.ensure(s1));
		} else {
			holder.contentText.setText(bean.getContent());
		}

		Glide.with(context).load(bean.getUserImg()).into(holder.avatar);
		// Only the last position shows the finish label; with 5 comments that is position 4. The
		// GONE branch clears it on recycled rows.
		if (position == (UtilList.getCount(comments) - 1)) {
			holder.finishText.setVisibility(View.VISIBLE);
		} else {
			holder.finishText.setVisibility(View.GONE);
		}
	}
	@Override
	public int getItemCount() {
		return UtilList.getCount(comments);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private RoundImageView avatar;
		private TextView userNameText;
		private TextView timeText;
		private TextView contentText;
		private TextView finishText;

		public ViewHolder(View itemView) {
			super(itemView);
			avatar = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
			userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
			timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);
			contentText = (TextView) itemView.findViewById(R.id.tv_comment_content);
			finishText = (TextView) itemView.findViewById(R.id.tv_finish);
		}
	}


	// Replaces escaped unicode sequences (backslash, u, four hex digits) with their characters
	public String decodeUnicode(String dataStr) {
		if (dataStr == null) {
			return null;
		}
		final StringBuffer buffer = new StringBuffer();
		int length = dataStr.length();
		for (int i = 0; i < length; i++) {
			char charAt = dataStr.charAt(i);
			if (charAt == '\\') {
				if (i < (length - 5)) {
					char c1 = dataStr.charAt(i + 1);
					if (c1 == 'u' || c1 == 'U') {
						try {
							char bi = (char) Integer.parseInt(dataStr.substring(i + 2, i + 6), 16);
							buffer.append(bi);
							i += 5;
						} catch (NumberFormatException e) {
							buffer.append(dataStr.charAt(i));
						}
					} else {
						buffer.append(dataStr.charAt(i));
					}
				} else {
					buffer.append(dataStr.charAt(i));
				}
			} else {
				buffer.append(dataStr.charAt(i));
			}
		}
		return buffer.toString();
	}

	// Escapes every character as a backslash-u sequence with four hex digits
	public String encodeUnicode(String gbString) {
		StringBuffer unicodeBytes = new StringBuffer();
		for (int i = 0; i < gbString.length(); i++) {
			String hexB = Integer.toHexString(gbString.charAt(i));
			while (hexB.length() < 4) {
				hexB = "0" + hexB;
			}
			unicodeBytes.append("\\u" + hexB);
		}
		return unicodeBytes.toString();
	}
}
