/*
 * Binds a list of invite records to ListView rows, each showing a registration time, a masked
 * account line and a user icon sized from 58 dp. The list is held by reference: the constructor
 * and bindData replace it, and addData appends to it, with bindData and addData both refreshing
 * through notifyDataSetChanged. getView inflates a row and caches its child views in a ViewHolder
 * on first use, then reuses them through the view's tag.
 */
package com.lorletia.iflashbuy.activity.mashanghua.invite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.invite.MyInviteInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends SGBaseAdapter {

    BaseActivity activity;

    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<MyInviteInfo.DataBeanX.DataBean> data;

    private LayoutInflater inflater;

    public InviteAdapter(BaseActivity activity, List<MyInviteInfo.DataBeanX.DataBean> data) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.data = data;
    }

    @Override
    public void bindData(Object obj) {
        // Only the reference is stored, so later changes to the caller's list show up on the next
        // refresh.
        data = (ArrayList) obj;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a record only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is available, so the layout is inflated once and its
        // lookups are stored in the tag for reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_my_invite, null);
            holder.phone = (TextView) view.findViewById(R.id.txt_phone);
            holder.reTime = (TextView) view.findViewById(R.id.txt_re_time);
            holder.icon = (ImageView)view.findViewById(R.id.iv_logo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyInviteInfo.DataBeanX.DataBean item = (MyInviteInfo.DataBeanX.DataBean) getItem(position);

        holder.reTime.setText("" + item.getCreateTime());
        holder.phone.setText("注册用户：" + CommonUtils.maskPhoneNumber(item.getCustomerAccount()));
        // The same pixel size is passed as both width and height of the icon request.
        int imgSize = CommonUtils.dpToPx(activity, 58.0F);
        ImageLoaderUtil.INS.loadImage(activity,item.getUserIcon(),R.drawable.ic_invite_user,holder.icon ,imgSize,imgSize);

        return view;
    }

    public static class ViewHolder {
        TextView phone;
        ImageView icon;
        TextView reTime;
    }

    public void addData(List<MyInviteInfo.DataBeanX.DataBean> moreData) {
        // The list is created on demand so appending still works when the adapter was built with
        // null.
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(moreData);
        this.notifyDataSetChanged();
    }

}
