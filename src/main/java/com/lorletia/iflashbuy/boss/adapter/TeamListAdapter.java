/*
 * Binds TeamListItem rows for the team search screen and handles the two actions on each row.
 * Tapping the row opens that team's detail screen. Tapping the join button disables and greys it,
 * posts an addTeam request whose reply goes to baseHandler, and sends the item to the same handler
 * as a select_item message. The owning screen binds its own results list once and refreshes it
 * after each change.
 */
package com.lorletia.iflashbuy.boss.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.boss.callback.ModelCallbackListener;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListGsonResult;
import com.lorletia.iflashbuy.boss.entity.teamlist.TeamListItem;
import com.lorletia.iflashbuy.boss.utils.BossIntentUtils;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.HashMap;
import java.util.List;

public class TeamListAdapter extends SGBaseAdapter {

    private List<TeamListItem> list;
    private Context ctx;
    private LayoutInflater inflater;
    /**
     * Receives both the addTeam HTTP callbacks and the select_item message, so the activity sees
     * the reply and the chosen item on the same handler.
     */
    private Handler baseHandler;

    public TeamListAdapter(Context context, Handler baseHandler) {
        this.ctx = context;
        this.baseHandler = baseHandler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TeamListItem item = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.boss_teamlist_item, parent, false);
            holder.image = (SGImageView) convertView.findViewById(R.id.imgv_item_image);
            holder.txtTeamName = (TextView) convertView.findViewById(R.id.txt_team_name);
            holder.txtSchoolName = (TextView) convertView.findViewById(R.id.txt_school_name);
            holder.txtPeopleCount = (TextView) convertView.findViewById(R.id.txt_people_count);
            holder.txtLevel = (TextView) convertView.findViewById(R.id.txt_grade);
            holder.btnJoinTeam = (Button) convertView.findViewById(R.id.btn_join_team);
            // The inflated background is saved once per row view, so it can be restored after a
            // click has replaced it with the grey drawable.
            holder.joinBackground = holder.btnJoinTeam.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loads the image with a corner radius of 10.
        holder.image.LoadRoundCornerImage(item.getImage(),10);
        holder.txtTeamName.setText(item.getName());
        holder.txtPeopleCount.setText(makeGroup(item));
        holder.txtSchoolName.setText(item.getSchool());
        holder.txtLevel.setText(item.getGrade());
        final ViewHolder itemHolder = holder;
        // The enabled state and background are reset on every bind, because a recycled view may
        // come from a row whose join button was already clicked.
        holder.btnJoinTeam.setEnabled(true);
        holder.btnJoinTeam.setBackgroundDrawable(holder.joinBackground);
        holder.btnJoinTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request is posted, so repeated taps on this
                // row view cannot post it again.
                itemHolder.btnJoinTeam.setEnabled(false);
                itemHolder.btnJoinTeam.setBackgroundResource(R.drawable.unit_rectangle_eeeeee);
                addTeam(item);
                // Lets the activity know which team was chosen, so its join toast can use the
                // name.
                baseHandler.obtainMessage(R.id.select_item,item).sendToTarget();
                
            }
        });
        
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BossIntentUtils.go2BossTeamInfo(ctx,item);
            }
        });
        return convertView;
    }

    @Override
    public void bindData(Object list) {
        this.list = (List<TeamListItem>) list;
    }

    private static class ViewHolder {
        /** 图片 */
        private SGImageView image;
        /** 名字 */
        private TextView txtTeamName;
        /** 学校信息 */
        private TextView txtSchoolName;
        /** 人数 */
        private TextView txtPeopleCount;
        /** 等级 */
        private TextView txtLevel;
       /** 加入团队 */
        private Button btnJoinTeam;
        /** Background the join button was inflated with */
        private Drawable joinBackground;

    }

    /**
     * Formats the member count against the limit, so 5 members out of 20 gives "5/20人".
     */
    private String makeGroup(TeamListItem item) {
        StringBuilder sb = new StringBuilder();
        sb.append(item.getMembers()).append("/").append(item.getTotalMember()).append("人");
        return sb.toString();
    }
    
    /**
     * 添加团队
     */
    private void addTeam(TeamListItem item){
         // The "addTeam" tag lets handleMessage route the reply, which is parsed as a
         // TeamListGsonResult. The team id is the only parameter sent.
         ModelCallbackListener model = new ModelCallbackListener(ctx, baseHandler, "addTeam", TeamListGsonResult.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", item.getId());
        model.setParams(params);
        model.postData();
    }
}
