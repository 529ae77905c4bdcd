package com.norvalix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the host list with DeviceStatus entries. Only the row at HostList.selectedPosition shows
 * its delete button.
 */
class HostListAdapter extends BaseAdapter
{
    final HostList list;

    /**
     * Raw list holding only DeviceStatus; getHost casts each entry.
     */
    List hosts = null;

    private LayoutInflater inflater;

    public HostListAdapter(HostList list, Context context)
    {
        this.list = list;
        inflater = LayoutInflater.from(context);
        hosts = new ArrayList();
    }



    public DeviceStatus getHost(int position)
    {
        return (DeviceStatus) hosts.get(position);
    }

    /**
     * Replaces the contents with data's entries. The view refreshes only after
     * notifyDataSetChanged.
     */
    public void setHosts(List data)
    {
        hosts.clear();
        hosts.addAll(data);
    }

    /**
     * The host is deleted from the store by its id before it leaves the list, because
     * getHost(position) no longer reaches it after remove.
     */
    public void removeHost(int position)
    {
        list.hostDao.deleteHost(String.valueOf((getHost(position).getId())));
        hosts.remove(position);// 删除位置
        // -1 means no row is selected, which hides every delete button.
        list.selectedPosition = -1;// 退出之前主动选择
        notifyDataSetChanged();
    }

    // 获得数据的数量
    public int getCount()
    {
        return hosts.size();
    }

    // 获得指定位置的数据
    public Object getItem(int position)
    {
        return getHost(position);
    }

    // 获得指定位置的行的ID
    public long getItemId(int position)
    {
        return 0;
    }

    // 获得指定位置的列表项的视图
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HostViewHolder holder;
        // Views are looked up once per inflated row and cached in its tag, then reused for
        // recycled rows.
        if (convertView == null)
        {
            // 创建ViewHolder实例
            holder = new HostViewHolder(this);
            // 获得布局填充器
            convertView = inflater.inflate(R.layout.listview_host, null);
            // 实例化控件
            holder.hostName = (TextView) convertView.findViewById(R.id.tv_hostname);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delect);
            holder.statusBox = (CheckBox) convertView.findViewById(R.id.tv_hoststatus);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.iv_user);
            convertView.setTag(holder);
        } else
        {
            holder = (HostViewHolder) convertView.getTag();
        }
        // 获得指定位置的控件实例
        DeviceStatus data = (DeviceStatus) hosts.get(position);
        // 加载指定数据替换标签中的默认值
        if (data.getHostName() != null && data.getHostName().equals(""))
            holder.hostName.setText(data.getProductId());
        else if (data.getHostName() != null)
            holder.hostName.setText(data.getHostName());
        // 显示主机状态
        if (data.getHostStatus() == null || data.getHostStatus().equals("1"))// 主机不在线
        {
            // A null or "1" status means the host is offline: the box is unticked and the name
            // uses the normal text colour.
            holder.statusBox.setChecked(false);
            holder.hostName.setTextColor(list.getResources().getColor(R.color.text_normal));
        } else
        {
            holder.statusBox.setChecked(true);
        }

        // 显示主机用户身份
        if (data.getLevelCfg().equals("0"))// 此用户为管理员
        {
            // Levelcfg "0" marks an admin; any other value shows the operator icon.
            holder.userIcon.setImageResource(R.drawable.admin);
        } else
        {
            holder.userIcon.setImageResource(R.drawable.operator);
        }
        // 显示删除按键,如果非操作主机--消失
        if (list.selectedPosition != -1 && list.selectedPosition == position)
        {
            // Only the selected row shows its delete button.
            holder.deleteView.setVisibility(View.VISIBLE);
        } else
        {
            holder.deleteView.setVisibility(View.GONE);// 消失
        }
        // The listener captures this row's position and is bound each time the row is drawn.
        holder.deleteView.setOnClickListener(new DeleteHostClickListener(this, position));
        return convertView;
    }
}
