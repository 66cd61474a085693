/*
 * Drives a RecyclerView of audio lessons. Each row shows a title, an image, a description, a play
 * count, a free badge and a praise icon. The backing list starts empty; setAudioItems replaces it,
 * while appendAudioItems and replaceAudioItems change it in place, and all three refresh the view.
 * Each holder attaches its click handlers once, when created. A click reports a position index and
 * the item's id as text to the onItemClickListener.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleClickEvent;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HappyStudyListAdapter extends RecyclerView.Adapter<HappyStudyListAdapter.HappyStudyListViewHolder> {
    private onItemClickListener itemClickListener;
    /**
     * Starts as an empty list, so appendAudioItems and replaceAudioItems work before any
     * setAudioItems call.
     */
    private List<AudioItem> audioItems = new ArrayList<>();
    private Context context;

    public HappyStudyListAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public HappyStudyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HappyStudyListViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public HappyStudyListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new HappyStudyListViewHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_new_happy_study_category_item, parent, false));
    }

    public void bindItemHolder(HappyStudyListViewHolder holder, int position) {
        holder.bindData(position);
    }

    public AudioItem getItem(int position) {
        return audioItems.get(position);
    }

    public String getItemIdString(int position) {
        return String.valueOf(audioItems.get(position).getId());
    }

    @Override
    public int getItemCount() {
        // A null list, which setAudioItems can install, counts as zero rows.
        return audioItems == null ? 0 : audioItems.size();
    }

    /**
     * The current backing list, unless it is the caller's list, is emptied first, then the
     * caller's list becomes the backing list.
     * Later appends and replaces write into that caller's list.
     */
    public void setAudioItems(List<AudioItem> audioItems) {
        // The identity check stops a repeated call with the same list from clearing the very items
        // it is about to install.
        if (this.audioItems != null && this.audioItems != audioItems) {
            this.audioItems.clear();
        }
        this.audioItems = audioItems;
        notifyDataSetChanged();
    }

    public void appendAudioItems(List<AudioItem> audioItems) {
        // Appends into whatever list object is current, which after setAudioItems is the caller's
        // own list.
        this.audioItems.addAll(audioItems);
        notifyDataSetChanged();
    }

    public void replaceAudioItems(List<AudioItem> audioItems) {
        // Clears and refills the current list object instead of swapping references, so any other
        // holder of that list sees the new contents.
        this.audioItems.clear();
        this.audioItems.addAll(audioItems);
        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position, String prodId);

        void onCommentClick(View view, int position, String prodId);

        void onPraiseClick(View view, int position, String prodId);
    }

    class HappyStudyListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private ImageView freeIcon;
        private ImageView praiseIcon;
        private TextView descView;
        private TextView timeView;
        private LinearLayout commentLayout;
        private LinearLayout praiseLayout;

        public HappyStudyListViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_category_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            freeIcon = (ImageView) itemView.findViewById(R.id.iv_free);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            descView = (TextView) itemView.findViewById(R.id.tv_category_desc);
            timeView = (TextView) itemView.findViewById(R.id.tv_category_item_time);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_item_comment);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_category_item_praise);

            // These handlers are set once per holder. They read the position at click time through
            // getAdapterPosition, not the position given at bind time.
            itemView.setOnClickListener(this);
            commentLayout.setOnClickListener(this);

            praiseLayout.setOnClickListener(new OnDoubleClickEvent() {
                @Override
                public void onDoubleClick(View v) {
                    // The listener receives getAdapterPosition() minus one, and the id is looked
                    // up at that same index. For example, a holder at adapter position 4 reports
                    // index 3 and the id of item 3.
                    itemClickListener.onPraiseClick(v, getAdapterPosition() - 1, getItemIdString(getAdapterPosition() - 1));
                }
            });
        }

        public void bindData(int position) {
            UtilLog.log("getAdapterPosition()=" + getAdapterPosition());
            UtilLog.log("position=" + position);
            // Fills every view from the item at the bind position. The two log calls above record
            // that position and getAdapterPosition() side by side.
            AudioItem item = getItem(position);
            titleView.setText(item.getProdName());
            // 音频显示图片
            Glide.with(context).load(item.getProdImg()).into(iconView);
            descView.setText(item.getAttribute());
            // 播放次数，超过 9999 以“万”为单位显示
            long lookNum = item.getProdLookNmu();
            // Worked example: 123456 moves four places left to 12.3456 and is truncated by
            // ROUND_DOWN to 12.3, showing 12.3万. 10000 shows 1.0万, and 9999 stays 9999次.
            if (lookNum > 9999) {
                BigDecimal bigDecimal = BigDecimal.valueOf(lookNum).movePointLeft(4);
                BigDecimal wan = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
                timeView.setText(wan + "万");
            } else {
                timeView.setText(lookNum + "次");
            }

            int isFavor = item.getIsFavorite();
            int isJuicier = item.getIsAudition();
            // Only 0 and 1 are handled. Any other isAudition value leaves the badge as a previous
            // bind set it on a recycled row, and the same holds for the praise icon below.
            switch (isJuicier) {
                case 0:
                    freeIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    freeIcon.setVisibility(View.VISIBLE);
                    break;
            }
            switch (isFavor) {
                case 0:
                    praiseIcon.setImageResource(R.mipmap.happy_study_nice_d);
                    break;
                case 1:
                    praiseIcon.setImageResource(R.mipmap.happy_study_nice_s);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The item view and the comment layout share this handler, so the clicked view is told
            // apart by identity. Each branch reports the same minus-one index and its id.
            if (v == itemView) {
                itemClickListener.onItemClick(v, getAdapterPosition() - 1, getItemIdString(getAdapterPosition() - 1));
            } else if (v == commentLayout) {
                itemClickListener.onCommentClick(v, getAdapterPosition() - 1, getItemIdString(getAdapterPosition() - 1));
            }
        }
    }
}
