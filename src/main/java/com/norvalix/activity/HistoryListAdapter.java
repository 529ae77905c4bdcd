/*
 * Feeds a list view a fixed number of history rows, each inflated from the history_item layout
 * with only its index text set to the row position. getItem and getItemId return null and 0, so no
 * row is tied to any data item.
 */
package com.norvalix.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalia.activity.R;

class HistoryListAdapter extends BaseAdapter
{
    final Test test;

    LayoutInflater inflater;

    public HistoryListAdapter(Test test)
    {
        this.test = test;
        // The inflater is built once from the Test activity's application context and reused by
        // every getView call.
        inflater = LayoutInflater.from(test.getApplicationContext());
    }

    // 获得数据的数量
    public int getCount()
    {
        // The count is fixed at five, so getView is asked for positions 0 to 4 and the index texts
        // read "0" to "4".
        return 5;
    }

    // 获得指定位置的数据
    public Object getItem(int position)
    {
        return null;
    }

    // 获得指定位置的行的ID
    public long getItemId(int position)
    {
        return 0;
    }

    // 获得指定位置的列表项的视图
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 填充列表项布局
        convertView = inflater.inflate(R.layout.history_item, null);
        // 初始化列表项视图中的数据项
        TextView indexTextView = (TextView) convertView.findViewById(R.id.index);
        // getView inflates a new row on every call instead of reusing convertView, so each row
        // starts from the layout's default texts.
        TextView usernameTextView = (TextView) convertView.findViewById(R.id.username);
        TextView dateTextView = (TextView) convertView.findViewById(R.id.date);
        TextView messageTextView = (TextView) convertView.findViewById(R.id.message);
        // 加载指定数据替换标签中的默认值
        indexTextView.setText(String.valueOf(position));
        return convertView;
    }
}
