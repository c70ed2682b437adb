/*
 * Shows a list of tasks, each with icon, name, reward amount and reward label, a divider, and
 * either an action button or a finished icon chosen by the task's status. setTasks copies the
 * given tasks into the adapter's own list and redraws everything, so that is the only way rows
 * change. A tap on the action button passes the bound position to the registered listener, which
 * can look the task up again with getTask; a tap on the hint view opens a LoginHintDialog instead.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.MissionBean;
import com.syvitra.tingshushenqi.dialog.LoginHintDialog;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.MissionViewHolder> {

    /**
     * Filled only by setTasks, which copies the entries, so later edits to the caller's list do
     * not affect the rows.
     */
    private List<MissionBean.TaskBean> tasks = new ArrayList<>();
    private OnTaskButtonClickListener taskClickListener;
    private Activity activity;

    public MissionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public MissionBean.TaskBean getTask(int position) {
        return tasks.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, final int position) {
        MissionBean.TaskBean task = tasks.get(position);

        // Type 1 hides the reward block and type 6 shows the hint view; both branches set
        // visibility either way, so a recycled row does not keep a previous task's state.
        if (task.getType() == 1) {
            holder.integralLayout.setVisibility(View.GONE);
        } else {
            holder.integralLayout.setVisibility(View.VISIBLE);
        }

        if (task.getType() == 6) {
            holder.hintView.setVisibility(View.VISIBLE);
        } else {
            holder.hintView.setVisibility(View.GONE);
        }

        holder.integral.setText("+" + task.getIntegral());
        // integral_type 1 picks the first label; any other value, including 0, picks the second.
        holder.integralType.setText(task.getIntegral_type() == 1 ? "积分" : "听币");
        holder.name.setText(task.getName());
        GlideUtil.loadImage(holder.icon, task.getIcon_2x());
        // Only the last row hides its divider; setTasks redraws every row, so after the list
        // length changes the divider moves to the new last row.
        holder.divider.setVisibility(position == tasks.size() - 1 ? View.GONE : View.VISIBLE);

        // 处理 status
        if (task.getStatus() == 1) {
            holder.finishedIcon.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackground(activity.getResources().getDrawable(R.mipmap.mission_to_finish_bg));
            holder.actionButton.setText("去完成");
        } else if (task.getStatus() == 2) {
            holder.finishedIcon.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_mission_receive));
            holder.actionButton.setText("去领取");
        } else if (task.getStatus() == 3) {
            holder.finishedIcon.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
        } else if (task.getStatus() == 4) { // 进行中的任务
            holder.finishedIcon.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_mission_receive));
            holder.actionButton.setText("进行中");
        }

        holder.hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginHintDialog(activity,
                        R.string.download_app_hint,
                        R.string.button_text_hint);
            }
        });

        // 处理 button 的点击事件
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskClickListener != null) {
                    taskClickListener.onButtonClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context, so the activity field is not needed here;
        // attachToRoot is false because RecyclerView attaches the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item_layout, parent, false);
        return new MissionViewHolder(itemView);
    }

    public void setOnTaskButtonClickListener(OnTaskButtonClickListener listener) {
        this.taskClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setTasks(List<MissionBean.TaskBean> tasks) {
        this.tasks.clear();
        // Clearing first replaces the whole list; passing null throws a NullPointerException from
        // addAll after the list has already been emptied.
        this.tasks.addAll(tasks);
        // A full refresh is used because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public interface OnTaskButtonClickListener {
        void onButtonClick(View view, int position);
    }

    public class MissionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon, finishedIcon;
        public TextView name;
        public TextView hintView;
        public TextView integral;
        public TextView integralType;
        public TextView actionButton;
        private View divider;
        private LinearLayout integralLayout;

        public MissionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.task_image);
            name = view.findViewById(R.id.task_name);
            integral = view.findViewById(R.id.tv_jf_num);
            integralType = view.findViewById(R.id.tv_jf_name);
            hintView = view.findViewById(R.id.task_hint);
            actionButton = view.findViewById(R.id.to_finish_btn);
            finishedIcon = view.findViewById(R.id.finished_btn);
            integralLayout = view.findViewById(R.id.linear_jf_num);
            divider = view.findViewById(R.id.line);
        }
    }
}
