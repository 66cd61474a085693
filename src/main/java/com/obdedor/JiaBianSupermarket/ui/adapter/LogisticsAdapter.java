/*
 * Draws a vertical delivery timeline from a JSONArray, one row per entry, filling the status and
 * time texts from each entry's "context" and "time" strings. createHolder and bindHolder do the
 * work behind the RecyclerView callbacks. A row's position decides its look: the first entry gets
 * a 15dp green dot and green text, and later entries get a 10dp gray dot and gray text. The
 * connecting line runs below the first dot, above the last dot and through the middle dots, so the
 * rows join into one line; with a single entry the line is hidden.
 */
package com.obdedor.JiaBianSupermarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsAdapterHolder> {

    /**
     * Log tag for the debug lines written while rows are created and bound.
     */
    private String tag = "LogisticsActivity";

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference, so getItemCount reads the array's current length on each call.
     */
    private JSONArray statuses;

    public LogisticsAdapter(Context context, JSONArray statuses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        return statuses.length();
    }

    public LogisticsAdapterHolder createHolder(ViewGroup parent, int viewType) {
        Log.d(tag, "onCreateViewHolder: onCreateViewHolder");
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        LogisticsAdapterHolder holder = new LogisticsAdapterHolder(inflater.inflate(R.layout.recycleview_item_delivery_info, parent, false));
        return holder;
    }

    public void bindHolder(LogisticsAdapterHolder holder, int position) {
        Log.d(tag, "onCreateViewHolder: onBindViewHolder");

        try {
            // JSONArray.get throws JSONException for an index out of range or a null value; the
            // catch below then leaves the row showing whatever it showed when last bound.
            JSONObject info = (JSONObject) statuses.get(position);

            Log.d(tag, "onBindViewHolder: info.optString(status)=" + info.optString("status"));
            Log.d(tag, "onBindViewHolder: info.optString(time)=" + info.optString("time"));

            // The displayed text comes from "context", while "status" is only logged; optString
            // gives an empty string for a missing key.
            holder.statusText.setText(info.optString("context"));
            holder.timeText.setText(info.optString("time"));

            // Every branch sets the icon, its size, both text colors, the line's layout params and
            // the line's visibility, so a recycled row keeps nothing from a row at another
            // position. New LayoutParams are built each time because rules added to a reused
            // object would stay on it.
            if (position == 0) {
                // A single entry is both first and last, so its line is made INVISIBLE, which
                // keeps its space but draws nothing below the dot.
                if (statuses.length() == 1) {
                    holder.statusIcon.setImageResource(R.drawable.shape_circle_logistics_green);
                    // The 15 passed to dip2px gives the first dot a larger size than the 10 used
                    // for every other row.
                    RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 15f), DensityUtils.dip2px(context, 15f));
                    imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    holder.statusIcon.setLayoutParams(imageViewLayoutParams);

                    holder.timeText.setTextColor(context.getResources().getColor(R.color.main_green_color));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.main_green_color));

                    RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 1f), ViewGroup.LayoutParams.MATCH_PARENT);
                    lineViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.iv_status);
                    lineViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.lineView.setLayoutParams(lineViewLayoutParams);
                    holder.lineView.setVisibility(View.INVISIBLE);
                } else {
                    holder.statusIcon.setImageResource(R.drawable.shape_circle_logistics_green);
                    RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 15f), DensityUtils.dip2px(context, 15f));
                    imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    holder.statusIcon.setLayoutParams(imageViewLayoutParams);

                    holder.timeText.setTextColor(context.getResources().getColor(R.color.main_green_color));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.main_green_color));

                    RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 1f), ViewGroup.LayoutParams.MATCH_PARENT);
                    lineViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.iv_status);
                    lineViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.lineView.setLayoutParams(lineViewLayoutParams);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            } else if (position == statuses.length() - 1) {
                holder.statusIcon.setImageResource(R.drawable.shape_circle_logistics_gray);
                RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 10f));
                imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                holder.statusIcon.setLayoutParams(imageViewLayoutParams);

                holder.timeText.setTextColor(context.getResources().getColor(R.color.main_gray_color_1));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.main_gray_color_1));

                RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 1f), ViewGroup.LayoutParams.MATCH_PARENT);
                // ABOVE the dot means the line joins up to the previous row and stops at the last
                // dot.
                lineViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.iv_status);
                lineViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.lineView.setLayoutParams(lineViewLayoutParams);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setImageResource(R.drawable.shape_circle_logistics_gray);
                RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 10f));
                imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                holder.statusIcon.setLayoutParams(imageViewLayoutParams);

                holder.timeText.setTextColor(context.getResources().getColor(R.color.main_gray_color_1));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.main_gray_color_1));

                RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 1f), ViewGroup.LayoutParams.MATCH_PARENT);
                // With no BELOW or ABOVE rule, the line spans the whole row height through the
                // dot's position, joining the rows above and below.
                lineViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.lineView.setLayoutParams(lineViewLayoutParams);
                holder.lineView.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            // A failed entry is only printed; no row is removed and nothing is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(LogisticsAdapterHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public LogisticsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Static holder whose four views are looked up once for each inflated row.
     */
    public static class LogisticsAdapterHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        ImageView lineView;
        TextView statusText;
        TextView timeText;

        LogisticsAdapterHolder(View itemView) {
            super(itemView);
            lineView = (ImageView) itemView.findViewById(R.id.iv_line);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
