/*
 * Shows a product search page whose history tags come from the "records" table behind
 * RecordSQLiteOpenHelper. queryData reads every saved name into mVals, newest first, and
 * initHistorySearch then binds those names to the flow layout. The two run in that order in
 * initViews, in onStart and after history is cleared. Tapping a tag opens the search result screen
 * with that name and the coordinate received in the intent. The top bar's search controls open it
 * with the coordinate only.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.widget.RecordSQLiteOpenHelper;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchProductActivity extends BaseCustomTopActivity implements View.OnClickListener {

    private RecordSQLiteOpenHelper helper;
    private TagFlowLayout mFlowLayout;
    private TagFlowLayout hotFlowLayout;
    private EditText mSearch;
    /**
     * Taken from the "coordinate" extra and passed unchanged to every search result launch.
     */
    private String coodinate;
    /**
     * Fixed tag texts for the hot search layout.
     */
    private String[] hotVals = new String[]{"大润发", "酸奶", " 世纪华联 ", "可口可乐"};
    private List<String> stringList;
    private TextView tv;
    /**
     * History names from the last queryData call; both the tag adapter and the tag click handler
     * index this array, so it must be reloaded before the adapter is rebuilt.
     */
    private String[] mVals;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        this.setStatusBarColor(getResources().getColor(R.color.common_view_blue));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_top_search_title, null);
        viewTop.findViewById(R.id.search_product_back_bt).setOnClickListener(this);
        mSearch = (EditText) findViewById(R.id.xSearchInput);
        viewTop.findViewById(R.id.tx_search).setOnClickListener(this);
        viewTop.findViewById(R.id.home_goods_search).setOnClickListener(this);
        this.setCustomTop(viewTop);
    }

    @Override
    protected void initLayout() {

        coodinate = getIntent().getStringExtra("coordinate");
        setContentView(R.layout.activity_jbwl_search);
        findViewById(R.id.history_delet).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        helper = new RecordSQLiteOpenHelper(this);
        queryData();
        initHistorySearch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads history whenever the page becomes visible, so searches saved while another
        // screen was on top show up on return.
        queryData();
        initHistorySearch();
    }

    private void initHotSearch() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        // At most four tags can be selected at once.
        hotFlowLayout.setMaxSelectCount(4);
        hotFlowLayout.setAdapter(new TagAdapter<String>(hotVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.search_tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    private void initHistorySearch() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.mflowlayout);
        mFlowLayout.setMaxSelectCount(4);
        // The adapter takes the current mVals array; a later queryData alone does not change what
        // is shown until this method runs again.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                tv = (TextView) mInflater.inflate(R.layout.search_tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Marks the tapped tag with the selected background before opening the results;
                // returning true reports the click as handled.
                view.setBackground(getResources().getDrawable(R.drawable.select_backgroudshap));
                JiaBianDispatcher.openSearchResult(SearchProductActivity.this,
                        mVals[position], coodinate);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.history_delet:
                // Empties the table, then re-reads it (now giving an empty array) and rebuilds the
                // tags, so the cleared history disappears at once.
                deleteData();
                queryData();
                initHistorySearch();
                break;
            case R.id.search_product_back_bt:
                this.finish();
                break;
            case R.id.tx_search:
                // Opens the results without a keyword; the other search control below does the
                // same.
                JiaBianDispatcher.openSearchResult(this, coodinate);
                break;
            case R.id.home_goods_search:
                JiaBianDispatcher.openSearchResult(this, coodinate);
                break;
        }
    }

    private void deleteData() {
        // Removes every row from records.
        String sqldelete = "delete from records";

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sqldelete);
        db.close();
    }

    /**
     * Rows are read in descending id order, so the highest id comes first: ids 1, 2, 3 yield the
     * names of 3, 2, 1. Only the name column is kept, and an empty table gives an empty array.
     */
    private void queryData() {
        // 查询全部数据
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select *  from records order by id desc ", null);
        stringList = new ArrayList<>();
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex("name");
            String name = cursor.getString(columnIndex);
            stringList.add(name);
        }
        cursor.close();
        mVals = stringList.toArray(new String[stringList.size()]);
    }
}
